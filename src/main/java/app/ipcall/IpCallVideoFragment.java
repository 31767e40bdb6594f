/*
 * Runs the video call screen. onViewCreated builds the CallOverlay and two VideoSurface objects,
 * local on the encoding device and remote on the decoding device, and wires up the click
 * listeners. The visibility setters bind a surface to the SDK or unbind it only when its enabled
 * flag changes, and the local setter also starts or stops video on the active call. Call state
 * changes and timer ticks refresh the overlay, and an ending call is handed to the host activity.
 * callOverlay and both surfaces are set only in onViewCreated, so every other method depends on it
 * having run.
 */
package app.ipcall;

import com.daldenia.vm.application.R;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.engine.CallManager;
import app.ui.ViewAnimations;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsVideo;
import com.daldenia.vm.application.ipcall.IpCallActivity;

/** Fragment that takes care of all video calls. */
public class IpCallVideoFragment extends CallControlsFragmentBase {
    /**
     * Host set in onAttach and cleared in onDetach; onCallStateChanged casts it to IpCallActivity.
     */
    public IpCallHost listener;

    /**
     * Camera to use. It changes only after the SDK confirms a switch and is reapplied whenever
     * local video starts.
     */
    public RcsVideo.RcsCamera cameraFacing = RcsVideo.RcsCamera.RCS_CAMERA_FRONT;

    public CallOverlay callOverlay;

    public VideoSurface remoteVideo;
    public VideoSurface localVideo;

    public final void setRemoteVideoVisible(boolean visible) {
        // The view visibility is set every time, even when the SDK binding is already in the
        // wanted state.
        remoteVideo.surfaceView.setVisibility(visible ? View.VISIBLE : View.GONE);

        // Attach or detach the decoder surface only when the state changes
        if (remoteVideo.enabled != visible) {
            remoteVideo.enabled = visible;

            if (visible) {
                RcsVideo.setVideoSurface(remoteVideo.deviceId, remoteVideo.surfaceView);
            } else {
                RcsVideo.setVideoSurface(remoteVideo.deviceId, null);
            }
        }
    }

    public final void setLocalVideoVisible(boolean visible) {
        localVideo.surfaceView.setVisibility(visible ? View.VISIBLE : View.GONE);

        // Attach or detach the encoder surface only when the state changes
        if (localVideo.enabled != visible) {
            localVideo.enabled = visible;

            if (visible) {
                RcsVideo.setVideoSurface(localVideo.deviceId, localVideo.surfaceView);
            } else {
                RcsVideo.setVideoSurface(localVideo.deviceId, null);
            }
        }

        CallWrapper activeCall = CallManager.activeCall;

        if (activeCall != null) {
            if (visible) {
                activeCall.startVideo();
                // Reapplies the stored camera facing and the display rotation each time local
                // video starts.
                RcsVideo.switchCamera(cameraFacing);

                applyDisplayRotation();
            } else {
                activeCall.stopVideo();
            }
        } else {
            RcsLog.w("IpCallVideoFragment", "activateOutgoingVideo no active call");
        }
    }

    public final void switchCamera() {
        RcsVideo.RcsCamera newCam = (cameraFacing == RcsVideo.RcsCamera.RCS_CAMERA_FRONT)
                ? RcsVideo.RcsCamera.RCS_CAMERA_BACK
                : RcsVideo.RcsCamera.RCS_CAMERA_FRONT;
        // cameraFacing only follows a confirmed switch. For example, if a switch from front to
        // back is refused, the field stays front, so later restarts reapply the last camera the
        // SDK accepted.
        if (RcsVideo.switchCamera(newCam)) {
            cameraFacing = newCam;
            applyDisplayRotation();
        } else {
            RcsLog.e("IpCallVideoFragment", "changeCamera failed");
        }
    }

    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            showControls();
        }
    };

    public final void showControls() {
        // Acts only when hasActiveCall returns false. It turns both videos off, shows the overlay
        // and drops any queued run of hideControlsRunnable.
        if (!hasActiveCall()) {
            setRemoteVideoVisible(false);
            setLocalVideoVisible(false);
            callOverlay.show();
            fragmentView.removeCallbacks(hideControlsRunnable);
        }
    }

    /**
     * Turns the display's Surface.ROTATION_* constant into degrees, e.g. ROTATION_90 gives 90, and
     * passes it to the SDK together with the camera orientation read from RcsVideo. An unexpected rotation constant
     * leaves 0.
     */
    public final void applyDisplayRotation() {
        int rotationToSet = 0;
        // Orientation reported by the SDK for the currently selected camera.
        int rotationFromSystem = RcsVideo.getCameraOrientation();
        Display display = requireActivity().getWindowManager().getDefaultDisplay();

        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                rotationToSet = 0;
                break;

            case Surface.ROTATION_90:
                rotationToSet = 90;
                break;

            case Surface.ROTATION_180:
                rotationToSet = 180;
                break;

            case Surface.ROTATION_270:
                rotationToSet = 270;
                break;
        }

        RcsVideo.setDeviceOrientations(rotationToSet, rotationFromSystem);
    }


    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof IpCallHost) {
            listener = (IpCallHost) context;
        } else {
            // Fails at attach time if the hosting context is not an IpCallHost.
            throw new RuntimeException(context + " must implement IpCallFragment.ActionListener");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_ip_call_video, container, false);

        return fragmentView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // While paused, the overlay is shown and then held: its one-second auto-hide and any
        // running animation are cancelled, so it is not hidden while the fragment is paused.
        fragmentView.removeCallbacks(hideControlsRunnable);

        callOverlay.show();

        View overlayView = callOverlay.rootView;
        overlayView.removeCallbacks(callOverlay.hideControlsRunnable);
        ViewAnimations.cancelAnimation(overlayView);
    }

    @Override
    public final void onResume() {
        super.onResume();

        callOverlay.show();
    }

    @Override
    public final void onCallStateChanged() {
        CallWrapper call = CallManager.activeCall;

        if (call == null) {
            return;
        }

        switch (call.getState()) {
            // On connection the remote video is hidden and the overlay shown; the remote surface
            // is not turned on here.
            case RCS_CALL_STATE_CONNECTED:
                fragmentView.removeCallbacks(hideControlsRunnable);
                setRemoteVideoVisible(false);

                callOverlay.show();
                break;

            case RCS_CALL_STATE_DISCONNECTING:
            case RCS_CALL_STATE_ENDED:
                // If there is a secondary call, the activity switches to it instead of ending the
                // video call, and the break skips endVideoCall.
                if (listener != null && hasActiveCall()) {
                    IpCallActivity activity = (IpCallActivity) listener;

                    if (CallManager.secondaryCall != null) {
                        activity.showSecondaryCall();
                        break;
                    }

                    activity.endVideoCall();
                }
                break;

            default:
                break;
        }

        // Runs for every state, including the ending ones after the activity has been told.
        callOverlay.updateInfo();
    }

    @Override
    public final void onTimerTick(int elapsedCallTime) {
        // Skips the refresh, which includes a contact lookup, while the overlay is hidden.
        if (callOverlay.isVisibleOnScreen()) {
            callOverlay.updateInfo();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        callOverlay = new CallOverlay(fragmentView);

        localVideo = new VideoSurface(fragmentView, R.id.call_video_surface,
            RcsVideo.RcsVideoDeviceId.RCS_VIDEO_DEVICE_ENCODING);
        remoteVideo = new VideoSurface(fragmentView, R.id.call_video_surface2,
            RcsVideo.RcsVideoDeviceId.RCS_VIDEO_DEVICE_DECODING);

        PreviewDragger previewDragger = new PreviewDragger(fragmentView, localVideo.surfaceView);

        localVideo.surfaceView.setOnClickListener(new IpCallClickListener(this, 0));
        remoteVideo.surfaceView.setOnClickListener(new IpCallClickListener(this, 1));

        callOverlay.rootView.findViewById(R.id.switch_video)
            .setOnClickListener(new IpCallClickListener(this, 2));
        callOverlay.rootView.findViewById(R.id.toggle_keypad)
            .setOnClickListener(new IpCallClickListener(this, 3));
        callOverlay.rootView.findViewById(R.id.mute_button)
            .setOnClickListener(new OverlayButtonClickListener(0));
        callOverlay.rootView.findViewById(2131362525)
            .setOnClickListener(new OverlayButtonClickListener(1));
        callOverlay.rootView.findViewById(R.id.end_call_button)
            .setOnClickListener(new IpCallClickListener(this, 4));
    }
}
