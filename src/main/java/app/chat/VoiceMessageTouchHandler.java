/*
 * Drives press-and-hold voice messages on a chat input bar. A press shows the recording layout,
 * vibrates and posts pressTimer, which starts the recorder half a second later and then ticks
 * every second. Dragging moves the button sideways and swaps the hint, icon and colors depending
 * on whether the finger is in the send area. Releasing there sends; releasing elsewhere, a cancel
 * or a recorder failure discards. finishRecording stops the recorder, renames and sends the draft,
 * deletes any leftover draft and restores the normal input views.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;

import java.io.File;
import java.util.UUID;

import app.setup2.ConversationSettings;
import app.engine.UserAgentManager;
import app.format.DateFormatter;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.compat.ContextColors;
import app.ui.ViewAnimations;

public final class VoiceMessageTouchHandler implements View.OnTouchListener {
    public final Context context;
    /**
     * The gap between the button's x and the finger's raw x at press time, so the button keeps its
     * distance from the finger while dragged.
     */
    public float dragOffset = 0.0f;
    /**
     * Limits the clamp vibration to once each time the finger enters the clamped region.
     */
    public boolean hasVibrated;
    /**
     * The button's screen bounds, captured at press; isInSendArea compares the release x against
     * its left or right edge.
     */
    public Rect hitRect = new Rect();
    public final View recordingView;
    public final View rootView;
    public final ImageView dragButton;
    public final VoiceRecordTimerTask pressTimer;
    public final RecordingSession recorder;
    /**
     * Records whether attachment_button was visible before recording, so it is shown again
     * afterwards only if it was.
     */
    public boolean wasHintVisible = false;

    public VoiceMessageTouchHandler(View rootView) {
        this.pressTimer = new VoiceRecordTimerTask(this);
        this.context = rootView.getContext();
        this.rootView = rootView;
        this.recordingView = rootView.findViewById(R.id.audio_record_layout);
        this.dragButton = (ImageView) rootView.findViewById(R.id.drag_button);
        File root = UserAgentManager.getWorkingDir();
        File voiceMessageDir = new File(root, "voicemessages");
        // A failed mkdirs is only logged; construction continues with the same directory.
        if (!voiceMessageDir.exists() && !voiceMessageDir.mkdirs()) {
            RcsLog.e("Useragent", "getVoiceMessageDir mkdirs failed!");
        }
        this.recorder = new RecordingSession(voiceMessageDir);
    }

    public final boolean isInSendArea(float f) {
        // When bit 128 of screenLayout is set, the send area is at or left of the button's right
        // edge; otherwise it is at or right of its left edge. Example: with the left edge at 900,
        // x 950 is in the send area and x 600 is not.
        return ((this.context.getResources().getConfiguration().screenLayout & 128) != 0) ? f <= ((float) this.hitRect.right) : f >= ((float) this.hitRect.left);
    }

    public final void setRecordingUi(boolean z) {
        // i is the visibility for the recording views and i2 for the normal input views, so one
        // set shows while the other is hidden.
        int i = z ? 0 : 0x08; // 0 -> VISIBLE, 8 -> GONE
        int i2 = z ? 0x08 : 0;

        View view = this.rootView;
        View findViewById = view.findViewById(R.id.attachment_button);
        if (z) {
            // Read before hiding the view, so the restore branch knows its earlier state.
            this.wasHintVisible = findViewById.getVisibility() == View.VISIBLE;
            findViewById.setVisibility(i2);
        } else if (this.wasHintVisible) {
            findViewById.setVisibility(View.VISIBLE);
            this.wasHintVisible = false;
        }

        view.findViewById(R.id.summary).setVisibility(i2);
        view.findViewById(R.id.message_button).setVisibility(i2);
        TextView textView = (TextView) view.findViewById(R.id.status_layout);
        if (z) {
            // Shown with an animation when recording starts, and hidden at once when it ends.
            ViewAnimations.animateVisibility(textView, i);
        } else {
            textView.setVisibility(View.GONE);
        }
        Context context = this.context;
        textView.setText(z ? context.getString(R.string.voice_record_message_slide_to_cancel) : "");
        View view2 = this.recordingView;
        view2.setVisibility(i);
        TextView textView2 = (TextView) view2.findViewById(R.id.voice_record_timer);
        // The timer text resets to a zero duration both when entering and when leaving recording.
        textView2.setText(DateFormatter.formatDuration(0));
        ImageView imageView = (ImageView) view2.findViewById(R.id.voice_record_cancel_button);
        imageView.setImageResource(R.drawable.rtm_message_button_enabled_cancel);
        imageView.setColorFilter(ContextColors.getColor(context, R.color.background_shade1));
    }

    public final void setButtonScaled(boolean z) {
        // The button is enlarged 1.2 times while held, and the two colors swap between background
        // and icon tint.
        float f = z ? 1.2f : 1.0f;
        int i = z ? R.color.background_shade2 : R.color.incoming_chat_bubble_color;
        int i2 = z ? R.color.incoming_chat_bubble_color : R.color.background_shade2;
        ImageView imageView = this.dragButton;
        imageView.setScaleX(f);
        imageView.setScaleY(f);
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(ContextColors.getColor(this.context, i));
        imageView.setBackground(drawable);
        imageView.setColorFilter(ContextColors.getColor(this.context, i2));
        // The pivot sits at the bottom-right corner, so scaling grows the button up and to the
        // left.
        imageView.setPivotX((float) imageView.getMeasuredWidth());
        imageView.setPivotY((float) imageView.getMeasuredHeight());
    }

    public final void finishRecording(boolean send) {
        // The pending timer is removed first. A release within the 500 ms delay therefore never
        // starts a recorder, and no tick runs after finishing.
        this.rootView.removeCallbacks(this.pressTimer);
        // Acts only while the recording layout is showing, so a second call does nothing, for
        // example a recorder callback after touch-up.
        if (this.recordingView.getVisibility() == View.VISIBLE) {
            // Slides the button back to x 0 over 200 ms.
            ObjectAnimator animate = ObjectAnimator.ofFloat(this.dragButton, "X", 0.0f);
            animate.setDuration(200);
            animate.start();

            RecordingSession session = this.recorder;
            boolean stopSuccess = true;

            if ((session.recorder != null ? 1 : 0) != 0) {
                try {
                    // The stop time is stored before stop, so the duration is the same whether or
                    // not stop throws.
                    session.elapsed = System.currentTimeMillis();
                    // MediaRecorder.stop throws a RuntimeException when no valid audio was
                    // captured. That marks the stop as failed, and nothing is sent.
                    session.recorder.stop();
                } catch (Exception e) {
                    RcsLog.e("VoiceMessageRecorder", "stopRecording", e);
                    stopSuccess = false;
                } finally {
                    // The recorder is released in every case, so the next press creates a fresh
                    // one.
                    if (session.recorder != null) {
                        session.recorder.release();
                        session.recorder = null;
                    }
                }

                // Used as the directory that holds the draft file.
                File dir = session.outputFile;

                if (send && stopSuccess) {
                    RcsConversation activeConv = UserAgentManager.getUseragent().getActiveConversation();
                    File draft = new File(dir, "voicemsgdraft.amr");
                    if (draft.exists()) {
                        // A random UUID name gives each sent message its own file and leaves the
                        // fixed draft name free for the next recording.
                        String newName = UUID.randomUUID() + ".amr";
                        File newFile = new File(dir, newName);

                        if (draft.renameTo(newFile)) {
                            RcsMessage.MessageDeliveryMethod deliveryMethod =
                                    RcsMessage.RCS_MESSAGE_DELIVERY_METHOD_DEFAULT;

                            // MMS delivery applies only to a one-to-one, non-bot chat with RCS
                            // enabled for the carrier, and only when native messaging is on for
                            // that conversation or some participant is not RCS. Every other case
                            // keeps the default method.
                            if (!activeConv.isGroupChat()
                                    && !activeConv.isBot()
                                    && ConfigUtils.isRcsEnabledForCarrier()
                                    && (ApplicationSettings.isNativeMessagingEnabled(activeConv.getDatabaseId())
                                    || FeatureUtils.hasNonRcsParticipant(activeConv))) {
                                deliveryMethod = RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS;
                            }

                            // The duration is rounded to whole seconds; for example, 4,600 ms
                            // becomes 4.6 and rounds to 5.
                            long duration = session.elapsed - session.startTime;
                            activeConv.sendAmrVoiceMessage(
                                    newFile.getAbsolutePath(),
                                    (int) Math.round(duration / 1000.0),
                                    deliveryMethod,
                                    ConversationSettings.getConversationSubscription(context, activeConv)
                            );
                        } else {
                            RcsLog.e("VoiceMessageRecorder", "sendVoiceMessage rename failed");
                        }
                    }
                }

                // A draft left after a cancel, a failed stop or a failed rename is deleted here.
                // After a successful rename, no draft exists and nothing is deleted.
                File draftFile = new File(dir, "voicemsgdraft.amr");
                if (draftFile.exists()) {
                    draftFile.delete();
                }
            }

            setButtonScaled(false);
            setRecordingUi(false);
            this.dragOffset = 0.0f;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ((Activity) this.context).getWindow().addFlags(128);
                float x = event.getRawX();
                // A press while the recording layout is already visible changes nothing.
                if (this.recordingView.getVisibility() != View.VISIBLE) {
                    this.rootView.removeCallbacks(this.pressTimer);
                    this.hasVibrated = false;
                    this.dragOffset = this.dragButton.getX() - x;
                    int[] iArr = new int[2];
                    this.dragButton.getLocationOnScreen(iArr);
                    // Bounds are taken in screen coordinates to match getRawX.
                    this.hitRect = new Rect(iArr[0], iArr[1], iArr[0] + this.dragButton.getWidth(), iArr[1] + this.dragButton.getHeight());
                    ((Vibrator) this.context.getSystemService("vibrator")).vibrate(100);
                    // Recording starts only once the press has been held 500 ms, when pressTimer
                    // first runs.
                    this.rootView.postDelayed(this.pressTimer, 500);
                    setButtonScaled(true);
                    setRecordingUi(true);
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float rawX = event.getRawX();
                if (this.recordingView.getVisibility() == View.VISIBLE) {
                    // The leftmost allowed finger x is the recording layout's right edge plus the
                    // button width. A finger further left is clamped there and vibrates once.
                    // Example: layout x 0, width 600 and button width 120 give 720.
                    float x2 = (this.recordingView.getX() + ((float) this.recordingView.getWidth())) + ((float) this.dragButton.getWidth());
                    if (rawX < x2) {
                        rawX = x2;
                        if (!this.hasVibrated) {
                            ((Vibrator) this.context.getSystemService("vibrator")).vibrate(100);
                            this.hasVibrated = true;
                        }
                    } else {
                        this.hasVibrated = false;
                    }
                    this.dragButton.setX(this.dragOffset + rawX);
                    ImageView imageView = (ImageView) this.recordingView.findViewById(R.id.voice_record_cancel_button);
                    TextView textView = (TextView) this.rootView.findViewById(R.id.status_layout);
                    String str;
                    int i;
                    int i2;
                    int i3;
                    // Inside the send area, the cancel icon and colors keep their normal look.
                    // Outside it, the icon changes, the tint and button background take one fixed
                    // color value, and the hint tells the user to release to cancel.
                    if (isInSendArea(rawX)) {
                        str = this.context.getString(R.string.voice_record_message_slide_to_cancel);
                        i = R.drawable.rtm_message_button_enabled_cancel;
                        i2 = ContextColors.getColor(this.context, R.color.background_shade1);
                        i3 = ContextColors.getColor(this.context, R.color.peach_orange);
                    } else {
                        str = this.context.getString(R.string.voice_record_message_release_to_cancel);
                        i = R.drawable.voice_message_cancel;
                        i2 = -65536;
                        i3 = -65536;
                    }
                    imageView.setImageResource(i);
                    imageView.setColorFilter(i2);
                    OvalShape ovalShape = new OvalShape();
                    ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
                    shapeDrawable.getPaint().setColor(i3);
                    this.dragButton.setBackground(shapeDrawable);
                    textView.setText(str);
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                ((Activity) this.context).getWindow().clearFlags(128);
                // The release position alone decides: inside the send area sends, anywhere else
                // discards.
                finishRecording(isInSendArea(event.getRawX()));
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                RcsLog.w("VoiceMessageBtnHandler", "onTouch CANCEL");
                ((Activity) this.context).getWindow().clearFlags(128);
                // A cancelled gesture always discards the recording.
                finishRecording(false);
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
