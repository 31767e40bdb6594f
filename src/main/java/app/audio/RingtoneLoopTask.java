package app.audio;

import android.media.Ringtone;

import app.ringtone.RingtonePlayer;

import com.daldenia.rcssdk.RcsLog;

import java.util.TimerTask;

public final class RingtoneLoopTask extends TimerTask {
    public final RingtonePlayer player;

    public RingtoneLoopTask(RingtonePlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        RingtonePlayer player = this.player;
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
