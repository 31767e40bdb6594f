/*
 * Handles clicks on the in-call menu buttons, one instance per button, with the action code chosen
 * in IpCallMenuFragment.onViewCreated selecting the behaviour: 0 speaker, 1 end call, 2 mute, 3
 * keypad, 4 hold, 5 swap, 6 merge, 7 manage and 8 add call. Each action does nothing while the
 * fragment's presenter is null, and reaches the IpCallFragment through presenter.target. Call
 * actions go through CallManager and CallWrapper, and hold, swap and merge are refused with a
 * toast while IpCallFragment reports call actions as blocked.
 */
package app.ipcall;

import com.daldenia.vm.application.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.ipcall.IpCallActivity;
import com.daldenia.vm.application.ipcall.IpCallManagementFragment;

import app.engine.CallManager;
import app.engine.CallbackHandler;
import app.inapp.ViewActionRunnable;
import app.ui.ViewAnimations;
import app.ui.toast.ToastHelper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public final class MenuButtonListener implements android.view.View.OnClickListener {

    /**
     * The menu whose buttons this listener drives and whose presenter leads to the call screen.
     */
    public final IpCallMenuFragment fragment;
    /**
     * Selects the branch in onClick; any value outside 0 to 7 runs the add-call branch.
     */
    public final int action;

    public MenuButtonListener(IpCallMenuFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        boolean swapped = false;
        switch (action) {
            case 0:
                if (fragment.presenter != null) {
                    if (CallManager.getAudioRoutes().size() < 3) {
                        // The route is toggled directly; the button is enabled again
                        // when the speaker button state is updated.
                        fragment.speakerButton.setEnabled(false);
                    }
                    // The cast requires getAudioRoutes to return an ArrayList, since the list is
                    // changed below by remove.
                    ArrayList<Integer> routes = (ArrayList<Integer>) CallManager.getAudioRoutes();
                    if (routes.size() > 2) {
                        // More than two routes opens a route picker in the call fragment's child
                        // fragment manager instead of switching directly.
                        new IpCallAudioRouteFragment().show(((IpCallFragment) fragment.presenter.target).getChildFragmentManager(), "IpCallAudioRoutes");
                    } else if (!routes.isEmpty()) {
                        // Switch to the other route.
                        routes.remove(Integer.valueOf(CallManager.getAudioRoute()));
                        if (!routes.isEmpty()) {
                            CallManager.setAudioRoute(routes.get(0));
                        } else {
                            RcsLog.e("IpCallFragment", "onSpeakerButtonClicked single route only!");
                        }
                    } else {
                        RcsLog.e("IpCallFragment", "onSpeakerButtonClicked no routes!");
                    }
                }
                break;
            case 1:
                if (fragment.presenter != null) {
                    ((IpCallFragment) fragment.presenter.target).endCall();
                }
                break;
            case 2:
                if (fragment.presenter != null) {
                    // Disabled until the new mute state is reported back.
                    fragment.muteButton.setEnabled(false);
                    CallManager.setMuted(!CallManager.isMuted(), false);
                }
                break;
            case 3:
                if (fragment.presenter != null) {
                    // The host must be an IpCallActivity, since it is cast without a check.
                    IpCallHost host = ((IpCallFragment) fragment.presenter.target).callHost;
                    if (host != null) {
                        IpCallActivity callActivity = (IpCallActivity) host;
                        Fragment primaryFragment = callActivity.findFragment("PrimaryFragment");
                        Fragment secondaryFragment = callActivity.findFragment("SecondaryFragment");
                        Fragment contentFragment = callActivity.findFragment("ContentFragment");
                        // The video screen is made the first time it is asked for.
                        contentFragment = contentFragment != null ? contentFragment : new IpCallVideoFragment();
                        if (contentFragment != null) {
                            FragmentManager fragmentManager = callActivity.getSupportFragmentManager();
                            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // Fade in and out on enter and exit; no pop animations are given.
                            transaction.setCustomAnimations(R.anim.fragment_fade_in_short, R.anim.fragment_fade_out_short, 0, 0);
                            // The primary and secondary screens are hidden, not removed, so they
                            // keep their state for when the content screen is left.
                            if (primaryFragment != null && primaryFragment.isAdded()) {
                                transaction.hide(primaryFragment);
                            }
                            if (secondaryFragment != null && secondaryFragment.isAdded()) {
                                transaction.hide(secondaryFragment);
                            }
                            // The fragment tagged ContentFragment must be an IpCallVideoFragment
                            // or this cast throws.
                            IpCallVideoFragment keypadFragment = (IpCallVideoFragment) contentFragment;
                            // An already added fragment is only shown again; otherwise it is added
                            // to the activity's content container under the same tag, so later
                            // clicks find it.
                            if (contentFragment.isAdded()) {
                                transaction.show(contentFragment);
                            } else {
                                transaction.add(2131362518, contentFragment, "ContentFragment");
                            }
                            // The runnable with action 5 is run on the video fragment only after
                            // the transaction has been executed.
                            transaction.runOnCommit(new ViewActionRunnable(5, keypadFragment));
                            transaction.commit();
                        }
                    }
                }
                break;
            case 4:
                if (fragment.presenter != null) {
                    // While call actions are blocked the click only shows a call-failed toast.
                    if (IpCallFragment.isCallActionBlocked()) {
                        ToastHelper.show(((IpCallFragment) fragment.presenter.target).getContext(), R.string.IPCALL_CALL_FAILED);
                    } else {
                        CallWrapper call = CallManager.currentCall;
                        if (call != null) {
                            // Toggles the current call: a locally held call is resumed, any other
                            // is put on hold.
                            if (call.isLocallyHeld()) {
                                call.resume();
                            } else {
                                call.hold();
                            }
                        }
                    }
                }
                break;
            case 5:
                if (fragment.presenter != null) {
                    if (IpCallFragment.isCallActionBlocked()) {
                        ToastHelper.show(((IpCallFragment) fragment.presenter.target).getContext(), R.string.IPCALL_CALL_FAILED);
                    } else {
                        if (CallManager.currentCall != null) {
                            CallWrapper secondCall = CallManager.secondCall;
                            if (secondCall != null && secondCall.isLocallyHeld()) {
                                // Swapping is done by holding the current call.
                                swapped = CallManager.currentCall.hold();
                            }
                        }
                        // Also logs when there is no current call or the second call is not held,
                        // since swapped then stays false.
                        if (!swapped) {
                            RcsLog.e("IpCallFragment", "onSwapButtonClicked failed");
                        }
                    }
                }
                break;
            case 6:
                if (fragment.presenter != null) {
                    if (IpCallFragment.isCallActionBlocked()) {
                        ToastHelper.show(((IpCallFragment) fragment.presenter.target).getContext(), R.string.IPCALL_CALL_FAILED);
                    } else {
                        CallWrapper call1 = CallManager.currentCall;
                        CallWrapper call2 = CallManager.secondCall;

                        // Merge is refused when either call or the user agent is missing, or when
                        // one call is a Telecom call and the other is not; short-circuit
                        // evaluation means mergeWith runs only after these checks pass, and its
                        // false result counts as failure too.
                        if (call1 == null || call2 == null || CallManager.useragent == null
                                || ((call1 instanceof TelecomCallAdapter) && !(call2 instanceof TelecomCallAdapter))
                                || (!(call1 instanceof TelecomCallAdapter) && (call2 instanceof TelecomCallAdapter))
                                || !call1.mergeWith(call2)
                        ) {
                            RcsLog.e("IpCallFragment", "onMergeButtonClicked failed");
                        } else {
                            // A Telecom call that also carries an RCS call is registered with the
                            // native connection service as a conference of the two call ids.
                            if ((call1 instanceof TelecomCallAdapter) && call1.rcsCall != null) {
                                // The connection service method is looked up reflectively.
                                Object[] arguments = {
                                        RcsApplication.instance.getApplicationContext(),
                                        call1.getCallId(),
                                        call2.getCallId()};
                                try {
                                    Class[] parameterTypes = {Context.class, String.class, String.class};
                                    // addConference is called as a static method: the class object
                                    // passed as receiver is ignored by invoke for static methods.
                                    // Any failure is only logged and the merge carries on.
                                    NativeConnectionService.class.getMethod("addConference", parameterTypes)
                                            .invoke(NativeConnectionService.class, arguments);
                                } catch (Exception exception) {
                                    RcsLog.e("NativeDialler", "invokeAddConference", exception);
                                }
                            }

                            // After a merge only one call remains, so the second slot is cleared
                            // before the current call is chosen.
                            CallManager.secondCall = null;

                            ArrayList<CallbackHandler> handlers;
                            // Whichever call is now a conference becomes current, the first call
                            // taking priority, and every registered callback is told the calls
                            // changed; if neither is a conference the current call stays and no
                            // callback runs.
                            if (call1.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                                CallManager.currentCall = call1;
                                handlers = CallManager.callbacks;
                                for (int i = 0; i < handlers.size(); i = i+1) {
                                    handlers.get(i).onCallsChanged();
                                }
                            } else if (call2.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                                CallManager.currentCall = call2;
                                handlers = CallManager.callbacks;
                                for (int i2 = 0; i2 < handlers.size(); i2 = i2+1) {
                                    handlers.get(i2).onCallsChanged();
                                }
                            }
                        }
                    }
                }
                break;
            case 7:
                if (fragment.presenter != null) {
                    IpCallActivity callActivity = null;
                    // callActivity stays null without a host, and then nothing happens.
                    IpCallHost host = ((IpCallFragment) fragment.presenter.target).callHost;
                    if (host != null) {
                        callActivity = (IpCallActivity) host;
                    }
                    if (callActivity != null) {
                        // managementFragment is used without a null check, so it must be set
                        // whenever the activity is.
                        IpCallManagementFragment managementFragment = callActivity.managementFragment;
                        View panelView = managementFragment.panelView;
                        // With no panel view yet the click is ignored; otherwise the panel is
                        // faded in and its list refreshed.
                        if (panelView != null) {
                            ViewAnimations.animateVisibility(panelView, View.VISIBLE);
                            managementFragment.updateList();
                        }
                    }
                }
                break;
            default: // action == 8
                if (fragment.presenter != null) {
                    Fragment ipCallFragment = (IpCallFragment) fragment.presenter.target;
                    // updateButtons shows the add button only when this intent is non-null, so a
                    // null here is logged as unexpected.
                    Intent add = IpCallFragment.getAddCallIntent(ipCallFragment.requireContext());
                    if (add != null) {
                        ipCallFragment.startActivity(add);
                    } else {
                        RcsLog.e("IpCallFragment", "onAddButtonClicked Add button should not be available!");
                    }
                }
                break;
        }
    }
}
