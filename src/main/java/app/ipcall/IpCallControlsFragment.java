/*
 * Drives the incoming-call answer button and its idle attract animation, reacting to swipe
 * callbacks from the base class and to CallManager's call slots. Drag progress pauses the idle
 * loop and tints, moves and rotates the button; release animates it back and, on completion,
 * resumes the loop. Accepting or cancelling goes through resetCallState, which changes
 * CallManager's call slots and tears the loop down. The idle AnimatorSet is the main shared state:
 * every teardown path cancels it and sets it to null, so the next start builds a fresh one.
 * onViewCreated must run first, since every other method uses the views it binds.
 */
package app.ipcall;

import com.daldenia.vm.application.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;

import app.compat.ContextColors;
import app.ui.color.ColorUtils;
import app.ui.view.ViewCompatUtils;
import app.engine.CallManager;
import app.inapp.ActionClickListener;
import app.inapp.ViewActionRunnable;
import app.ui.ViewAnimations;

public class IpCallControlsFragment extends CallControlsFragmentBase {
    /**
     * Base vertical offset of the button, used as the start of its bob and as the origin of drag
     * offsets in applyCallTint.
     */
    public float bobDistance;
    public AppCompatImageButton primaryButton;
    public View pulseView;
    public View ringView;
    /**
     * Start offset for the ring's bob loop.
     */
    public float ringTravel;
    /**
     * Button translation captured on the first frame of a drag; the release animation returns the
     * button to it.
     */
    public float savedTranslationY;
    /**
     * The combined idle loop; null means not built yet, and startIdleAnimation builds it only
     * then.
     */
    public AnimatorSet idleAnimator;
    public AppCompatImageButton secondaryButton;
    /**
     * True from the first drag frame until release or reset, so savedTranslationY is captured only
     * once per drag.
     */
    public boolean isTinted;
    /**
     * Latches so the primary button is hidden only on the first active-call pass of updateButtons.
     */
    public boolean isConnecting;

    /**
     * Finishes only while an incoming call is still recorded, nothing is connected or pending, and
     * the activity isn't already finishing; the task is sent to the back before finish.
     */
    public final void finishIfIdle() {
        if (CallManager.incomingCall != null && !CallManager.hasConnectedCalls() &&
                !CallManager.hasPendingCalls() && !requireActivity().isFinishing()) {
            requireActivity().moveTaskToBack(true);
            requireActivity().finish();
        }
    }

    /**
     * With an incoming call present: answering ends all calls if one is dialing; otherwise, if a
     * call is active, the incoming call is moved to heldCall and the active call ended; with no
     * active call, the incoming call becomes active and is accepted. Declining ends all calls. The
     * button and idle teardown run whether or not a call was incoming.
     */
    public final void resetCallState(boolean isAnswer) {

        if (CallManager.incomingCall != null) {
            if (isAnswer) {
                if (CallManager.dialingCall != null) {
                    CallManager.endAllCalls();
                } else if (CallManager.incomingCall != null) {
                    if (CallManager.activeCall != null) {
                        CallManager.heldCall = CallManager.incomingCall;
                        CallManager.incomingCall = null;
                        CallManager.activeCall.end();
                    } else {
                        CallManager.activeCall = CallManager.incomingCall;
                        CallManager.incomingCall = null;
                        CallManager.activeCall.accept();
                    }
                }
            } else {
                CallManager.endAllCalls();
            }
        }

        setButtonEnabled(primaryButton, false);

        if (idleAnimator != null) {
            idleAnimator.cancel();
            idleAnimator = null;
        }

        // Short screens collapse the panels with GONE so they take no layout space; taller ones
        // keep their space with INVISIBLE. The same choice recurs below.
        int visibility = isShortScreen() ? View.GONE : View.INVISIBLE;
        setPanelsVisibility(visibility);
        isTinted = false;
    }

    public final void setPanelsVisibility(int visibility) {
        ringView.setVisibility(visibility);
        pulseView.setVisibility(visibility);
    }

    /**
     * A disabled button is also animated to GONE, so it leaves the layout as well as stopping
     * input.
     */
    public static void setButtonEnabled(ImageButton button, boolean enabled) {
        button.setEnabled(enabled);
        ViewAnimations.animateVisibility(button, enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts display height to dp and truncates: for example 1600 px at density 3.0 gives 533
     * dp, under 580, so the screen counts as short.
     */
    public final boolean isShortScreen() {
        float density = getResources().getDisplayMetrics().density;
        int dp = (int) (getResources().getDisplayMetrics().heightPixels / density);

        return dp < 580;
    }

    /**
     * Loops from startY to startY plus the bob height; REVERSE makes each 1500 ms leg alternate
     * direction, so one full up-and-down takes 3000 ms.
     */
    public final ObjectAnimator createBobAnimator(View target, float startY) {
        float endY = startY + getResources().getDimension(R.dimen.ipcall_bob_height);
        ObjectAnimator bobAnimator = ObjectAnimator.ofFloat(target,
                "translationY", startY, endY);
        bobAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bobAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bobAnimator.setDuration(1500L);
        bobAnimator.setRepeatMode(ValueAnimator.REVERSE);
        return bobAnimator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ipcall_controls_fragment, container, false);
    }

    /**
     * The idle set is cancelled and nulled so a recreated view gets a new set built against its
     * new views on the next start.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (idleAnimator != null) {
            idleAnimator.cancel();
            idleAnimator = null;
        }

        ViewAnimations.clearVisibilityTag(primaryButton);
        ViewAnimations.clearVisibilityTag(secondaryButton);
    }

    @Override
    public final void updateButtons() {
        if (CallManager.incomingCall != null) {
            secondaryButton.setEnabled(false);
            secondaryButton.setVisibility(View.GONE);

            View view = getView();
            if (view != null) {
                view.postDelayed(new ViewActionRunnable(6, this), 1000L);
            }
            isConnecting = false;
        } else if (CallManager.activeCall != null) {
            if (idleAnimator != null) {
                idleAnimator.cancel();
                idleAnimator = null;
            }
            int visibility = isShortScreen() ? View.GONE : View.INVISIBLE;
            setPanelsVisibility(visibility);

            setButtonEnabled(secondaryButton, true);

            if (!isConnecting) {
                setButtonEnabled(primaryButton, false);
                isConnecting = true;
            }
        } else {
            isConnecting = false;
            if (idleAnimator != null) {
                idleAnimator.cancel();
                idleAnimator = null;
            }

            int visibility = isShortScreen() ? View.GONE : View.INVISIBLE;
            setPanelsVisibility(visibility);
            setButtonEnabled(primaryButton, false);
            setButtonEnabled(secondaryButton, false);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        primaryButton = view.findViewById(R.id.ipcall_primary_button);
        secondaryButton = view.findViewById(R.id.ipcall_secondary_button);
        ringView = view.findViewById(R.id.ipcall_ring);
        pulseView = view.findViewById(R.id.ipcall_pulse);
        callPanel = view.findViewById(R.id.ipcall_call_panel);
        bobDistance = getResources().getDimension(R.dimen.ipcall_bob_height_fast);
        ringTravel = getResources().getDimension(R.dimen.ipcall_ring_travel);
        secondaryButton.setOnClickListener(new ActionClickListener(4, this));

        if (isShortScreen()) {
            view.findViewById(R.id.ipcall_swipe_container).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSwipeCancelled() {
        resetCallState(false);
    }

    @Override
    public final void onSwipeProgress(int progress, int max) {
        if (idleAnimator != null && idleAnimator.isRunning()) {
            idleAnimator.pause();
        }
        applyCallTint(progress, max, R.color.call_button_tint_green,
                R.color.transparent_green, 0, true);
    }

    @Override
    public final void onSwipeAccepted() {
        resetCallState(true);
    }

    @Override
    public final void onSwipeReleased() {
        if (!isShowing() || primaryButton == null ||
                primaryButton.getVisibility() != View.VISIBLE) {
            return;
        }

        ringView.animate().alpha(1f).start();
        pulseView.animate().alpha(1f).start();
        int fromColor = ContextColors.resolveColor(requireContext(),
                R.color.call_button_tint_green);
        primaryButton.setColorFilter(fromColor, PorterDuff.Mode.MULTIPLY);

        // Starts from the button's current tint, so the colour fades from wherever the drag left
        // it.
        ObjectAnimator tintAnimator = ObjectAnimator.ofObject(primaryButton, "backgroundTintList",
                new ColorStateListEvaluator(),
                ViewCompatUtils.getBackgroundTintList(primaryButton),
                new ColorStateList(new int[][]{new int[]{}},
                        new int[]{
                                ContextColors.resolveColor(requireContext(), R.color.transparent_green)
                        }));
        tintAnimator.setRepeatCount(0);
        tintAnimator.setDuration(400L);
        ObjectAnimator endRotate = ObjectAnimator.ofFloat(primaryButton, "rotation", 0.0f);
        endRotate.setRepeatCount(0);
        endRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        endRotate.setDuration(400L);
        ObjectAnimator endTranslate = ObjectAnimator.ofFloat(primaryButton,
                "translationY", savedTranslationY);
        endTranslate.setRepeatCount(0);
        endTranslate.setInterpolator(new OvershootInterpolator());
        endTranslate.setDuration(400L);
        AnimatorSet returnAnimatorSet = new AnimatorSet();
        returnAnimatorSet.play(endTranslate)
                .with(endRotate)
                .with(tintAnimator);

        returnAnimatorSet.addListener(new CallAnimatorListener(this, 2));
        returnAnimatorSet.start();
        isTinted = false;
    }

    @Override
    public final void onCallEnded() {
        finishIfIdle();
        setButtonEnabled(primaryButton, false);

        if (idleAnimator != null) {
            idleAnimator.cancel();
            idleAnimator = null;
        }

        int visibility = isShortScreen() ? View.GONE : View.INVISIBLE;
        setPanelsVisibility(visibility);

        isTinted = false;
    }

    /**
     * Builds the six-part loop once and reuses it; every part repeats endlessly in REVERSE over
     * 1500 ms legs, so they stay in step.
     */
    public final void startIdleAnimation() {
        setPanelsVisibility(View.VISIBLE);

        if (idleAnimator == null) {
            float swipeOffset = getResources().getDimension(R.dimen.ipcall_idle_swipe_offset);
            // 14 of the 32 keyframes are zero, so the button rests for the first part of each
            // forward leg and shakes through the rest; with REVERSE, the shaking ends of
            // consecutive legs run back to back.
            ObjectAnimator swipeWiggleAnimator = ObjectAnimator.ofFloat(primaryButton,
                    "translationX", 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    0f, 0f, 0f, 0f, 0f, 0f, -swipeOffset, swipeOffset, -swipeOffset,
                    swipeOffset, -swipeOffset, swipeOffset, -swipeOffset, swipeOffset,
                    -swipeOffset, swipeOffset, -swipeOffset, swipeOffset, -swipeOffset,
                    swipeOffset, -swipeOffset, swipeOffset, -swipeOffset, swipeOffset
            );
            swipeWiggleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            swipeWiggleAnimator.setDuration(1500L);
            swipeWiggleAnimator.setRepeatMode(ValueAnimator.REVERSE);

            ObjectAnimator ringBobAnimator = createBobAnimator(ringView, ringTravel);

            // Alpha holds at 1, fades, then holds at 0 across the keyframes of each leg.
            ObjectAnimator pulseAnimator = ObjectAnimator.ofFloat(pulseView,
                    "alpha", 1f, 1f, 0f, 0f);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            pulseAnimator.setDuration(1500L);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);

            ObjectAnimator bobAnimator = createBobAnimator(primaryButton, bobDistance);

            // Read through TypedValue.getFloat so the value is a plain scale factor, not converted
            // to pixels.
            TypedValue scaleValue = new TypedValue();
            getResources().getValue(R.dimen.ipcall_wiggle_scale, scaleValue, true);
            float scaleAmount = scaleValue.getFloat();

            ObjectAnimator wiggleScaleXAnimator = ObjectAnimator.ofFloat(primaryButton,
                    "scaleX", 1f, scaleAmount);
            wiggleScaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
            wiggleScaleXAnimator.setDuration(1500L);
            wiggleScaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);

            ObjectAnimator wiggleScaleYAnimator = ObjectAnimator.ofFloat(primaryButton,
                    "scaleY", 1f, scaleAmount);
            wiggleScaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            wiggleScaleYAnimator.setDuration(1500L);
            wiggleScaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);

            idleAnimator = new AnimatorSet();
            idleAnimator.play(bobAnimator)
                    .with(wiggleScaleXAnimator)
                    .with(wiggleScaleYAnimator)
                    .with(swipeWiggleAnimator)
                    .with(ringBobAnimator)
                    .with(pulseAnimator);
        }

        // isStarted stays true while paused, so a set paused by a drag is resumed from where it
        // stopped rather than restarted.
        if (!idleAnimator.isStarted()) {
            idleAnimator.start();
        } else {
            idleAnimator.resume();
        }
    }

    /**
     * Maps progress/max to a fraction: the background tint blends transparent green toward
     * endColor1, the icon filter blends tint green toward endColor2, and the panels collapse.
     */
    public final void applyCallTint(float progress, float max, int endColor1,
                                    int endColor2, int rotationAngle,
                                    boolean rotateUpward) {
        float percent = progress / max;

        int fromColor = ContextColors.resolveColor(requireContext(),
                R.color.transparent_green);
        int toColor = ContextColors.resolveColor(requireContext(), endColor1);
        int startColor = ColorUtils.blend(fromColor, percent, toColor);
        ColorStateList startTint = new ColorStateList(new int[][]{
                new int[]{}
        }, new int[]{startColor});
        ViewCompatUtils.setBackgroundTintList(primaryButton, startTint);

        int filterStart = ColorUtils.blend(
                ContextColors.resolveColor(requireContext(), R.color.call_button_tint_green),
                percent,
                ContextColors.resolveColor(requireContext(), endColor2)
        );
        primaryButton.setColorFilter(filterStart, PorterDuff.Mode.MULTIPLY);

        int visibility = isShortScreen() ? View.GONE : View.INVISIBLE;
        setPanelsVisibility(visibility);

        if (!isTinted) {
            savedTranslationY = primaryButton.getTranslationY();
        }

        // Accept lifts the button by raw progress units above bobDistance; reject pushes it down
        // by at most bobDistance. Example for reject with progress 50 of 100 and bobDistance 20
        // px: fraction 0.5, translationY 30, rotation 67.5 degrees.
        float bobOffset = rotateUpward ? -progress : Math.abs(bobDistance * percent);
        primaryButton.setTranslationY(bobDistance + bobOffset);
        primaryButton.setRotation(rotationAngle * percent);

        isTinted = true;
    }

    @Override
    public final void onRejectProgress(int progress, int max) {
        if (idleAnimator != null && idleAnimator.isRunning()) {
            idleAnimator.pause();
        }

        int fromColor = R.color.call_button_tint_red;
        int toColor = R.color.transparent_red;
        applyCallTint(progress, max, fromColor, toColor, 135, false);
    }

    /**
     * Does nothing when detached, without a view, or with the panel already visible.
     */
    public final void showCallPanel(boolean showAnimation) {
        if (!isAdded()) {
            return;
        }
        if (getView() == null) {
            return;
        }

        if (callPanel.getVisibility() != View.VISIBLE) {
            callPanel.setEnabled(true);

            if (showAnimation) {
                // Starts one full panel height below its resting place and slides up over 300 ms;
                // listener id 0 then pins translation at 0 and alpha at 1.
                callPanel.setTranslationY(callPanel.getHeight());
                callPanel.setVisibility(View.VISIBLE);

                callPanel.animate()
                        .translationY(0f)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new CallAnimatorListener(this, 0));
            } else {
                callPanel.setVisibility(View.VISIBLE);
            }
        }
    }
}
