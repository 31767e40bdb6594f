/*
 * Click handler for the dialpad screen whose action is chosen by the index given at construction.
 * Index 0 places a call or recalls a number, 1 collapses the dialpad into the call button, 2
 * expands it again, and any other value flips the SIM toggle and its label. Every branch reads and
 * changes views and state held on the owning DialpadFragment, so those views must exist before a
 * click arrives.
 */
package app.inapp;

import com.daldenia.vm.application.R;

import android.content.Intent;
import android.media.ToneGenerator;
import android.net.Uri;
import android.telecom.PhoneAccountHandle;
import android.text.TextUtils;
import android.view.View;

import app.intents.ConversationIntents;
import app.engine.UserAgentManager;
import app.rcs.ConfigUtils;
import app.helpers.CallStateHelper;
import app.setup2.PermissionChecker;
import app.compat.ContextColors;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsUseragent;

public final class DialpadClickListener implements View.OnClickListener {
    public final DialpadFragment owner;
    /**
     * Fixed per listener, so each action needs its own instance.
     */
    public final int index;

    public DialpadClickListener(DialpadFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                DialpadFragment fragment = this.owner;
                // Any playing key tone is stopped, and its generator is released and set to null,
                // so later users must check it for null.
                ToneGenerator toneGenerator = fragment.toneGenerator;
                if (toneGenerator != null) {
                    toneGenerator.stopTone();
                    this.owner.toneGenerator.release();
                    this.owner.toneGenerator = null;
                }

                String text = fragment.dialpad.getText();
                if (!text.isEmpty()) {
                    // The text is cleared before any check, so even a number that ends the handler
                    // early is removed from the dialpad.
                    fragment.dialpad.setTextAndSelection(0, "");
                    if (ContactRepository.isOwnNumber(text)) {
                        return;
                    }

                    // service codes (*...# or #...#) are dialed directly
                    if (PermissionChecker.isGranted("android.permission.CALL_PHONE") && text.length() > 2 && (text.startsWith("*") || text.startsWith("#")) && text.endsWith("#") && ConfigUtils.isDialerSupported() && androidx.viewpager2.widget.b_2.q(fragment.requireContext())) {
                        Uri uri = Uri.parse("tel:" + Uri.encode(text));
                        Intent intent = new Intent("android.intent.action.CALL", uri);
                        intent.setFlags(268435456);
                        // The call starts only if some activity resolves the intent; otherwise
                        // nothing happens.
                        if (intent.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
                            fragment.requireContext().startActivity(intent);
                        }
                    } else if (CallStateHelper.isDualSim()) {
                        PhoneAccountHandle handle;
                        // On dual-SIM devices a selected toggle uses the default slot's account
                        // and an unselected one uses the other slot; for example, with default
                        // slot 1 and the toggle unselected, slot 0 is used.
                        if (fragment.voicemailButton.isSelected()) {
                            handle = CallStateHelper.getPhoneAccountHandle(CallStateHelper.getDefaultSlot());
                        } else {
                            int otherSlot;
                            if (CallStateHelper.getDefaultSlot() == 0) {
                                otherSlot = 1;
                            } else {
                                otherSlot = 0;
                            }

                            handle = CallStateHelper.getPhoneAccountHandle(otherSlot);
                        }

                        ConversationIntents.placeCall(fragment.getActivity(), text, handle);
                    } else {
                        // With a single SIM no account handle is passed.
                        ConversationIntents.placeCall(fragment.getActivity(), text, null);
                    }
                } else {
                    // empty dialpad: fill in the last outgoing number
                    RcsUseragent useragent = UserAgentManager.getUseragent();
                    if (useragent == null) {
                        return;
                    }

                    // The call log view is scanned from position 0, and the first own message
                    // found supplies the number.
                    RcsAbstractView callLog = useragent.mDatabase.getCallLogDataset();
                    int position = 0;

                    while (true) {
                        if (position >= callLog.getCount()) {
                            break;
                        }

                        RcsAbstractView.RcsViewItem item = callLog.getItem(position);
                        RcsMessage message = item.getMessage();
                        String number = item.getConversation().getRemote();
                        if (message != null && message.isOwn()) {
                            // For own call entries with a non-empty body, the body replaces the
                            // conversation's remote as the number shown.
                            if (message.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_CALL && !TextUtils.isEmpty(message.getBody())) {
                                number = message.getBody();
                            }

                            fragment.dialpad.setText(number);
                            break;
                        }

                        ++position;
                    }

                    // The view is destroyed once the scan ends, whether or not a number was found.
                    callLog.destroy();
                    return;
                }

                return;
            case 1:
                DialpadFragment collapsed = this.owner;
                // Collapsing hides the dialpad, backspace, toggle and SIM toggle, then shows the
                // call button carrying the typed text, extended only when that text is non-empty.
                collapsed.contactsContainer.setEnabled(false);
                collapsed.dialpad.setVisibility(View.GONE);
                collapsed.backspaceButton.setVisibility(View.GONE);
                collapsed.toggleButton.setVisibility(View.GONE);
                collapsed.voicemailButton.setVisibility(View.GONE);
                text = collapsed.dialpad.getText();
                collapsed.callFab.setVisibility(View.VISIBLE);
                collapsed.callFab.setText(text);
                collapsed.callFab.setExtended(!text.isEmpty());
                collapsed.callFab.setTextColor(ContextColors.getColor(collapsed.requireContext(), R.color.pal_white_primary_enabled));
                return;
            case 2:
                DialpadFragment expanded = this.owner;
                expanded.contactsContainer.setEnabled(true);
                expanded.callFab.shrink();
                expanded.callFab.setVisibility(View.GONE);
                expanded.dialpad.setVisibility(View.VISIBLE);
                expanded.backspaceButton.setVisibility(View.VISIBLE);
                expanded.toggleButton.setVisibility(View.VISIBLE);
                // The SIM toggle reappears only on dual-SIM devices, although collapsing hides it
                // on every device.
                if (CallStateHelper.isDualSim()) {
                    expanded.voicemailButton.setVisibility(View.VISIBLE);
                }

                return;
            default:
                DialpadFragment simFragment = this.owner;
                View simToggle = simFragment.voicemailButton;
                // Flips the toggle. An unselected toggle means the non-default slot, so with the
                // default at slot 0 the label reads SIM 2.
                simToggle.setSelected(!simToggle.isSelected());
                int secondSim;
                if (!simFragment.voicemailButton.isSelected()) {
                    if (CallStateHelper.getDefaultSlot() == 0) {
                        secondSim = 1;
                    } else {
                        secondSim = 0;
                    }
                } else if (CallStateHelper.getDefaultSlot() == 0) {
                    secondSim = 0;
                } else {
                    secondSim = 1;
                }

                int labelRes;
                // Any slot other than 0 selects the SIM 2 label.
                if (secondSim != 0) {
                    labelRes = R.string.call_via_sim_2;
                } else {
                    labelRes = R.string.call_via_sim_1;
                }

                simFragment.voicemailLabel.setText(labelRes);
        }
    }
}
