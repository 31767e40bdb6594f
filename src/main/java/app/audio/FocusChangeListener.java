/*
 * Maps audio focus changes onto an AudioFocusHelper. Codes -3 and 1 mark it focused. Codes -2 and
 * -1 mark it unfocused unless this device model has a re-request entry. Any other code is logged.
 */
package app.audio;

import app.dispatch.IndexedRunnable;
import app.focus.AudioFocusHelper;

import android.media.AudioManager;
import android.os.Handler;

import com.daldenia.rcssdk.RcsLog;

public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusHelper focusHandler;

    public FocusChangeListener(AudioFocusHelper focusHandler) {
        this.focusHandler = focusHandler;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        AudioFocusHelper focusHandler = this.focusHandler;

        switch (focusChange) {
            case -3:
            case 1:
                focusHandler.setFocused(true);
                break;
            case -2:
            case -1:
                // Devices listed with this entry re-request focus instead of giving it up
                String FOCUS_REREQUEST_HACK = ScoDeviceList.MANUFACTURER_MODEL_PREFIX + "focus-loss:re-request";
                if (ScoDeviceList.getScoDevices().contains(FOCUS_REREQUEST_HACK)) {
                    // A loss while unfocused does nothing. Otherwise any pending copy of the
                    // request task is removed before posting, so only one runs.
                    if (focusHandler.focused) {
                        Handler handler = (Handler) focusHandler.handler;
                        IndexedRunnable retryTask = (IndexedRunnable) focusHandler.requestRunnable;
                        handler.removeCallbacks(retryTask);
                        handler.post(retryTask);
                    }
                } else {
                    focusHandler.setFocused(false);
                }
                break;
            case 0:
            default:
                RcsLog.e("FocusHandler", "onAudioFocusChange unknown change: %d", focusChange);
        }
    }
}
