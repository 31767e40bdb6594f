/*
 * Runs one of several actions chosen by kind, passing the int value as a position, index, delay or
 * notification id. Unlike the action code, value is mutable: the playback branch advances it
 * before reposting itself, and the focus branch grows it after each failed request, so repeated
 * runs of one instance carry state forward. Any kind outside 0 to 7 falls to the default branch,
 * which cancels the notification whose id is value.
 */
package app.dispatch;

import app.chat.AudioPlayer;
import app.chat.ChatEventListener;
import app.focus.AudioFocusHelper;
import app.audio.FocusChangeListener;
import app.inapp.MultiWrapper;
import app.pages.PageTracker;
import app.paging.IndexListener;
import app.sinks.Sink;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.gms.internal.measurement.H1_2;
import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsLog;

import java.util.ArrayList;
import java.util.Iterator;

import ipc.TelephonyUtils;

// Runnable that performs one of several actions on its target, chosen by kind, using an int value.
public final class IndexedRunnable implements Runnable {

    /**
     * Not final, because kinds 1 and 7 rewrite it during run.
     */
    public int value;
    public final int kind;
    public final Object target;

    public IndexedRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /**
     * Starts the playback-progress tick at position 0.
     */
    public IndexedRunnable(AudioPlayer audioPlayer) {
        this.kind = 1;
        this.target = audioPlayer;
        this.value = 0;
    }

    /**
     * Starts the focus retry delay at 50 ms.
     */
    public IndexedRunnable(AudioFocusHelper holder) {
        this.kind = 7;
        this.target = holder;
        this.value = 50;
    }

    /**
     * Kind 4 smooth-scrolls the given view to the given position.
     */
    public IndexedRunnable(int indexchange, RecyclerView pager) {
        this.kind = 4;
        this.value = indexchange;
        this.target = pager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((TelephonyUtils) this.target).setState(value);
                return;
            case 1:
                int position = value;
                AudioPlayer audioPlayer = (AudioPlayer) this.target;
                MediaPlayer player = audioPlayer.player;
                // With no player, listeners are skipped but the position still advances and the
                // tick still reposts.
                if (player != null) {
                    int duration = player.getDuration();
                    // Iterating a copy lets listeners add or remove themselves during the callback
                    // without a ConcurrentModificationException.
                    Iterator iterator = new ArrayList(audioPlayer.listeners).iterator();
                    while (iterator.hasNext()) {
                        ChatEventListener listener = (ChatEventListener) iterator.next();
                        listener.onFileReceived(audioPlayer.currentSource, position, duration);
                    }
                }
                // The position reported is the one before this add, so three runs report 0, 1000
                // and 2000 in step with the one-second repost.
                value = position + 1000;
                audioPlayer.handler.postDelayed(this, 1000L);
                return;
            case 2:
                IndexListener listener = (IndexListener) ((MultiWrapper) this.target).target;
                if (listener != null) {
                    listener.onIndexChanged(value);
                    return;
                }
                return;
            case 3:
                PageTracker position2 = (PageTracker) this.target;
                int i = value;
                // Notifies only on an actual change, so posting the same index twice is silent the
                // second time.
                if (position2.currentPage != i) {
                    position2.currentPage = i;
                    position2.notifyChanged();
                    return;
                }
                return;
            case 4:
                ((RecyclerView) this.target).smoothScrollToPosition(value);
                return;
            case 5:
                RcsAbstractView rcsAbstractView = (RcsAbstractView) this.target;
                // A zero handle logs an error; otherwise value 0 processes changes, 1 detaches,
                // and any other value does nothing.
                if (rcsAbstractView.mViewHandle != 0) {
                    int update = value;
                    if (update == 0) {
                        rcsAbstractView.rcsProcessChanges(rcsAbstractView.mViewHandle);
                        return;
                    } else {
                        if (update == 1) {
                            rcsAbstractView.detach();
                            return;
                        }
                        return;
                    }
                }
                RcsLog.e(RcsAbstractView.DLOG_TAG, "ViewUpdateProcess.run view handle is 0");
                return;
            case 6:
                ((Sink) ((H1_2) this.target).p).accept(value);
                return;
            case 7:
                AudioFocusHelper focusHolder = (AudioFocusHelper) this.target;
                // Requests focus only when the helper wants focus and does not yet hold it.
                if (!focusHolder.focused || focusHolder.hasFocus) {
                    RcsLog.w("FocusHandler", "run - No need for focus!");
                    return;
                }
                int sdkInt = Build.VERSION.SDK_INT;
                AudioManager audioManager = (AudioManager) focusHolder.audioManager;
                FocusChangeListener listener2 = (FocusChangeListener) focusHolder.focusListener;
                int requestAudioFocus;
                // Below API 26 the listener-based request is used; newer versions use an
                // AudioFocusRequest.
                if (sdkInt < Build.VERSION_CODES.O) {
                    requestAudioFocus = audioManager.requestAudioFocus(listener2, 0, 2);
                } else {
                    // The focus request is built once and reused for later retries.
                    if ((AudioFocusRequest) focusHolder.focusRequest == null) {
                        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(2).setContentType(1)
                                .build();
                        focusHolder.focusRequest = new AudioFocusRequest.Builder(2)
                                .setOnAudioFocusChangeListener(listener2).setAudioAttributes(attributes).build();
                    }
                    requestAudioFocus = audioManager.requestAudioFocus((AudioFocusRequest) focusHolder.focusRequest);
                }
                // On a result other than 1, the helper's request runnable is reposted after value
                // ms, and value grows by 50 while under 200: 50, 100, 150, 200, then it stays at
                // 200.
                if (requestAudioFocus != 1) {
                    ((Handler) focusHolder.handler).postDelayed(
                            (IndexedRunnable) focusHolder.requestRunnable, value);
                    int delay = value;
                    if (delay < 200) {
                        value = delay + 50;
                        return;
                    }
                    return;
                }
                // On success the focus listener is called directly with change code 1.
                listener2.onAudioFocusChange(1);
                return;
            default:
                ((NotificationManager) ((SystemForegroundService) this.target).getSystemService(Context.NOTIFICATION_SERVICE)).cancel(value);
                return;
        }
    }
}
