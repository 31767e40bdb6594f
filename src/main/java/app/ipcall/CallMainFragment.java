package app.ipcall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldenia.rcssdk.RcsCall;

import com.daldenia.vm.application.R;

import app.engine.CallManager;
import app.inapp.DatabaseObject;

/**
 * Upper part of the IP call screen: avatar, name and number of the caller, the call timer and
 * the hold and merge marks. It refreshes itself once a second (CallViewUpdater) while shown.
 * The views are built in code.
 */
public class CallMainFragment extends Fragment {
    public View topView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView infoView;
    public TextView callerView;
    public TextView durationView;
    public TextView holdView;
    public TextView mergeView;
    public View controlsView;
    public View footerView;
    /** True once the caller details were hidden (see IpCallDelayedTask). */
    public boolean hidden = false;
    /** Holder of the owning IpCallFragment (value) that ActionClickListener reads; may be null. */
    public DatabaseObject callHolder;
    public IpCallFragment owner;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kind 0 is the update that scheduleUpdate reposts every second; startAnimation posts its own
     * updaters of kinds 1 and 2.
     */
    private final CallViewUpdater updater = new CallViewUpdater(this, 0);

    /** True for a connected call. */
    public static boolean isCallActive(CallWrapper call) {
        // A null call counts as not active.
        return call != null && call.getState() == RcsCall.CallState.RCS_CALL_STATE_CONNECTED;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        topView = new View(context);
        // Weight-1 spacers with height 0: one above the content and two below. The free space
        // splits 1:2, so the caller block sits in the upper third.
        root.addView(topView, new LinearLayout.LayoutParams(1, 0, 1f));
        avatarView = new ImageView(context);
        avatarView.setImageResource(android.R.drawable.sym_action_call);
        root.addView(avatarView);
        nameView = addText(root, 24);
        callerView = addText(root, 16);
        infoView = addText(root, 14);
        durationView = addText(root, 16);
        holdView = addText(root, 14);
        holdView.setText("\u23F8");
        holdView.setVisibility(View.GONE);
        mergeView = addText(root, 14);
        mergeView.setText("\u2295");
        mergeView.setVisibility(View.GONE);
        // The call's buttons here: the keypad, which opens the dial pad for tones.
        Button keypad = new Button(context);
        keypad.setText(R.string.call_menu_keypad);
        // owner has to be set before a click; IpCallFragment sets it before committing this
        // fragment.
        keypad.setOnClickListener(view -> owner.showDialpad());
        controlsView = keypad;
        root.addView(controlsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(new View(context), new LinearLayout.LayoutParams(1, 0, 1f));
        footerView = new View(context);
        root.addView(footerView, new LinearLayout.LayoutParams(1, 0, 1f));
        return root;
    }

    private static TextView addText(LinearLayout root, int sizeSp) {
        TextView text = new TextView(root.getContext());
        text.setTextSize(sizeSp);
        text.setGravity(Gravity.CENTER);
        root.addView(text);
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshControls();
        scheduleUpdate();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending update ends the once-a-second cycle while paused; onResume starts
        // it again.
        handler.removeCallbacks(updater);
    }

    /** Shows name, number and state of the call in front. */
    public final void refreshControls() {
        // Can be called before the view exists or after it is gone, for example from
        // updateCallState.
        if (getView() == null) {
            return;
        }
        CallWrapper call = CallManager.currentCall;
        if (call == null) {
            return;
        }
        nameView.setText(call.getDisplayName(requireContext()));
        // The number shows under the name unless the name is the number.
        callerView.setText(TextUtils.equals(call.getDisplayNumber(), nameView.getText()) ? "" : call.getDisplayNumber());
        // This runs after updateCallButtons has shown the controls, so a ringing call keeps them
        // hidden anyway.
        if (call == CallManager.incomingCall) {
            controlsView.setVisibility(View.GONE);
        }
        if (!isCallActive(call)) {
            // Only cleared here; the once-a-second update writes the time of a connected call.
            durationView.setText("");
        }
        holdView.setVisibility(call.isLocallyHeld() || call.isRemotelyHeld() ? View.VISIBLE : View.GONE);
        mergeView.setVisibility(call.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE ? View.VISIBLE : View.GONE);
    }

    /** Runs the timer update again in a second, while the fragment is resumed. */
    public final void scheduleUpdate() {
        // Removing first keeps a single pending update, however often this is called. Without it,
        // updates would pile up and run several times a second.
        handler.removeCallbacks(updater);
        // Once the fragment is not resumed, nothing is posted and the cycle stops.
        if (isResumed()) {
            handler.postDelayed(updater, 1000L);
        }
    }

    public final void setControlsVisible(boolean visible) {
        if (controlsView != null) {
            controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Fades in the caller details, the timer and the marks. */
    public final void startAnimation() {
        if (getView() == null) {
            return;
        }
        // Kind 1 runs at once and kind 2 150 ms later, so the two parts fade in one after the
        // other.
        handler.post(new CallViewUpdater(this, 1));
        handler.postDelayed(new CallViewUpdater(this, 2), 150L);
    }

    /** The call buttons show only with a single call. */
    public final void updateCallButtons(boolean showControls) {
        setControlsVisible(showControls);
        refreshControls();
    }
}
