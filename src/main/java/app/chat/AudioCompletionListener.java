/*
 * When the clip finishes playing, rewinds the fragment's video view to position 1 and shows the
 * play button again through its binding, ready to replay.
 */
package app.chat;

import android.media.MediaPlayer;

public final class AudioCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    public final ImagePreviewFragment fragment;

    public AudioCompletionListener(ImagePreviewFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        fragment.binding.videoView.seekTo(1);
        fragment.binding.setShowPlayButton(Boolean.TRUE);
    }
}
