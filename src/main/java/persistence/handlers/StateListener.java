package persistence.handlers;

import entries.TokenEntry;

/**
 * Waits for a registration entry to reach a state it is interested in. Each method returns true
 * when the listener is done and can be dropped.
 */
public interface StateListener {
    /**
     * Returns true when the listener can be dropped after this failure.
     */
    boolean onFailure(Exception exception);

    boolean onStateReached(TokenEntry entry);
}
