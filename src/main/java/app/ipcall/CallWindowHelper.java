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

    public static DelegateLastClassLoader createClassLoader(ClassLoader parent, String dexPath) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    /**
     * Does nothing.
     */
    public static void prepare() {}

}
