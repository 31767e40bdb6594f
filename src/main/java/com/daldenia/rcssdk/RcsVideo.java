package com.daldenia.rcssdk;

import android.view.Surface;
import android.view.SurfaceView;

import org.pjsip.PjCamera;
import org.pjsip.PjCameraInfo;

/**
 * Static entry points for camera and video surface control; the private constructor keeps it from
 * being instantiated.
 */
public class RcsVideo {


    /**
     * Passed to native code by ordinal, so reordering these constants changes which camera is
     * selected.
     */
    public enum RcsCamera {
        RCS_CAMERA_NEXT,
        RCS_CAMERA_FRONT,
        RCS_CAMERA_BACK
    }

    //! Video device type
    public enum RcsVideoDeviceId {
        /**
         * Ordinal is sent to native code as the device id; keep this order.
         */
        RCS_VIDEO_DEVICE_ENCODING,  //!< Camera
        RCS_VIDEO_DEVICE_DECODING   //!< Surface
    }
    /**
     * Sets the device orientations.
     *
     * @param rotation              Camera preview rotation.
     * @param screen_Orientation    Screen orientation.
     *
     * @return True if success.
     *         False if failed.
     */
    public static boolean setDeviceOrientations(int rotation, int screen_Orientation) {
        // The screen orientation is applied only if the preview rotation succeeds, because &&
        // short-circuits.
        return (PjCamera.setPreviewRotation(rotation) && rcsChangeOrientation(screen_Orientation));
    }

    /**
     * Sets the surface of a video device.
     *
     * @param id            Video device.
     * @param video_Surface Surface view, may be null.
     *
     * @return True if success.
     *         False if failed.
     */
    public static boolean setVideoSurface(RcsVideoDeviceId id, SurfaceView video_Surface) {
        // Check camera-type video device.
        if (id == RcsVideoDeviceId .RCS_VIDEO_DEVICE_ENCODING) {
            // The camera takes the SurfaceView itself and always reports success; only the
            // decoding device goes through native code.
            PjCamera.setSurface(video_Surface);
            return true;
        }
        // Get video surface.
        Surface surface = null;
        // A null view passes a null Surface down, which leaves the decoding device without a
        // surface.
        if (video_Surface != null) {
            surface = video_Surface.getHolder().getSurface();
        }
        return rcsSetVideoSurface(id.ordinal(), surface);
    }

    /**
     * Switches the camera.
     *
     * @return True if success.
     *         False if failed.
     */
    public static boolean switchCamera(RcsCamera camera_id) {
        // Sends the ordinal, so RCS_CAMERA_NEXT is 0, FRONT 1 and BACK 2.
        return rcsSwitchCamera(camera_id.ordinal());
    }

    /**
     * Get the number of cameras.
     *
     * @return The number of cameras.
     */
    public static int getNumberOfCameras() {
        return PjCameraInfo.GetCameraCount();
    }
    /**
     * Disable camera device.
     */
    public static void videoDisable() {
        PjCameraInfo.DisableCameras();
    }

    /**
     * Initializing api video settings.
     *
     */
    public static int videoInit() {
        return RcsVideo.rcsVideoInit();
    }

    private RcsVideo(){}

    public static int getCameraOrientation() {
        return PjCamera.getCameraOrientation();
    }

    private static native int rcsVideoInit();
    private static native boolean rcsSetVideoSurface(int id, Surface video_Surface);
    private static native boolean rcsSwitchCamera(int camera);
    private static native boolean rcsChangeOrientation(int screenOrientation);
}
