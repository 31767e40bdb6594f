package app.focus;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;

import app.dispatch.IndexedRunnable;
import app.metrics.Clock2;

/**
 * Audio focus of a call. While the call wants focus ({@link #focused}) the request runnable
 * (IndexedRunnable kind of the focus request) asks for it, retrying until granted; the focus
 * listener reports gains and losses through {@link #setFocused(boolean)}.
 */
public final class AudioFocusHelper {

    public AudioManager audioManager;
    public Handler handler;
    /** Posts the focus request and its retries. */
    public IndexedRunnable requestRunnable;
    /** The OnAudioFocusChangeListener registered with the request. */
    public AudioManager.OnAudioFocusChangeListener focusListener;
    /** The API 26 request, built on the first request and reused. */
    public AudioFocusRequest focusRequest;
    public Clock2 clock;
    /** The call wants audio focus. */
    public boolean focused;
    /** The system granted focus. */
    public boolean hasFocus;

    public AudioFocusHelper() {
    }

    /** Records whether focus is held; a loss while still wanted asks for it again. */
    public void setFocused(boolean granted) {
        hasFocus = granted;
        // A loss asks again only while the call still wants focus and the handler and runnable
        // exist; otherwise it is just recorded.
        if (!granted && focused && handler != null && requestRunnable != null) {
            // Removing the runnable first keeps a single request queued, so repeated losses do not
            // stack up retries.
            handler.removeCallbacks(requestRunnable);
            handler.post(requestRunnable);
        }
    }
}
