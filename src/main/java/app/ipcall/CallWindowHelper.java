package app.ipcall;

import com.daldenia.vm.application.ipcall.IpCallActivity;

import dalvik.system.DelegateLastClassLoader;

/**
 * Static forwarders to platform window and class loader APIs.
 */
public abstract class CallWindowHelper {
    public static void setTurnScreenOn(IpCallActivity activity) {
        activity.setTurnScreenOn(true);
    }

    public static void setShowWhenLocked(IpCallActivity activity) {
        activity.setShowWhenLocked(true);
    }

    /** Lets the call screen show over the lock screen (API 27+). */
    public static void enableShowWhenLocked(IpCallActivity activity) {
        setShowWhenLocked(activity);
    }

    /** Turns the screen on when the call screen is shown (API 27+). */
    public static void enableTurnScreenOn(IpCallActivity activity) {
        setTurnScreenOn(activity);
    }

    public static DelegateLastClassLoader createClassLoader(ClassLoader parent, String dexPath) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    /**
     * Does nothing.
     */
    public static void prepare() {}

}
