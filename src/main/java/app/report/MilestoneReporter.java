package app.report;

import android.os.Bundle;

/**
 * Reports the user's first-time milestones once each (callers keep the "done" flag): 3 the first
 * completed call, 4 the first Wi-Fi registration. They go out as the analytics event "milestone".
 */
public final class MilestoneReporter {

    /**
     * These numbers are the values sent with the event, so changing one changes the data reported.
     */
    public static final int FIRST_CALL_COMPLETED = 3;
    public static final int FIRST_WIFI_REGISTRATION = 4;

    private MilestoneReporter() {
    }

    public static void report(int milestone) {
        Bundle params = new Bundle();
        params.putInt("milestone", milestone);
        androidx.fragment.app.FileUtils.x("milestone", params);
    }
}
