package app.scheduling;

/**
 * Owner of a pending task that schedules the task's next run (VoiceRecordTimerTask's default
 * kind).
 */
public interface TaskHost {
    /** Schedules runs at given times. */
    interface Scheduler {
        void scheduleAt(long timeMillis);
    }

    Scheduler getScheduler();
}
