/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsLog in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: lines go to the file the app sets, else to logcat.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Engine log output.
 */
@Implements(RcsLog.class)
public class ShadowRcsLog {

    @Implementation
    protected static void logPrint(int level, String tag, String msg) {
        RcsStandIn.log(level, tag, msg);
    }

    @Implementation
    protected static void setLogFile(String filename, int filesize, int amount) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.checkTest();
            RcsStandIn.sLogFile = filename == null || filename.isEmpty() ? null : new File(filename);
        }
    }

    @Implementation
    protected static void setLogLevel(int level) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.checkTest();
            RcsStandIn.sLogLevel = level;
        }
    }
}
