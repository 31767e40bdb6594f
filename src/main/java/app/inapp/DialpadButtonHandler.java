package app.inapp;

import android.media.AudioManager;
import android.media.ToneGenerator;

import app.setup2.DialpadButton;
import app.setup2.DialpadButtonListener;

/**
 * Key listener of the dialler's pad: a pressed key plays its DTMF tone until it is released.
 * Kind 0 is the dialler tab ({@link DialpadFragment}), the only kind there is.
 */
public final class DialpadButtonHandler implements DialpadButtonListener {

    /** Tone volume, out of 100. */
    private static final int TONE_VOLUME = 60;

    /**
     * kind is never read: every instance treats target as a DialpadFragment, and any other target
     * fails the cast.
     */
    public final int kind;
    public final Object target;

    public DialpadButtonHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onKeyPressed(DialpadButton key) {
        DialpadFragment fragment = (DialpadFragment) target;
        // The generator is created on first use and kept until the screen pauses.
        if (fragment.toneGenerator == null) {
            fragment.toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, TONE_VOLUME);
        }
        // A tone started without a duration plays until stopTone.
        fragment.toneGenerator.startTone(key.getToneType());
    }

    @Override
    public void onKeyReleased(DialpadButton key) {
        DialpadFragment fragment = (DialpadFragment) target;
        // A release with no generator yet, meaning no press since the screen paused, does nothing.
        if (fragment.toneGenerator != null) {
            fragment.toneGenerator.stopTone();
        }
    }
}
