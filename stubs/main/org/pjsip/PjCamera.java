/*
 * Stands in for org.pjsip.PjCamera, the camera glue of the pjsip video library that the native
 * RCS engine (rcs_jni) ships with. Only the static members RcsVideo calls are here; it keeps the
 * preview surface and rotation it is given, and captures nothing.
 */
package org.pjsip;

import android.view.SurfaceView;

/**
 * Camera preview settings as RcsVideo hands them over.
 */
public class PjCamera {
    private static SurfaceView sSurface;
    private static int sPreviewRotation;

    private PjCamera() {
    }

    /**
     * Sets the view the local camera preview is drawn into; null removes it.
     */
    public static synchronized void setSurface(SurfaceView surface) {
        sSurface = surface;
    }

    /**
     * Sets the preview rotation in degrees (0, 90, 180 or 270).
     *
     * @return true when the rotation is one of those values
     */
    public static synchronized boolean setPreviewRotation(int rotation) {
        if (rotation % 90 != 0) {
            return false;
        }
        sPreviewRotation = ((rotation % 360) + 360) % 360;
        return true;
    }

    /**
     * @return the orientation of the active camera in degrees, as set by setPreviewRotation
     */
    public static synchronized int getCameraOrientation() {
        return sPreviewRotation;
    }

    /**
     * @return the surface set by setSurface, or null
     */
    public static synchronized SurfaceView getSurface() {
        return sSurface;
    }
}
