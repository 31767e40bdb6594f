/*
 * Callback interface with a single no-argument method announcing database shutdown.
 */
package com.daldenia.rcssdk;

public interface RcsDatabaseShutdownListener {
    void onDatabaseShutdown();
}
