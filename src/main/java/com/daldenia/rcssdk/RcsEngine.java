/*
 * Static entry points into the native engine. The native library is loaded when the class
 * initializes, and rcsInit then starts the engine with the connectivity service and, where
 * permitted, video. Enum ordinals are mapped to and from native ints. fromBytes turns received
 * bytes into text and uses a native decoder when Java's UTF-8 decoding produced replacement
 * characters.
 */
package com.daldenia.rcssdk;

import android.Manifest;
import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * Low level API.
 */

public class RcsEngine {

    public enum ConnectionMode {
        USERAGENT_CONNECTION_MODE_UNKNOWN,
        USERAGENT_CONNECTION_MODE_WIFI,
        USERAGENT_CONNECTION_MODE_WWAN,
        USERAGENT_CONNECTION_MODE_NOT_AVAILABLE

    }
    private static final String DTAG = "RcsEngine";

    static {
        try {
            // A load failure is swallowed, so it shows up later as an UnsatisfiedLinkError on the
            // first native call.
            System.loadLibrary("rcs_jni");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    private static native char[] decodeBrokenUtf(byte [] srcchars);
    private static native int initEngine(Object connectivityManager);

    public static boolean isEpdgEnabled() {
        return false;
    }
    public static native void nativeCrashReportTest();

    private static String sUtf8Replacement = null;

    public static String fromBytes(byte[] data) {

        if (data == null)
            return null;

        String input = new String(data, StandardCharsets.UTF_8);;

        if (sUtf8Replacement == null) {
            sUtf8Replacement = StandardCharsets.UTF_8.newDecoder().replacement();
        }
        // The standard decoder marks malformed bytes with its replacement string, and if any
        // appear the native decoder reprocesses the raw bytes. Input that already contains the
        // replacement character takes this path too.
        if (input.contains(sUtf8Replacement)) {
            input = new String(decodeBrokenUtf(data));
            RcsLog.e(DTAG, "fromBytes input contained replacement characters.\n\tDiscuss this with your backend supplier and network operator!!!", new Throwable());
        }

        return input;
    }

    public static ConnectionMode getConnectionMode(){
        int ordinal = rcsGetConnectionMode();
        // The native int indexes the enum directly, so enum order must match the native values,
        // and an out-of-range value throws ArrayIndexOutOfBoundsException.
        return ConnectionMode.values()[ordinal];
    }

    public static void initLogging() {
        rcsInitLogging(0);
    }

    /*
     * Initializes the native engine. Video is initialized only when it is
     * requested and the camera permission has been granted.
     */
    public static int rcsInit(Context context, boolean videoEnabled) {

        final int usedPermissions = context.checkPermission(Manifest.permission.CAMERA, android.os.Process.myPid(),
                android.os.Process.myUid());


        // 0 is PackageManager.PERMISSION_GRANTED. Video is disabled before the engine starts when
        // it is not requested or not granted.
        if (!videoEnabled || (usedPermissions != 0)) {
            RcsVideo.videoDisable();
        }

        int ret = initEngine(context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A nonzero engine result is returned at once and video is never initialized.
        if (ret != 0)
            return ret;

        if (videoEnabled && (usedPermissions == 0)) {
            ret = RcsVideo.videoInit();
        }

        return ret;
    }

    public static void setConnectionMode(ConnectionMode mode ){
        rcsSetConnectionMode(mode.ordinal());
    }

    public static native void registerThread();
    public static native long rcsBuildTime();
    private static native int rcsGetConnectionMode();
    private static native void rcsInitLogging(int log_level);
    public static native long rcsLicenseExpiryTime();
    private static native void rcsSetConnectionMode(int mode);

}
