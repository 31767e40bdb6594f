/*
 * Builds the in-call button panel and keeps each button's visibility, selection and enabled state
 * in line with the calls and audio routes held by CallManager. onViewCreated binds the buttons,
 * gives each one a MenuButtonListener with its action code, and leaves the panel disabled and
 * invisible. updateButtons and onMenuUpdate change nothing until a context exists and panelView is
 * enabled. updateButtons recomputes every button from CallManager's current, second and pending
 * calls and the RCS conference limits, while onMenuUpdate refreshes only the speaker or mute
 * button. hideMenu disables the panel first so later refreshes stop, then hides it, optionally
 * through a shrink-and-fade animation.
 */
package app.ipcall;

import com.daldenia.vm.application.R;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.utils.IpCallMenuButton;

import app.engine.CallManager;
import app.engine.DialerEngine;
import app.inapp.MultiWrapper;
import app.rcs.ProfileUtils;

public class IpCallMenuFragment extends CallControlsFragmentBase {

    /**
     * Click handling in MenuButtonListener is skipped while this is null, and its target is cast
     * to IpCallFragment there.
     */
    public MultiWrapper presenter;
    public IpCallMenuButton speakerButton;
    public View swapButton, endCallButton, muteButton, holdButton, keypadButton, mergeButton, manageButton, addButton;
    /**
     * Read once when the fragment is constructed, defaulting to true; when false the hold button
     * stays gone and updateButtons leaves hold and swap untouched.
     */
    public final boolean supportsHold = ProfileUtils.getBoolean("network_supports_hold", true);

    /**
     * Does nothing if the fragment is hidden, has no view yet, or the panel is not visible.
     * Disabling the panel comes first so updateButtons and onMenuUpdate stop changing buttons
     * during and after the hide. With animate the panel shrinks to 20% and fades out over 200 ms,
     * and PreviewAnimatorListener in mode 1 makes it invisible when the animation ends; scale and
     * alpha are left at their shrunken values.
     */
    public final void hideMenu(boolean animate) {
        if (!isHidden() && getView() != null && panelView.getVisibility() == View.VISIBLE) {
            panelView.setEnabled(false);
            if (animate) {
                // Kept visible so the animation can be seen; the end listener switches it to
                // invisible.
                panelView.setVisibility(View.VISIBLE);
                panelView
                        .animate()
                        .scaleX(0.2f)
                        .scaleY(0.2f)
                        .alpha(0.0f)
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new PreviewAnimatorListener(this, 1));
            } else {
                panelView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Picks caption and icon resource ids and the selected state from the number of routes and the
     * active route reported by CallManager. With more than two routes each known route 0 to 3 has
     * its own look, and routes 1 to 3 show as selected; with exactly two routes the default
     * caption and icon are kept and only route 1 marks the button selected. For example two routes
     * with route 1 active give a selected button with the default caption and icon.
     */
    public final void updateSpeakerButton() {
        int numberOfRoutes = CallManager.getAudioRoutes().size();
        int route = CallManager.getAudioRoute();
        boolean selected = false;
        int icon = 2131230896;
        int caption = 2131886489;

        // Three or more routes: a click opens a route picker, so the button shows which route is
        // active.
        if (numberOfRoutes > 2) {
            switch (route) {
                case 0:
                    caption = 2131886488;
                    icon = 2131230894;
                    break;
                case 1:
                    selected = true;
                    break;
                case 2:
                    selected = true;
                    caption = 2131886482;
                    icon = 2131230892;
                    break;
                case 3:
                    selected = true;
                    caption = 2131886481;
                    icon = 2131230890;
                    break;
                // An unknown route zeroes caption and icon, so the final block is skipped and the
                // button keeps whatever it showed before.
                default:
                    RcsLog.e("IpCallMenuFragment", "updateSpeakerButtonState %d", route);
                    caption = 0;
                    icon = 0;
                    break;
            }
        }
        else if (numberOfRoutes > 1) {
            if (route == 1) {
                selected = true;
            }
        } else {
            // A single route or none, so hide the button.
            selected = true;
            caption = 0;
            icon = 0;
            speakerButton.setVisibility(View.GONE);
        }
        // Passes for every known route when there are two or more routes; the hidden case and
        // unknown routes fail this test.
        if (icon != 0 && caption != 0) {
            // Re-enable the button in case a click disabled it.
            speakerButton.setEnabled(true);
            speakerButton.setVisibility(View.VISIBLE);

            speakerButton.setSelected(selected);
            speakerButton.setText(caption);
            speakerButton.setImageResource(icon);

        }

    }

    /**
     * Inflated without attaching, since the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ip_call_menu, viewGroup, false);
    }

    /**
     * Recomputes every button only while a context exists and the panel is enabled, so nothing
     * changes while the panel is hidden or before it is first enabled. The speaker and mute
     * buttons are refreshed first, then hold, swap, merge, manage and add are shown or removed
     * from CallManager's state, and the keypad button is always left gone.
     */
    @Override
    public final void updateButtons() {
        boolean enabled = panelView.isEnabled();
        if (getContext() != null) {
            if (enabled && panelView.isEnabled()) {
                updateSpeakerButton();
                muteButton.setEnabled(true);
                boolean muted = CallManager.isMuted();
                muteButton.setSelected(muted);
                // A single connected call shows the hold button, selected while that call is held
                // locally.
                if (supportsHold) {
                    int calls = CallManager.getCallCount();
                    CallWrapper call = CallManager.currentCall;
                    boolean singleConnectedCall = calls == 1 && call != null && call.getState() == RcsCall.CallState.RCS_CALL_STATE_CONNECTED;
                    if (singleConnectedCall) {
                        boolean held = call.isLocallyHeld();
                        call.getState();
                        holdButton.setVisibility(View.VISIBLE);
                        holdButton.setSelected(held);
                    } else if (holdButton.getVisibility() == View.INVISIBLE) {
                        if (CallManager.currentCall != null && CallManager.currentCall.getState() == RcsCall.CallState.RCS_CALL_STATE_CONNECTED && CallManager.secondCall != null && CallManager.secondCall.isLocallyHeld()) {
                            holdButton.setVisibility(View.GONE);
                        }
                    } else {
                        holdButton.setVisibility(View.GONE);
                    }
                }
                if (supportsHold) {
                    CallWrapper call1 = CallManager.currentCall;
                    CallWrapper call2 = CallManager.secondCall;
                    // Swap needs two calls that are both connected or updating; for example a
                    // connected current call and an updating second call show swap, while a second
                    // call in any other state hides it.
                    boolean isTwo = (
                            call1 != null
                            && (call1.getState() == RcsCall.CallState.RCS_CALL_STATE_CONNECTED || call1.getState() == RcsCall.CallState.RCS_CALL_STATE_UPDATING)
                            && call2 != null
                            && (call2.getState() == RcsCall.CallState.RCS_CALL_STATE_CONNECTED || call2.getState() == RcsCall.CallState.RCS_CALL_STATE_UPDATING)
                    );
                    if (isTwo) {
                        swapButton.setVisibility(View.VISIBLE);
                    } else {
                        swapButton.setVisibility(View.GONE);
                    }
                }
                // Merge is considered in two cases: the default dialer on API 33 or later whose
                // current call is a Telecom call with no RCS call attached, or an RCS user agent
                // that allows more than one call per conference; because && binds tighter than ||,
                // the first five tests form one group.
                if (DialerEngine.isDefaultDialer() && Build.VERSION.SDK_INT >= 33 && CallManager.currentCall != null && (CallManager.currentCall instanceof TelecomCallAdapter) && CallManager.currentCall.rcsCall == null
                        || CallManager.useragent != null && CallManager.useragent.mCalls.getMaxCallsInConference() > 1
                ) {
                    CallWrapper call1 = CallManager.currentCall;
                    CallWrapper call2 = CallManager.secondCall;
                    if (call1 != null
                            && call2 != null
                    ) {
                        // For Telecom calls merge is hidden only when exactly one of the two calls
                        // has an RCS call; two with or two without are both mergeable.
                        if (call1 instanceof TelecomCallAdapter) {
                            RcsCall rcsCall2 = call1.rcsCall;
                            RcsCall rcsCall3 = call2.rcsCall;
                            if (
                                    rcsCall2 == null && rcsCall3 != null
                                    || rcsCall2 != null && rcsCall3 == null
                            ) {
                                mergeButton.setVisibility(View.GONE);
                            } else {
                                mergeButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            boolean visible = false;
                            RcsUseragent sdk = CallManager.useragent;
                            if (sdk == null) {
                                mergeButton.setVisibility(View.GONE);
                            } else {
                                int conferenceMax = sdk.mCalls.getMaxCallsInConference();
                                RcsCall rcsCall1 = call1.rcsCall;
                                RcsCall rcsCall2 = call2.rcsCall;
                                // The RCS path needs both RCS calls, with the second held locally
                                // and the first connected or updating.
                                if (rcsCall1 == null || rcsCall2 == null || !rcsCall2.isLocallyHeld() || (rcsCall1.getState() != RcsCall.CallState.RCS_CALL_STATE_CONNECTED && rcsCall1.getState() != RcsCall.CallState.RCS_CALL_STATE_UPDATING)) {
                                    visible = false;
                                } else {
                                    // Two plain calls can always merge; if one is a conference,
                                    // its member count must be below the conference limit, the
                                    // first call's count being used when both are conferences. For
                                    // example with a limit of 5, a conference of 4 shows merge and
                                    // one of 5 hides it.
                                    if (rcsCall1.getType() != RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE && rcsCall2.getType() != RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                                        visible = true;
                                    } else {
                                        int count = -1;
                                        if (rcsCall1.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                                            count = CallManager.useragent.mCalls.getConferenceCallCount(rcsCall1);
                                        } else if (rcsCall2.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                                            count = CallManager.useragent.mCalls.getConferenceCallCount(rcsCall2);
                                        }
                                        // count stays -1 only if neither type matched, which keeps
                                        // merge hidden.
                                        visible = count != -1 && count < conferenceMax;
                                    }
                                }
                                if (visible) {
                                    mergeButton.setVisibility(View.VISIBLE);
                                } else {
                                    mergeButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        mergeButton.setVisibility(View.GONE);
                    }
                } else {
                    mergeButton.setVisibility(View.GONE);
                }
                // Manage is offered only while the current call is a conference.
                if (CallManager.currentCall != null && CallManager.currentCall.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                    manageButton.setVisibility(View.VISIBLE);
                } else {
                    manageButton.setVisibility(View.GONE);
                }
                // Add requires hold support, an intent able to start the add-call flow, a current
                // call that is connected or updating, and no pending or second call.
                if (supportsHold && IpCallFragment.getAddCallIntent(requireContext()) != null && CallManager.currentCall != null && CallManager.pendingCall == null && CallManager.secondCall == null && (CallManager.currentCall.getState() == RcsCall.CallState.RCS_CALL_STATE_CONNECTED || CallManager.currentCall.getState() == RcsCall.CallState.RCS_CALL_STATE_UPDATING)) {
                    CallWrapper call = CallManager.currentCall;
                    if (!(call instanceof TelecomCallAdapter) && CallManager.currentCall.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                        // Relies on the user agent being set whenever the current call is a
                        // non-Telecom conference; a conference at its limit, for example 5 of 5
                        // members, removes the add button.
                        int callsMax = CallManager.useragent.mCalls.getMaxCallsInConference();
                        int callsNow = CallManager.useragent.mCalls.getConferenceCallCount(CallManager.currentCall.rcsCall);
                        if (callsNow >= callsMax) {
                            addButton.setVisibility(View.GONE);
                        } else {
                            addButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Outside an RCS conference a call can always be added.
                        addButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    addButton.setVisibility(View.GONE);
                }
                // The keypad button is always removed here, undoing any other visibility.
                keypadButton.setVisibility(View.GONE);
                return;
            }
        }
    }

    /**
     * Binds each button and gives every MenuButtonListener an action code 0 to 8 that selects its
     * click behaviour. Hold starts INVISIBLE rather than GONE when holding is supported, so it
     * keeps its space until updateButtons decides; every other optional button starts gone.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        speakerButton = view.findViewById(R.id.speaker);
        endCallButton = view.findViewById(R.id.end_call);
        muteButton = view.findViewById(R.id.mute);
        holdButton = view.findViewById(R.id.hold);
        if (!supportsHold) {
            holdButton.setVisibility(View.GONE);
        } else {
            holdButton.setVisibility(View.INVISIBLE);
        }
        keypadButton = view.findViewById(R.id.keypad);
        keypadButton.setVisibility(View.GONE);
        mergeButton = view.findViewById(R.id.merge);
        mergeButton.setVisibility(View.GONE);
        swapButton = view.findViewById(R.id.swap);
        swapButton.setVisibility(View.GONE);
        manageButton = view.findViewById(R.id.manage);
        manageButton.setVisibility(View.GONE);
        addButton = view.findViewById(R.id.add);
        addButton.setVisibility(View.GONE);
        // panelView is assigned here, so updateButtons, onMenuUpdate and hideMenu must not run
        // before this method.
        panelView = view.findViewById(R.id.preview_view);
        speakerButton.setOnClickListener(new MenuButtonListener(this, 0));
        endCallButton.setOnClickListener(new MenuButtonListener(this, 1));
        muteButton.setOnClickListener(new MenuButtonListener(this, 2));
        keypadButton.setOnClickListener(new MenuButtonListener(this, 3));
        holdButton.setOnClickListener(new MenuButtonListener(this, 4));
        swapButton.setOnClickListener(new MenuButtonListener(this, 5));
        mergeButton.setOnClickListener(new MenuButtonListener(this, 6));
        manageButton.setOnClickListener(new MenuButtonListener(this, 7));
        addButton.setOnClickListener(new MenuButtonListener(this, 8));
        // Starts disabled and invisible; the refresh methods do nothing until the panel is
        // enabled.
        panelView.setEnabled(false);
        panelView.setVisibility(View.INVISIBLE);
    }

    /**
     * Lighter refresh with the same context and enabled-panel guard as updateButtons: mode 1
     * refreshes only the speaker button, and any other mode re-enables the mute button and shows
     * the current mute state, undoing the disable done on a mute click.
     */
    @Override
    public final void onMenuUpdate(int mode) {
        boolean enabled = panelView.isEnabled();
        if (getContext() != null) {
            if (enabled && panelView.isEnabled()) {
                if (mode == 1) {
                    updateSpeakerButton();
                } else {
                    muteButton.setEnabled(true);
                    boolean muted = CallManager.isMuted();
                    muteButton.setSelected(muted);
                }
            }
        }
    }
}
