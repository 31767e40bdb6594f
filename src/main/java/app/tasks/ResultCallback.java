package app.tasks;

/**
 * A call made on a connected service client once the connection is up; the outcome is handed to
 * the listener, a com.google.android.gms.tasks.TaskCompletionSource.
 */
public interface ResultCallback {
    void sendTelemetryData(Object client, Object responseListener);
}
