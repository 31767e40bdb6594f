package factories;

/** A function from one value to another, run for example on a database or a report. */
public interface ComponentCreator {
    /**
     * Untyped: each implementation decides what input it accepts and what it returns.
     */
    Object apply(Object input);
}
