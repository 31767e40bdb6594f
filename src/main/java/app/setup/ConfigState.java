package app.setup;

/**
 * A piece of screen state that can be put back to its start: the in-call overlay resets its
 * states when a drag leaves the overlay (TouchOverlayController).
 */
public interface ConfigState {
    void reset();
}
