/*
 * Plays one audio source at a time through a shared instance and reports its state to registered
 * listeners. play stores the source and asks for audio focus, and only a granted request leads
 * prepareAndPlay to build a MediaPlayer and prepare it asynchronously. onPrepared then adopts that
 * player and starts it through resume. Focus changes duck, pause, resume or release playback, and
 * completion releases the player, clears the source and abandons focus. While playing,
 * progressTask is posted on the handler, and it is removed on pause or release.
 */
package app.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.daldenia.vm.application.RcsApplication;

import app.dispatch.IndexedRunnable;

import java.io.IOException;
import java.util.ArrayList;

public final class AudioPlayer implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    /**
     * Created on the first getInstance call, with no locking.
     */
    public static AudioPlayer instance;
    public final ArrayList<ChatEventListener> listeners = new ArrayList<>();
    public final Handler handler = new Handler();
    /**
     * Passed to setDataSource; release resets it to an empty string.
     */
    public String currentSource;
    /**
     * Assigned only in onPrepared, so it is null both before any playback and while preparation is
     * still running.
     */
    public MediaPlayer player;
    public final IndexedRunnable progressTask = new IndexedRunnable(this);

    public static AudioPlayer getInstance() {
        if (instance == null) instance = new AudioPlayer();
        return instance;
    }

    /**
     * Builds a player only when none is kept. The new MediaPlayer is not stored here; it reaches
     * player through onPrepared. An IOException from setDataSource is reported as status 1. When a
     * player is already kept, this just resumes it.
     */
    public final void prepareAndPlay() {
        if (player == null) {
            try {
                MediaPlayer mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setDataSource(currentSource);
                mp.setOnPreparedListener(this);
                mp.setOnCompletionListener(this);
                mp.setOnErrorListener(this);
                mp.prepareAsync();
            } catch (IOException e) {
                notifyError(1);
            }
        } else {
            resume();
        }
    }

    public final void notifyError(int status) {
        // Iterates over a copy so a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (ChatEventListener listener : new ArrayList<>(this.listeners)) {
            listener.onStatusChanged(status);
        }
    }

    public final void notifyState() {
        // No player gives 3, a playing player gives 1, and a kept player that is not playing gives
        // 2.
        int state = player == null ? 3 : (player.isPlaying() ? 1 : 2);
        for (ChatEventListener listener : new ArrayList<>(this.listeners)) {
            listener.onMessageChanged(state);
        }
    }

    public final void play(String source) {
        // While something is playing, a further request is ignored, even one for a different
        // source.
        if (player != null && player.isPlaying()) return;

        if (player == null) {
            currentSource = source;
            AudioManager am = (AudioManager) RcsApplication.requireSystemService(Context.AUDIO_SERVICE);
            // If focus is not granted, nothing is prepared, but currentSource still holds the new
            // value for a later AUDIOFOCUS_GAIN.
            int focus = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                prepareAndPlay();
            }
        } else {
            resume();
        }
    }

    public final void removeListener(ChatEventListener listener) {
        // Loops until no copy is left, because the list may hold the same listener more than once.
        while (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public final void resume() {
        if (player == null || player.isPlaying()) {
            return;
        }
        player.start();
        // Full volume undoes the 0.1 duck applied on a transient can-duck focus loss.
        player.setVolume(1.0f, 1.0f);
        notifyState();
        // The task's counter is reset before posting, so progress counts from zero on every
        // resume.
        progressTask.value = 0;
        handler.post(progressTask);
    }

    public final void release() {
        if (player != null) {
            // Progress updates are cancelled first so the task never runs against a released
            // player.
            handler.removeCallbacks(progressTask);
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
            currentSource = "";
            AudioManager am = (AudioManager) RcsApplication.requireSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(this);
            notifyState();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // A permanent loss releases everything, including focus.
            case AudioManager.AUDIOFOCUS_LOSS ->
                release();
            // A can-duck loss lowers playback to a tenth of full volume and keeps it running.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                {
                if (player != null && player.isPlaying()) {
                    player.setVolume(0.1f, 0.1f);
                }
            }
            // A transient loss pauses playback and stops progress updates but keeps the player, so
            // a later GAIN can resume it.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                {
                if (player != null && player.isPlaying()) {
                    handler.removeCallbacks(progressTask);
                    player.pause();
                    notifyState();
                }
            }
            // On regain, volume is restored if the player is still playing. Otherwise
            // prepareAndPlay either resumes the paused player or, when none is kept, builds a new
            // one from currentSource.
            case AudioManager.AUDIOFOCUS_GAIN ->
                {
                if (player != null && player.isPlaying()) {
                    player.setVolume(1.0f, 1.0f);
                } else {
                    prepareAndPlay();
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTask);
        // Only the kept player goes through release, which also resets the source and abandons
        // focus. Any other player is just stopped and freed.
        if (mp == player) {
            release();
        } else {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Chooses on extra, not what: MEDIA_ERROR_UNSUPPORTED gives status 2, MEDIA_ERROR_IO gives
        // 1, and any other value gives 3.
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> notifyError(2);
            case MediaPlayer.MEDIA_ERROR_IO -> notifyError(1);
            default -> notifyError(3);
        }
        // Returning false makes MediaPlayer call onCompletion next, which frees the player.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The player is kept only once prepared, so a null player also covers the time while it is
        // still preparing. A later prepared player is dropped while one is already kept.
        if (player != null && player != mp) {
            mp.release();
            return;
        }
        player = mp;
        resume();
    }
}
