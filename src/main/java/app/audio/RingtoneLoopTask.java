/*
 * Timer task that starts the player's ringtone again whenever a run finds it stopped, so repeated
 * scheduling keeps it sounding; a null ringtone is logged and skipped.
 */
package app.audio;

import android.media.Ringtone;

import app.ring.Ringer;

import com.daldenia.rcssdk.RcsLog;

import java.util.TimerTask;

public final class RingtoneLoopTask extends TimerTask {
    public final Ringer player;

    public RingtoneLoopTask(Ringer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        Ringer player = this.player;
        Ringtone ringtone = (Ringtone) player.ringtone;
        if (ringtone != null) {
            if (!ringtone.isPlaying()) {
                ((Ringtone) player.ringtone).play();
            }
        } else {
            RcsLog.w("RingtonePlayer", "play.run ringtone null");
        }

    }
}
