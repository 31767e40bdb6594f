package app.results;

/**
 * Takes the outcome of a computation: its result or its failure.
 */
public interface ResultSink {
    /**
     * One computation reports through one of these two methods: its result or its failure.
     */
    void setResult(Object result);

    void setException(Exception e);
}
