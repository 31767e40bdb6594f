/*
 * Session directories and a report store, as returned by SessionStore.getSessionFiles.
 */
package crashlytics;

import app.rollout.q0_2;

import java.io.File;

public interface FileLocations {
    q0_2 getReportStore();

    File getSessionDir();

    File getOpenSessionsDir();

    File getReportsDir();

    File getFatalDir();

    File getNonFatalDir();

    File getNativeDir();
}
