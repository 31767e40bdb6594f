package app.collect;

/**
 * One of the types that the minifier merged into ResponseHandler; ResponseHandler still declares
 * it, though no caller uses a member of it.
 */
public interface SelectionState {
}
