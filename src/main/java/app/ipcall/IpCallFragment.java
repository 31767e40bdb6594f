package app.ipcall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.vm.application.ipcall.IpCallActivity;
import com.daldenia.vm.application.ipcall.IpCallManagementFragment;

import app.engine.CallManager;
import app.engine.CallbackHandler;
import app.inapp.ActionClickListener;
import app.inapp.MultiWrapper;

/**
 * The primary fragment of the IP call screen ("PrimaryFragment" of IpCallActivity). It stacks
 * four child fragments: the caller and call state (CallMainFragment), the answer/reject controls
 * (IpCallControlsFragment), the in-call menu (IpCallMenuFragment) and the DTMF dialpad
 * (DialpadFragment), and keeps them in step with the calls.
 */
public class IpCallFragment extends CallControlsFragmentBase {
    /** Call screen activity, set when attached. */
    public IpCallHost callHost;
    public CallMainFragment callMainFragment;
    public IpCallControlsFragment controlsFragment;
    public IpCallMenuFragment menuFragment;
    public DialpadFragment dialpadFragment;
    /** The panel over the call view that back closes first: the dialpad. */
    public DialpadFragment overlay;
    /** Whether the open panel (the dialpad) can be closed; hides the base class's view. */
    public final CallPanel callPanel = new CallPanel();
    /** Background of the screen; the wallpaper is put under it once laid out. */
    public View backgroundView;

    /** The panel state that ActionClickListener asks before closing it. */
    public final class CallPanel {
        public boolean isCloseable() {
            // True only while the dialpad exists and is open; back and close check this first.
            return dialpadFragment != null && dialpadFragment.isDialpadOpen();
        }
    }

    /** The call whose video screen was opened, so that a call with video opens it once. */
    public String videoCallId;

    /** Registered with the call manager while the screen is started: call and audio changes refresh the views. */
    public final CallbackHandler callListener = new CallbackHandler() {
        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public void onEvent(String dtmf, String callId) {
        }

        @Override
        public void reset() {
            // Posts the call-state refresh (task 3) instead of running it here.
            onCallStateChanged();
            // The conference list follows the calls too (it hides when the conference is gone).
            if (callHost instanceof IpCallActivity) {
                IpCallManagementFragment list = ((IpCallActivity) callHost).managementFragment;
                // Only while the list has a view; otherwise there is nothing to refresh.
                if (list != null && list.getView() != null) {
                    list.onCallsChanged();
                }
                // So does the other call's name above it.
                Fragment other = ((IpCallActivity) callHost).findFragment("SecondaryFragment");
                if (other instanceof CallerNameFragment && other.getView() != null) {
                    ((CallerNameFragment) other).onCallStateChanged();
                }
            }
        }

        @Override
        public void setState(int kind) {
            // kind is not looked at. Every state change runs the same full refresh.
            updateCallState(false);
        }
    };

    public IpCallFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a stopped screen gets no call events.
        // onStop removes the same instance.
        CallManager.addCallback(callListener);
        // Swiping the answer button up answers the ringing call, down declines it.
        SwipeTouchListener swipe = new SwipeTouchListener(requireContext());
        swipe.listeners.add(controlsFragment);
        controlsFragment.primaryButton.setOnTouchListener(swipe);
    }

    @Override
    public void onStop() {
        super.onStop();
        CallManager.removeCallback(callListener);
    }

    /**
     * Intent that opens this app's dialler to add a call, or null when nothing handles it (then
     * the add button is hidden).
     */
    public static Intent getAddCallIntent(Context context) {
        // The action is built from the package name, for example "pkg" gives
        // "pkg.ACTION_DIAL_CALL". setPackage keeps other apps from taking it.
        Intent intent = new Intent(context.getPackageName() + ".ACTION_DIAL_CALL");
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The add-call button depends on this null; only activities in this package can match.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    /** Hold, swap and merge are refused while a call is being set up. */
    public static boolean isCallActionBlocked() {
        // Either call being set up blocks the action.
        return CallManager.outgoingCall != null || CallManager.pendingCall != null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // callHost stays null for a host that is not an IpCallHost. The listener's instanceof
        // checks then skip the conference list and the other call's name.
        if (context instanceof IpCallHost) {
            callHost = (IpCallHost) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callHost = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Focusable in touch mode so that requestFocus in onViewCreated succeeds and the key
        // listener receives the back key.
        root.setFocusableInTouchMode(true);
        rootView = root;
        fragmentView = root;
        // The root view, fragment view and background are all the same FrameLayout.
        backgroundView = root;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout root = (FrameLayout) view;
        // Containers added later are drawn on top, so this order is the z-order: the dialpad
        // covers the menu, the controls and the caller view.
        int mainId = addContainer(root);
        int controlsId = addContainer(root);
        int menuId = addContainer(root);
        int dialpadId = addContainer(root);

        callMainFragment = new CallMainFragment();
        controlsFragment = new IpCallControlsFragment();
        menuFragment = new IpCallMenuFragment();
        dialpadFragment = new DialpadFragment();
        // The dialpad is also the overlay that back closes first.
        overlay = dialpadFragment;
        dialpadFragment.closeButtonListener = new ActionClickListener(5, this);
        MultiWrapper presenter = new MultiWrapper(0, false);
        presenter.target = this;
        menuFragment.presenter = presenter;
        callMainFragment.owner = this;

        // commitNow creates the child fragments at once, so their fields and views exist before
        // onStart and before the task posted below runs.
        getChildFragmentManager().beginTransaction()
                .replace(mainId, callMainFragment, "CallMain")
                .replace(controlsId, controlsFragment, "CallControls")
                .replace(menuId, menuFragment, "CallMenu")
                .replace(dialpadId, dialpadFragment, "CallDialpad")
                .commitNow();

        view.getViewTreeObserver().addOnGlobalLayoutListener(new WallpaperLayoutListener(this, view));
        view.setOnKeyListener(new IpCallKeyListener(this));
        view.requestFocus();
        // Posted, so it runs after onViewCreated returns and the children are in place.
        handler.post(new IpCallDelayedTask(this, 2));
    }

    private static int addContainer(FrameLayout root) {
        FrameLayout container = new FrameLayout(root.getContext());
        int id = View.generateViewId();
        container.setId(id);
        root.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return id;
    }

    /** Refreshes the child views; showControls when exactly one call is left. */
    public final void updateCallState(boolean showControls) {
        // Call events can arrive after the fragment is removed; then nothing is touched.
        if (!isAdded()) {
            return;
        }
        if (callMainFragment != null) {
            callMainFragment.refreshControls();
        }
        if (controlsFragment != null) {
            controlsFragment.updateButtons();
        }
        // The menu's panelView is null until the menu fragment has set it; the menu is skipped
        // until then.
        if (menuFragment != null && menuFragment.panelView != null) {
            // The in-call buttons show while a call is in front that is not ringing.
            CallWrapper call = CallManager.currentCall;
            if (call != null && call != CallManager.incomingCall) {
                menuFragment.panelView.setEnabled(true);
                menuFragment.panelView.setVisibility(View.VISIBLE);
            } else {
                menuFragment.hideMenu(false);
            }
            // The speaker button hides with a single audio route (updateSpeakerButton); routes come and go during a call.
            menuFragment.speakerButton.setVisibility(View.VISIBLE);
            menuFragment.updateButtons();
            // A call with video opens the video screen, as the menu's video (keypad id) button does.
            if (call != null && call.rcsCall != null && !call.getCallId().equals(videoCallId)
                    && call.getState() == RcsCall.CallState.RCS_CALL_STATE_CONNECTED && call.rcsCall.getMediaState(RcsCall.RCS_STREAM_VIDEO_IN) == RcsCall.CallStreamState.RCS_STREAM_STATE_CONNECTED) {
                videoCallId = call.getCallId();
                // Runs the same action as a tap on the menu's video (keypad id) button.
                new MenuButtonListener(menuFragment, 3).onClick(menuFragment.keypadButton);
            }
        }
    }

    @Override
    public void onCallStateChanged() {
        // Posted to the main handler instead of run here, so the refresh happens on the UI thread
        // after the current event.
        handler.post(new IpCallDelayedTask(this, 3));
    }

    @Override
    public void onCallsChanged() {
        // Exactly one call left shows the call buttons; with two or more they stay hidden.
        updateCallState(CallManager.getCallCount() == 1);
    }

    /** Opens the dialpad over the call view. */
    public final void showDialpad() {
        // Posted, so opening the dialpad from a click finishes the current event first.
        handler.post(new IpCallDelayedTask(this, 1));
    }

    public final void closePanel() {
        if (dialpadFragment != null) {
            dialpadFragment.setDialpadVisible(false);
        }
    }

    public final void hideOverlay() {
        closePanel();
    }

    /** Back key while the dialpad is open closes it. */
    public final void handleBack() {
        closePanel();
    }

    public final void endCall() {
        CallManager.endCall();
    }
}
