package util;

/**
 * Marks the application object that serves the app's process-wide needs: the system services
 * (RcsApplication.getService) and its worker threads.
 */
public interface AppCallbacks {
}
