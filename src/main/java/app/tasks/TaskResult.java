package app.tasks;

/**
 * The outcome of a finished task: its failure, or else its result.
 */
public interface TaskResult {
    Exception getException();

    Object getResult();
}
