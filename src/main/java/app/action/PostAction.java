package app.action;

/**
 * Work to run on the main thread once a response has been delivered.
 */
public interface PostAction extends Runnable {
}
