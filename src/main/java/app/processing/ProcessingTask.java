package app.processing;

import app.navigation.Navigator;

/** Work that updates a navigator until it is disposed. */
public final class ProcessingTask {
    public final Navigator navigator;
    /**
     * Volatile so the running work sees a change made on another thread without locking.
     */
    public volatile boolean disposed;

    public ProcessingTask(Navigator navigator) {
        this.navigator = navigator;
    }
}
