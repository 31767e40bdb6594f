package app.state;

/**
 * The state of a screen's presenter saved across a configuration change.
 */
public interface StateSnapshot {
}
