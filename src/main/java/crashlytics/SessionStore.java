/*
 * Session store contract: files and presence per id, an enabled flag, and saving a session.
 */
package crashlytics;

import app.rollout.l0_2;

public interface SessionStore {
    FileLocations getSessionFiles(String sessionId);

    boolean hasSession(String sessionId);

    boolean isEnabled();

    void saveSession(String sessionId, long startedAt, l0_2 sessionData);
}
