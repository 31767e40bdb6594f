/*
 * Forwards session queries to a store held in an atomic reference that starts empty; until a store
 * is present, reads return empty file locations or false. Saving never reads that reference: the
 * arguments are packed together and handed to the deferred provider.
 */
package crashlytics;

import M4.g;

import a4.l_2;

import app.inapp.ContentCommitCallback;

import app.rollout.l0_2;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingSessionStore implements SessionStore {
    /**
     * One shared instance returned by getSessionFiles whenever no delegate is set.
     */
    public static final EmptyFileLocations EMPTY = new EmptyFileLocations();
    public final l_2 deferredProvider;
    public final AtomicReference delegate = new AtomicReference((Object) null);

    public DelegatingSessionStore(l_2 provider) {
        this.deferredProvider = provider;
        // The provider receives a ContentCommitCallback carrying code 20 and this store as soon as
        // the store is built.
        provider.a(new ContentCommitCallback(20, this));
    }

    @Override
    public final void saveSession(String sessionId, long startedAt, l0_2 sessionData) {
        g pending = new g(sessionId, startedAt, sessionData);
        this.deferredProvider.a(pending);
    }

    @Override
    public final FileLocations getSessionFiles(String sessionId) {
        SessionStore current = (SessionStore) this.delegate.get();
        if (current == null) {
            return EMPTY;
        }
        return current.getSessionFiles(sessionId);
    }

    @Override
    public final boolean hasSession(String sessionId) {
        SessionStore current = (SessionStore) this.delegate.get();
        // Returns true only when a delegate exists and it also reports the session; a missing
        // delegate gives false.
        if (current != null && current.hasSession(sessionId)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isEnabled() {
        SessionStore current = (SessionStore) this.delegate.get();
        if (current != null && current.isEnabled()) {
            return true;
        }
        return false;
    }
}
