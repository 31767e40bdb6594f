/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsEngine in the native RCS engine
 * (librcs_jni), as a Robolectric shadow. The stand-in holds no valid licence: the expiry it
 * answers is already past, unless a test sets another one through setLicenseExpiryForTest.
 */
package com.daldenia.rcssdk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;

/**
 * Engine start, connection mode and licence expiry.
 */
@Implements(RcsEngine.class)
public class ShadowRcsEngine {
    /** 2000-01-01 00:00:00 UTC, in seconds: an expiry already past. */
    static final long PAST_EXPIRY_SECONDS = 946684800L;

    private static long sLicenseExpiry = PAST_EXPIRY_SECONDS;
    /** The application of the test that set sLicenseExpiry; other tests get the past expiry. */
    private static Object sLicenseApplication;

    /**
     * For tests only: the licence expiry (seconds since the epoch; 0 means no expiry) that
     * rcsLicenseExpiryTime answers until the end of the calling test.
     */
    public static synchronized void setLicenseExpiryForTest(long expirySeconds) {
        sLicenseExpiry = expirySeconds;
        sLicenseApplication = RuntimeEnvironment.getApplication();
    }

    @Resetter
    public static synchronized void reset() {
        sLicenseExpiry = PAST_EXPIRY_SECONDS;
        sLicenseApplication = null;
        RcsStandIn.reset();
    }

    @Implementation
    protected static char[] decodeBrokenUtf(byte[] srcchars) {
        return new String(srcchars, StandardCharsets.UTF_8).toCharArray();
    }

    @Implementation
    protected static int initEngine(Object connectivityManager) {
        return 0;
    }

    @Implementation
    protected static void nativeCrashReportTest() {
    }

    @Implementation
    protected static void registerThread() {
    }

    @Implementation
    protected static long rcsBuildTime() {
        return 1700000000L;
    }

    @Implementation
    protected static int rcsGetConnectionMode() {
        synchronized (RcsStandIn.class) {
            RcsStandIn.checkTest();
            return RcsStandIn.sConnectionMode;
        }
    }

    @Implementation
    protected static void rcsInitLogging(int logLevel) {
    }

    @Implementation
    protected static synchronized long rcsLicenseExpiryTime() {
        if (sLicenseApplication == null || sLicenseApplication != RuntimeEnvironment.getApplication()) {
            return PAST_EXPIRY_SECONDS;
        }
        return sLicenseExpiry;
    }

    @Implementation
    protected static void rcsSetConnectionMode(int mode) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.checkTest();
            RcsStandIn.sConnectionMode = mode;
        }
    }
}
