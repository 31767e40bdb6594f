/*
 * Stands in for org.pjsip.PjCameraInfo, the camera list of the pjsip video library that the
 * native RCS engine (rcs_jni) ships with. Only the static members RcsVideo calls are here; the
 * cameras are counted through android.hardware.Camera until they are disabled.
 */
package org.pjsip;

import android.hardware.Camera;

/**
 * Camera count for video calls, with the switch RcsVideo uses to turn video off.
 */
public class PjCameraInfo {
    private static boolean sDisabled;

    private PjCameraInfo() {
    }

    /**
     * Disables the cameras: after this, GetCameraCount() answers 0.
     */
    public static synchronized void DisableCameras() {
        sDisabled = true;
    }

    /**
     * @return the number of cameras usable for video, 0 when disabled or none can be read
     */
    public static synchronized int GetCameraCount() {
        if (sDisabled) {
            return 0;
        }
        try {
            return Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
