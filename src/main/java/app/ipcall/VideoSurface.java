/*
 * Ties a SurfaceView to one RcsVideo device and keeps the SDK binding in step with the enabled
 * flag as the surface changes, resumes or is destroyed. The encoding surface is placed in the
 * media overlay layer. The decoding surface is resized once to a fixed 352 by 288 frame and scaled
 * up to cover the first size it reports.
 */
package app.ipcall;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldenia.rcssdk.RcsVideo;

public final class VideoSurface implements SurfaceHolder.Callback {
    public final SurfaceView surfaceView;
    public final RcsVideo.RcsVideoDeviceId deviceId;

    /**
     * Set by the fragment's visibility setters and cleared when the surface is destroyed.
     */
    public boolean enabled = false;
    public boolean scaled = false;

    public VideoSurface(View parentView, int surfaceId, RcsVideo.RcsVideoDeviceId devId) {
        surfaceView = parentView.findViewById(surfaceId);
        deviceId = devId;

        surfaceView.getHolder().addCallback(this);

        if (devId == RcsVideo.RcsVideoDeviceId.RCS_VIDEO_DEVICE_ENCODING) {
            surfaceView.setZOrderMediaOverlay(true);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (deviceId == RcsVideo.RcsVideoDeviceId.RCS_VIDEO_DEVICE_DECODING && !scaled) {
            final int videoWidth = 352;
            final int videoHeight = 288;
            final float scaleX = width / (float) videoWidth;
            final float scaleY = height / (float) videoHeight;
            // Taking the larger factor fills the surface. For example, a 1080 by 1920 surface
            // gives 3.07 and 6.67, so 6.67 is used and the sides overflow.
            final float scaleMax = Math.max(scaleX, scaleY);

            RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(params);

            surfaceView.setScaleX(scaleMax);
            surfaceView.setScaleY(scaleMax);

            // Done once; later size changes keep the first scale.
            scaled = true;
        }

        if (enabled) {
            RcsVideo.setVideoSurface(deviceId, surfaceView);
        } else {
            RcsVideo.setVideoSurface(deviceId, null);
        }
    }

    /**
     * Rebinds the surface to the SDK when the call screen is shown again; a disabled surface
     * stays unbound.
     */
    public final void resume() {
        if (enabled) {
            RcsVideo.setVideoSurface(deviceId, surfaceView);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (enabled) {
            enabled = false;
            RcsVideo.setVideoSurface(deviceId, null);
        }
    }
}
