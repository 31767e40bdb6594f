/*
 * A Runnable whose behaviour is chosen by kind. Kind 0 is a VoiceMessageTouchHandler's pressTimer.
 * Its first run stops audio playback and starts a MediaRecorder that writes the draft file under a
 * duration or size limit; each later run adds a second to the counter. Every successful run
 * reposts itself one second later and shows the elapsed time. Kind 2 passes elapsedMillis to a
 * DelayedTarget; kinds above 2 schedule a PendingTask's host at elapsedMillis and clear its
 * pending runnable.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.media.MediaRecorder;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.daldenia.rcssdk.RcsLog;

import java.io.File;

import app.contacts.ContactRegistry;
import app.engine.UserAgentManager;
import app.rcs.FeatureUtils;
import app.scheduling.DelayedTarget;
import app.scheduling.PendingTask;
import app.scheduling.TaskHost;
import maps.ContactUtils;

public final class VoiceRecordTimerTask implements Runnable {
        /**
         * For kind 0, the counter shown in the timer; for other kinds, the value handed to the
         * owner.
         */
        public long elapsedMillis;
        public final Object owner;
        public final int kind;

        public VoiceRecordTimerTask(VoiceMessageTouchHandler owner) {
            this.kind = 0;
            this.owner = owner;
        }

        @Override
        public final void run() {
            switch (this.kind) {
                case 0: {
                    VoiceMessageTouchHandler handler = (VoiceMessageTouchHandler) this.owner;
                    RecordingSession recorder = handler.recorder;
                    // A null recorder means this is the first run after the press. Otherwise it is
                    // a later tick, and the counter advances by one second.
                    if ((recorder.recorder != null ? 1 : 0) == 0) {
                        // leaving this block once recording has started skips the failure handling
                        start: {
                            if (recorder.recorder == null) {
                                // Stops any AudioPlayer playback before recording begins.
                                AudioPlayer.getInstance().release();
                                // The size limit depends on whether RCS is enabled and the active
                                // conversation is RCS capable.
                                long maxFileTransferSize = FeatureUtils.getMaxFileTransferSize(
                                        !FeatureUtils.isRcsDisabled(handler.context) &&
                                        ContactRegistry.getInstance().isRcsCapable(UserAgentManager.getUseragent().getActiveConversation())
                                );
                                // The config value is multiplied by 1000 before being used as a
                                // millisecond duration.
                                int maxDuration = FeatureUtils.getConfigInt(4185) * 1000;
                                RecorderListener listener = new RecorderListener(handler);
                                if (recorder.recorder != null) {
                                    RcsLog.e("VoiceMessageRecorder", "startRecording stop recording before starting");
                                } else {
                                    try {
                                        // startTime is the base that finishRecording subtracts
                                        // from; elapsed starts equal to it.
                                        recorder.elapsed = recorder.startTime = System.currentTimeMillis();
                                        recorder.recorder = new MediaRecorder();
                                        recorder.recorder.setAudioSource(1);
                                        recorder.recorder.setOutputFormat(4);
                                        recorder.recorder.setAudioEncoder(2);
                                        recorder.recorder.setOutputFile(new File(recorder.outputFile, "voicemsgdraft.amr").getAbsolutePath());
                                        // A positive duration limit wins. Only when it is zero or
                                        // less is the file size limit applied, so the two are
                                        // never both set.
                                        if (maxDuration > 0) {
                                            recorder.recorder.setMaxDuration(maxDuration);
                                        } else {
                                            recorder.recorder.setMaxFileSize(maxFileTransferSize);
                                        }
                                        recorder.recorder.setOnInfoListener(listener);
                                        recorder.recorder.setOnErrorListener(listener);
                                        recorder.recorder.prepare();
                                        recorder.recorder.start();
                                        // On success, this jumps past the failure lines to reset
                                        // the counter and start ticking.
                                        break start;
                                    } catch (Exception e) {
                                        RcsLog.e("VoiceMessageRecorder", "startRecording", e);
                                    }
                                }
                                RcsLog.e("VoiceMessageBtnHandler", "startRecording failed to start");
                                // Failure goes through finishRecording(false), which restores the
                                // input UI and deletes any draft. The return keeps the timer from
                                // being reposted.
                                handler.finishRecording(false);
                                return;
                            }
                        }
                        // The counter resets on the first tick once recording has started, so the
                        // timer text reads 00:00.
                        this.elapsedMillis = 0L;
                    } else {
                        this.elapsedMillis += 1000L;
                    }
                    // Reposted every second for as long as recording lasts; finishRecording
                    // removes it. Example: three ticks after the start, elapsedMillis is 3000 and
                    // the timer shows 00:03.
                    handler.rootView.postDelayed(handler.pressTimer, 1000L);
                    ((TextView) handler.recordingView.findViewById(R.id.voice_record_timer)).setText(
                            DateUtils.formatElapsedTime(Math.round(this.elapsedMillis / 1000.0f))
                    );
                    break;
                }
                case 1: {
                    // Material's DateFormatTextWatcher range-error callback: that class is
                    // package-private in the library, which runs it itself; nothing here builds one.
                    throw new UnsupportedOperationException("library-internal callback (material DateFormatTextWatcher)");
                }
                case 2: {
                    ((DelayedTarget) this.owner).onTimeElapsed(this.elapsedMillis);
                    break;
                }
                default: {
                    PendingTask task = (PendingTask) this.owner;
                    ((TaskHost) task.host).getScheduler().scheduleAt(this.elapsedMillis);
                    // Clearing pendingRunnable after scheduling marks the task as no longer
                    // waiting.
                    task.pendingRunnable = null;
                    break;
                }
            }
        }

        /**
         * Used for kinds other than 0, where elapsedMillis carries a time value supplied by the
         * caller.
         */
        public VoiceRecordTimerTask(Object owner, long elapsedMillis, int kind) {
            this.kind = kind;
            this.owner = owner;
            this.elapsedMillis = elapsedMillis;
        }
    }
