/*
 * Runs one step of an alarm command loop shared with AlarmDispatcher. A mode 0 task handles the
 * command at the head of the dispatcher's queue, then posts a mode 1 task to the main-thread
 * executor. The mode 1 task removes that command and then either starts processing again or tells
 * the alarm service that all work is finished. The dispatcher's currentCommand field links the two
 * steps, so a command stays at the head of the queue until its handling has ended.
 */
package app.alarm;

import android.content.Intent;
import android.os.PowerManager;

import androidx.work.impl.background.systemalarm.SystemAlarmService;

import app.dispatch.TaskExecutor;
import app.util.Logger;
import app.work.SerialExecutor;
import app.work.WakeLocks;

/**
 * Mode 0 handles the next queued command under a wake lock; any other mode dequeues
 * the finished command and checks whether all work is done.
 */
public final class CommandTask implements Runnable {
    public final int mode;
    public final AlarmDispatcher dispatcher;

    public CommandTask(AlarmDispatcher dispatcher, int mode) {
        this.mode = mode;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // The head is read under the same queue lock that the dequeue step holds; get(0)
                // on an empty queue throws IndexOutOfBoundsException, so this step expects at
                // least one queued command.
                synchronized (dispatcher.commandQueue) {
                    dispatcher.currentCommand = dispatcher.commandQueue.get(0);
                }
                Intent currentCommand = dispatcher.currentCommand;
                if (currentCommand != null) {
                    final String action = currentCommand.getAction();
                    final int startId = dispatcher.currentCommand.getIntExtra("KEY_START_ID", 0);
                    Logger.getInstance();
                    // The wake lock tag names the command, e.g. action X with start id 3 gives "X
                    // (3)"; a missing KEY_START_ID extra reads as 0.
                    final PowerManager.WakeLock wakeLock = WakeLocks.newWakeLock(dispatcher.context, action + " (" + startId + ")");
                    try {
                        Logger.getInstance();
                        wakeLock.acquire();
                        dispatcher.commandProcessor.handleCommand(dispatcher.currentCommand, startId, dispatcher);
                    } catch (Throwable throwable) {
                        // Failures while handling a command are not propagated.
                        Logger.getInstance();
                    } finally {
                        Logger.getInstance();
                        // Runs whether or not handling threw, so the wake lock is released and the
                        // dequeue step is posted even after a failure, which keeps the queue
                        // moving.
                        wakeLock.release();

                        ((TaskExecutor) dispatcher.manager.mainThreadExecutor).execute(new CommandTask(dispatcher, 1));
                    }
                }
                return;
            }
            default: {
                Logger.getInstance();
                AlarmDispatcher.assertMainThread();
                synchronized (dispatcher.commandQueue) {
                    // Removal happens only when a command is in progress, so a dequeue step with
                    // no current command removes nothing and goes straight to the completion
                    // check.
                    if (dispatcher.currentCommand != null) {
                        Logger.getInstance();
                        if (!dispatcher.commandQueue.remove(0).equals(dispatcher.currentCommand)) {
                            throw new IllegalStateException("Dequeue-d command is not the first.");
                        }
                        dispatcher.currentCommand = null;
                    }
                    SerialExecutor serialExecutor = (SerialExecutor) dispatcher.manager.serialExecutor;
                    boolean noPendingCommands;
                    synchronized (dispatcher.commandProcessor.lock) {
                        noPendingCommands = dispatcher.commandProcessor.pendingCommands.isEmpty();
                    }
                    // Completion needs three things to be empty: the processor's pending commands,
                    // this queue and the serial executor's tasks; the processor and executor locks
                    // are taken while the queue lock is still held.
                    if (noPendingCommands && dispatcher.commandQueue.isEmpty()) {
                        boolean noPendingTasks;
                        synchronized (serialExecutor.lock) {
                            noPendingTasks = serialExecutor.tasks.isEmpty();
                        }
                        if (noPendingTasks) {
                            Logger.getInstance();
                            SystemAlarmService alarmService = dispatcher.alarmService;
                            if (alarmService != null) {
                                alarmService.onAllCommandsCompleted();
                            }
                            return;
                        }
                    }
                    // When work remains only in the processor or the executor, nothing is started
                    // here; processCommand runs with the queue lock still held.
                    if (!dispatcher.commandQueue.isEmpty()) {
                        dispatcher.processCommand();
                    }
                }
                return;
            }
        }
    }
}
