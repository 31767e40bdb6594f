/*
 * Relays MediaRecorder info and error callbacks to the touch handler as finishRecording calls.
 * Reaching the maximum duration or file size ends the recording and sends it. Any other info code,
 * and every error, ends it without sending.
 */
package app.chat;

import android.media.MediaRecorder;

import com.daldenia.rcssdk.RcsLog;

public final class RecorderListener implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
        public final VoiceMessageTouchHandler handler;

        public RecorderListener(VoiceMessageTouchHandler handler) {
            this.handler = handler;
        }

        @Override // android.media.MediaRecorder.OnInfoListener
        public void onInfo(MediaRecorder mr, int what, int extra) {
            RcsLog.e("VoiceMessageRecorder", "onInfo what: %d extra: %d", Integer.valueOf(what), Integer.valueOf(extra));
            switch (what) {
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED /* 800 */:
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED /* 801 */:
                    // These limits are set by setMaxDuration or setMaxFileSize in
                    // VoiceRecordTimerTask. Hitting either one sends what was recorded so far.
                    this.handler.finishRecording(true);
                    return;
                default:
                    // Any other info code is handled like a failure, so the draft is discarded.
                    RcsLog.e("VoiceMessageBtnHandler", "onFailure recording failure");
                    this.handler.finishRecording(false);
                    return;
            }
        }

        @Override // android.media.MediaRecorder.OnErrorListener
        public void onError(MediaRecorder mr, int what, int extra) {
            RcsLog.e("VoiceMessageRecorder", "onError what: %d extra: %d", Integer.valueOf(what), Integer.valueOf(extra));
            RcsLog.e("VoiceMessageBtnHandler", "onFailure recording failure");
            this.handler.finishRecording(false);
        }
    }
