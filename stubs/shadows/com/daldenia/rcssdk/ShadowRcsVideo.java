/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsVideo in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: video set-up that keeps what it is given and
 * decodes nothing.
 */
package com.daldenia.rcssdk;

import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Video surfaces, camera choice and orientation.
 */
@Implements(RcsVideo.class)
public class ShadowRcsVideo {
    private static Surface sRemoteSurface;
    private static int sCamera;
    private static int sOrientation;

    @Implementation
    protected static int rcsVideoInit() {
        return 0;
    }

    @Implementation
    protected static synchronized boolean rcsSetVideoSurface(int id, Surface surface) {
        sRemoteSurface = surface;
        return true;
    }

    @Implementation
    protected static synchronized boolean rcsSwitchCamera(int camera) {
        if (camera < 0 || camera >= RcsVideo.RcsCamera.values().length) {
            return false;
        }
        sCamera = camera == 0 ? (sCamera == 1 ? 2 : 1) : camera;
        return true;
    }

    @Implementation
    protected static synchronized boolean rcsChangeOrientation(int screenOrientation) {
        sOrientation = screenOrientation;
        return true;
    }
}
