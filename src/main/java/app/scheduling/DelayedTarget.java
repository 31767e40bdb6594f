package app.scheduling;

/**
 * Receives a time value when a delayed timer task (VoiceRecordTimerTask kind 2) runs.
 */
public interface DelayedTarget {
    void onTimeElapsed(long elapsedMillis);
}
