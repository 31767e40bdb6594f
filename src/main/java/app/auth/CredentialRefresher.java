package app.auth;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.dispatch.ActionRunnable;
import timing.TimeSource;

/**
 * Keeps a credential fresh: each check (ActionRunnable kind 8) reloads the stored credential and,
 * once it has expired, loads new access and refresh tokens through the handler; then the next
 * check is scheduled for the new expiry.
 */
public final class CredentialRefresher {
    /** Reads the credential that is stored now. */
    public interface Store {
        Credential load();
    }

    public final Store store;
    public final TimeSource clock;
    public final ScheduledExecutorService executor;
    /** Loads the tokens; a persistence.handlers.TaskSource. */
    public final Object handler;
    /**
     * Volatile, so a change from another thread is seen by the next scheduleNext.
     */
    public volatile boolean enabled = true;

    public CredentialRefresher(Store store, TimeSource clock, ScheduledExecutorService executor, Object handler) {
        this.store = store;
        this.clock = clock;
        this.executor = executor;
        this.handler = handler;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /** Schedules the next check for the moment the stored credential expires. */
    public final void scheduleNext() {
        // Once disabled, no further check is scheduled, which ends the chain.
        if (!isEnabled()) {
            return;
        }
        // load() must not return null: its expiry is read without a check.
        Credential credential = this.store.load();
        // An expired credential gives a negative delay, which is clamped to 0 so the check runs at
        // once. Example: expired 1000 ms ago gives -1000, run now.
        long delay = credential.expiry.getTime() - this.clock.currentTimeMillis();
        this.executor.schedule(new ActionRunnable(8, this), Math.max(0L, delay), TimeUnit.MILLISECONDS);
    }
}
