/*
 * Extends the message holder for voice messages: besides the base row views, it finds an icon, a
 * duration label and a progress bar under the clickable view and keeps them in step with
 * AudioPlayer. A click registers the holder as a player listener. Player callbacks update progress
 * for the matching file, or, on event 3 or a status change, unregister the holder and restore the
 * idle display. bindMessage must set message before any callback, since each callback reads it.
 */
package app.chat;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;

import java.util.ArrayList;

import app.format.DateFormatter;

public final class ChatVoiceMessageVH extends ChatMessageVH implements ChatEventListener {
    public AppCompatImageView iconView;
    public AppCompatTextView durationView;
    public RcsMessage message;
    public ProgressBar progressBar;

    public ChatVoiceMessageVH(View view, ChatAdapter chatAdapter) {
        super(view, chatAdapter);
    }

    /**
     * Resets to the idle icon and zero progress, with the bar's maximum set to the message
     * duration. A non-positive duration hides the label but keeps its space.
     */
    public final void refreshPlaybackUi() {
        this.iconView.setImageResource(2131231025);
        this.progressBar.setProgress(0);
        this.progressBar.setMax(this.message.getDuration());
        this.durationView.setVisibility(this.message.getDuration() <= 0 ? View.INVISIBLE : View.VISIBLE);
        this.durationView.setText(DateFormatter.formatDuration(this.message.getDuration()));
    }

    @Override
    public final void onMessageChanged(int i) {
        if (3 == i) {
            AudioPlayer.getInstance().removeListener(this);
            refreshPlaybackUi();
        }
    }

    @Override
    public final void onFileReceived(String fileName, int i, int i2) {
        // Events for other files are ignored. Progress i is shown out of i2 and read as
        // milliseconds for the label: i = 61500 gives 61.5, which rounds to 62 seconds and shows
        // as 01:02.
        if (this.message.getFileName().equals(fileName)) {
            this.iconView.setImageResource(2131231013);
            this.progressBar.setProgress(i);
            this.progressBar.setMax(i2);
            this.durationView.setVisibility(View.VISIBLE);
            this.durationView.setText(DateUtils.formatElapsedTime(Math.round(((float) i) / 1000.0f)));
        }
    }

    @Override
    public final void onStatusChanged(int i) {
        RcsLog.e("ChatVoiceMessageVH", "onVoiceMessagePlayerError error: %s", Integer.valueOf(i));
        AudioPlayer.getInstance().removeListener(this);
        refreshPlaybackUi();
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        ArrayList arrayList = AudioPlayer.getInstance().listeners;
        // The contains check keeps repeated clicks from adding this holder twice.
        if (!arrayList.contains(this)) {
            arrayList.add(this);
        }
    }

    @Override
    public final void findChildViews(int i) {
        // The views are looked up under getClickableView, which exists only after the base lookup
        // has run.
        super.findChildViews(i);
        this.iconView = (AppCompatImageView) getClickableView().findViewById(2131363136);
        this.durationView = (AppCompatTextView) getClickableView().findViewById(2131363134);
        this.progressBar = (ProgressBar) getClickableView().findViewById(2131363137);
    }

    @Override
    public final void bindMessage(RcsMessage rcsMessage, long timestamp) {
        super.bindMessage(rcsMessage, timestamp);
        this.message = rcsMessage;
        refreshPlaybackUi();
    }
}
