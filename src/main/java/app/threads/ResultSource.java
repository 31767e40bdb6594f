package app.threads;

import app.results.ResultSink;

/**
 * The pending result of a task run on another thread, set by the runner (see PendingAction case
 * 18).
 */
public interface ResultSource extends ResultSink {
}
