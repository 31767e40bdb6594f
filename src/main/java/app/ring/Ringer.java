package app.ring;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Plays the ringtone of an incoming call until the call is answered or ends.
 */
public final class Ringer {

    public Ringtone ringtone;

    /** Starts the given ringtone (the default ringtone when null), looping on the ring stream. */
    public void start(Context context, Uri uri) {
        // Stops any tone still playing so that a second start never leaves two ringtones looping.
        stop();
        Uri tone = uri != null ? uri : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(context, tone);
        // getRingtone gives null when the tone can't be loaded; then nothing plays and ringtone
        // stays null.
        if (ringtone != null) {
            ringtone.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            // Ringtone.setLooping exists from API 28.
            ringtone.setLooping(true);
            ringtone.play();
        }
    }

    public void stop() {
        if (ringtone != null) {
            ringtone.stop();
            // Cleared so that a second stop does nothing.
            ringtone = null;
        }
    }
}
