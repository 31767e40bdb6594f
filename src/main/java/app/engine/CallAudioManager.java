/*
 * startCall stops ringing and tones, picks the audio mode, restarts route monitoring and mutes the
 * ring stream. endCall abandons focus, repeats the cleanup, restores the ring stream and returns
 * the mode to normal. setAudioFocus sends focus requests through AudioFocusHelper's handler and
 * starts or stops route monitoring to match. The ring stream is muted and restored through the
 * streamMuted and savedVolume pair, and the tone generator is created on first use and released by
 * stopTone.
 */
package app.engine;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;

import app.ring.Ringer;
import app.call.ScreenOffDetector;
import app.dispatch.IndexedRunnable;
import app.metrics.Clock2;
import app.compat.ApiCompat;
import app.focus.AudioFocusHelper;
import app.audio.AudioRouteManager;
import app.audio.FocusChangeListener;
import app.audio.ScoDeviceList;

/** Manages all audio-related concerns during a call: routing, focus, ringing, tones, and mute. */
public final class CallAudioManager {

    public final Context context;
    public final AudioManager audioManager;
    public final Vibrator vibrator;
    public final AudioFocusHelper audioFocusHelper;
    public final AudioRouteManager routeController;
    /**
     * Direction used to restore the ring stream: ADJUST_MUTE (-100) when it was already muted
     * before the call, ADJUST_UNMUTE (100) otherwise, so a stream that was muted stays muted after
     * restore.
     */
    public int savedVolume;
    public Ringer ringer = null;
    public ToneGenerator toneGenerator = null;
    public boolean streamMuted = false;
    public final ScreenOffDetector headsetReceiver = new ScreenOffDetector();

    public CallAudioManager(Context context, Clock2 clock) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        AudioFocusHelper focusHelper = new AudioFocusHelper();
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one.
        focusHelper.handler = new Handler();
        focusHelper.requestRunnable = new IndexedRunnable(focusHelper);
        focusHelper.focused = false;
        focusHelper.hasFocus = false;
        focusHelper.focusRequest = null;
        focusHelper.focusListener = new FocusChangeListener(focusHelper);
        focusHelper.audioManager = audioManager;
        focusHelper.clock = clock;
        this.audioFocusHelper = focusHelper;
        this.routeController = new AudioRouteManager(audioManager, clock);
    }

    /** Returns true if the audio mode is in-call or in-communication. */
    public boolean isInCall() {
        int mode = audioManager.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    public void playTone() {
        if (toneGenerator == null) {
            // Created on first use at volume 80 on the voice-call stream; stopTone releases it,
            // and a later call creates a new one.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
        }
        // Stopping first restarts the call-waiting tone if it is already playing.
        toneGenerator.stopTone();
        toneGenerator.startTone(ToneGenerator.TONE_SUP_CALL_WAITING);
    }

    public void setAudioFocus(boolean focused) {
        AudioFocusHelper focusHelper = audioFocusHelper;
        // A repeated value changes nothing here; otherwise any pending focus request is removed
        // before a new one is posted or focus is abandoned.
        if (focused != focusHelper.focused) {
            focusHelper.focused = focused;
            IndexedRunnable requestRunnable = (IndexedRunnable) focusHelper.requestRunnable;
            AudioFocusHelper owner = (AudioFocusHelper) requestRunnable.target;
            ((Handler) owner.handler).removeCallbacks((IndexedRunnable) owner.requestRunnable);
            requestRunnable.value = 50;
            if (focused) {
                ((Handler) focusHelper.handler).post(requestRunnable);
            } else {
                AudioManager manager = (AudioManager) focusHelper.audioManager;
                AudioFocusRequest focusRequest;
                // From API 26 the stored AudioFocusRequest is abandoned if one exists; without
                // one, or on older versions, the listener-based call is used.
                if (Build.VERSION.SDK_INT >= 26 && (focusRequest = (AudioFocusRequest) focusHelper.focusRequest) != null) {
                    ApiCompat.abandonAudioFocusRequest(manager, focusRequest);
                } else {
                    manager.abandonAudioFocus((FocusChangeListener) focusHelper.focusListener);
                }
                focusHelper.hasFocus = false;
            }
        }

        if (focused) {
            // With route 3 current, monitoring is restarted and the route read again; a new value
            // other than 3 is stored and announced through Clock2.
            if (routeController.getCurrentRoute() == 3) {
                routeController.stopMonitoring(context);
                routeController.startMonitoring(context);
                int route = routeController.getCurrentRoute();
                if (routeController.currentRoute != route && route != 3) {
                    routeController.currentRoute = route;
                    Clock2.notifyRouteChanged();
                }
            } else {
                routeController.startMonitoring(context);
            }
        } else {
            routeController.stopMonitoring(context);
        }
    }

    public void setStreamMuted(boolean muted) {
        if (!streamMuted && muted) {
            try {
                savedVolume = audioManager.isStreamMute(AudioManager.STREAM_RING) ? -100 : 100;
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
                // Set only after the adjust succeeds, so a refused adjust leaves it false and a
                // later unmute makes no restore attempt.
                streamMuted = true;
            } catch (SecurityException ignored) {}
        } else if (streamMuted && !muted) {
            // The saved direction is applied only while the stream is still muted; streamMuted is
            // cleared even if that adjust is refused.
            if (audioManager.isStreamMute(AudioManager.STREAM_RING)) {
                try {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, savedVolume, 0);
                } catch (SecurityException ignored) {}
            }
            streamMuted = false;
        }
    }

    /** Called when a call starts. */
    public void startCall(boolean speakerOnly) {
        // Clears any ringer, vibration and tone before the mode is changed.
        reset();
        stopTone();

        if (speakerOnly) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setMicrophoneMute(false);
        }

        // On devices listed under this key, with no speaker, Bluetooth SCO or wired headset
        // active, speakerphone is switched on and then off, which leaves it off.
        if (ScoDeviceList.getScoDevices().contains(ScoDeviceList.MANUFACTURER_MODEL_PREFIX + "start-incall-audio:speaker-phone-on-off")
                && !audioManager.isSpeakerphoneOn() && !audioManager.isBluetoothScoOn() && !audioManager.isWiredHeadsetOn()) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setSpeakerphoneOn(false);
        }

        // Same restart as in setAudioFocus: the route is read again, and a value of 3 is never
        // stored.
        routeController.stopMonitoring(context);
        routeController.startMonitoring(context);
        int route = routeController.getCurrentRoute();
        if (routeController.currentRoute != route && route != 3) {
            routeController.currentRoute = route;
            Clock2.notifyRouteChanged();
        }
        // Paired with setStreamMuted(false) in endCall.
        setStreamMuted(true);
    }

    /** Called when a call ends. */
    public void endCall(boolean speakerOnly) {
        // Abandoning focus first also stops route monitoring.
        setAudioFocus(false);
        reset();
        stopTone();
        setStreamMuted(false);

        // Both branches return to MODE_NORMAL; only the non-speaker branch also unmutes the mic,
        // stops Bluetooth SCO and sets route 0.
        if (speakerOnly) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setMicrophoneMute(false);
            audioManager.stopBluetoothSco();
            routeController.setRoute(0);
        }
    }

    /** Stops ringing and vibration and unregisters the screen-off receiver. */
    public void reset() {
        if (ringer != null) {
            ringer.stop();
            ringer = null;
            // The mode is reset here only when a ringer was active.
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        vibrator.cancel();
        // Unregistering only while enabled avoids the exception Android throws for a receiver that
        // is not registered; the pending screen-off runnable is removed before its references are
        // cleared.
        if (headsetReceiver.enabled) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver.enabled = false;
            headsetReceiver.handler.removeCallbacks(headsetReceiver.screenOffRunnable);
            headsetReceiver.screenOffRunnable = null;
            headsetReceiver.callControl = null;
        }
    }

    public void stopTone() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }

}
