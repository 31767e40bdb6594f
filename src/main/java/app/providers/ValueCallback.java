package app.providers;

import app.result.ValueHolder;

/**
 * Told once a deferred value is provided.
 */
public interface ValueCallback {
    /**
     * The value is read through holder.get(), which makes it on the first call.
     */
    void onValue(ValueHolder holder);
}
