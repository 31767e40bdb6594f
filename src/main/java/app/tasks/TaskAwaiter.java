/*
 * Blocks the caller until a Google Play services Task finishes or a time limit passes, then turns
 * the task's outcome into a return or an exception. The continuation runs on one shared background
 * thread, so it can complete even while the caller blocks the main thread.
 */
package app.tasks;

import android.os.Looper;

import app.inapp.ContentCommitCallback;

import threads.ThreadFactoryNamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public abstract class TaskAwaiter {
    /**
     * One worker thread with an unbounded queue; DiscardPolicy silently drops work rejected after
     * shutdown. A JVM shutdown hook hands the executor to ShutdownTask.
     */
    public static final ExecutorService AWAIT_EXECUTOR;

    static {
        ThreadFactoryNamed threadFactoryNamed = new ThreadFactoryNamed(1, new AtomicLong(1));
        ThreadPoolExecutor.DiscardPolicy discardPolicy = new ThreadPoolExecutor.DiscardPolicy();
        ExecutorService unconfigurableExecutorService = Executors.unconfigurableExecutorService(new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), threadFactoryNamed, discardPolicy));
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownTask(unconfigurableExecutorService, timeUnit), "Crashlytics Shutdown Hook for awaitEvenIfOnMainThread task continuation executor"));
        AWAIT_EXECUTOR = unconfigurableExecutorService;
    }

    /**
     * Waits up to 3 s on the main thread and 4 s on other threads. The latch's own result is
     * ignored, and the task state decides the outcome. Success returns, and cancellation throws
     * CancellationException. A completed failure is wrapped in IllegalStateException, and a task
     * still running throws TimeoutException.
     */
    public static void awaitEvenIfOnMainThread(Task task) throws InterruptedException, TimeoutException {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        task.continueWith(AWAIT_EXECUTOR, new ContentCommitCallback(23, countDownLatch));
        if (Looper.getMainLooper() == Looper.myLooper()) {
            countDownLatch.await(3000L, TimeUnit.MILLISECONDS);
        } else {
            countDownLatch.await(4000L, TimeUnit.MILLISECONDS);
        }
        if (task.isSuccessful()) {
            task.getResult();
        } else if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        } else {
            if (task.isComplete()) {
                throw new IllegalStateException(task.getException());
            }
            throw new TimeoutException();
        }
    }
}
