/*
 * One click listener for many screens: kind picks the action, and target and payload are cast to
 * the types that kind expects. Kind 0 opens an unblock dialog, 1 toggles a SIM choice, 2 places a
 * call, 3 to 5 act on conversation info, 6 plays or stops audio, 7 starts a settings intent, 8 to
 * 10 make setup permission and role requests, 11 unblocks a blacklist entry, and any other kind
 * toggles a contact in selection. The casts are unchecked, so a kind paired with the wrong target
 * or payload throws ClassCastException at click time.
 */
package app.inapp;

import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.telecom.PhoneAccountHandle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import app.blocklist.BlockNumberDialogFragment;
import app.chat.AudioPlayer;
import app.chat.ConversationInfoFragment;
import app.chat.LeaveConversationClickListener;
import app.chat.PlaybackListener;
import app.chat.RichMessageParser;
import app.contacts.Contact;
import app.contactselection.ContactSelectModel;
import app.intents.ConversationIntents;
import app.engine.DialerEngine;
import app.engine.UserAgentManager;
import app.helpers.CallStateHelper;
import app.setup2.ConversationSettings;
import app.setup2.PermissionChecker;
import app.setup.PermissionListFragment;
import app.setup.PermissionOemFragment;
import app.setup.RoleRequestFragment;
import app.ui.settings.SettingsFragment;
import app.util.ParcelLogUtils;
import com.daldenia.rcssdk.RcsBlacklist;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.application.contactselection.ContactSelectActivity;
import com.daldenia.vm.application.inapp.InAppContactCardActivity;
import com.daldenia.vm.application.utils.OemSettings$Quirk;
import maps.ContactUtils;

import java.util.ArrayList;

// Click listener whose action is selected by kind.
public final class DispatchClickListener implements View.OnClickListener {

    /**
     * Chooses the onClick branch; the same constructor serves every kind.
     */
    public final int kind;
    public final Object  target;
    public final Object  payload;

    public DispatchClickListener(Object target, int kind, Object payload) {
        this.kind    = kind;
        this.target  = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Context ctx = (Context) target;
                // Any other context makes this click do nothing.
                if (ctx instanceof InAppContactCardActivity) {
                    BlockNumberDialogFragment.newInstanceForNumbers(null, null, new ArrayList<>((java.util.List<String>) java.util.Collections.singletonList((String) payload)), false)
                            .show(((InAppContactCardActivity) ctx).getSupportFragmentManager(), "unblocking_dialog");
                }
                return;
            }
            case 1: {
                SimChoiceViewHolder     vh   = (SimChoiceViewHolder)     target;
                BlockedNumberItem bi   = (BlockedNumberItem) payload;
                // The selection flips first, so setSimSelection receives the new state.
                vh.selectedView.setSelected(!vh.selectedView.isSelected());
                vh.setSimSelection(bi, vh.selectedView.isSelected());
                return;
            }
            case 2: {
                BaseContactViewHolder holder = (BaseContactViewHolder) target;
                String address = (String) payload;
                // A null or empty address places no call.
                if (TextUtils.isEmpty(address)) return;
                if (holder.item instanceof CallLogEntry) {
                    int contactId = ((CallLogEntry) holder.item).contactIndex;
                    // For a subscription id, call-capable accounts are scanned for one whose id
                    // parses to the same number; non-numeric ids are skipped, and without the
                    // permission or telephony the handle stays null. A slot index is mapped by
                    // getPhoneAccountHandle instead.
                    if (CallStateHelper.isSubscriptionId(contactId)) {
                        AppCompatActivity act = (AppCompatActivity) holder.itemView.getContext();
                        PhoneAccountHandle handle = null;
                        if (PermissionChecker.hasPermission("android.permission.READ_PHONE_STATE")
                                && app.phone.PhoneNumberFormatter.isTelephonyAvailable()) {
                            for (PhoneAccountHandle h : CallStateHelper.getTelecomManager().getCallCapablePhoneAccounts()) {
                                try {
                                    int simid = Integer.parseInt(h.getId());
                                    if (simid == contactId) {
                                        handle = h;
                                        break;
                                    }
                                } catch (NumberFormatException ignored) {}
                            }
                        }
                        ConversationIntents.placeCall(act, address, handle);
                    } else {
                        ConversationIntents.placeCall((AppCompatActivity) holder.itemView.getContext(), address,
                                CallStateHelper.getPhoneAccountHandle(contactId));
                    }
                } else {
                    // Entries that are not call-log entries place the call with no account handle.
                    ConversationIntents.placeCall((AppCompatActivity) view.getContext(), address, null);
                }
                return;
            }
            case 3: {
                ConversationInfoFragment f = (ConversationInfoFragment) target;
                ConversationSettings.onMediaItemClick(f.requireContext(), (RcsMessage) payload);
                return;
            }
            case 4: {
                ConversationInfoFragment f = (ConversationInfoFragment) target;
                ContactUtils.openContactCard(f.requireContext(), (Contact) payload);
                return;
            }
            case 5: {
                ConversationInfoFragment f = (ConversationInfoFragment) target;
                // On the leave dialog the positive button leaves the conversation in the payload;
                // the negative button has no listener and only dismisses.
                AlertDialog.Builder b = ParcelLogUtils.createAlertDialog(
                        f.getContext(), 2131886614, 2131886613, false, 2131951912);
                b.setPositiveButton(2131886579,
                        new LeaveConversationClickListener((RcsConversation) payload))
                        .setNegativeButton(2131886529, null);
                b.create().show();
                return;
            }
            case 6: {
                AudioPlayer p = AudioPlayer.getInstance();
                boolean playing = p.player != null && p.player.isPlaying();
                AppCompatImageView img = (AppCompatImageView) target;
                // While audio is playing, a click stops it and resets the button image.
                if (playing) {
                    img.setBackgroundResource(2131231025);
                    p.release();
                } else {
                    // Traced with nothing playing: the click returns only when there is no player
                    // but a source is set; a paused player or no player with no source goes on to
                    // play.
                    if (p.player != null || !TextUtils.isEmpty(p.currentSource)) {
                        if (p.player == null || p.player.isPlaying()) {
                            return;
                        }
                    }
                    PlaybackListener listener = RichMessageParser.playbackListener;
                    // The shared playback listener is added at most once.
                    if (!p.listeners.contains(listener)) {
                        p.listeners.add(listener);
                    }
                    img.setBackgroundResource(2131231013);
                    // The current player is released before the payload path starts playing.
                    p.release();
                    p.play((String) payload);
                }
                return;
            }
            case 7: {
                SettingsFragment f = (SettingsFragment) target;
                f.requireActivity().startActivity((Intent) payload);
                return;
            }
            case 8: {
                PermissionListFragment f = (PermissionListFragment) target;
                String[] permissions = (String[]) payload;
                // A null permission array means the battery optimization request is made instead.
                if (permissions != null) {
                    f.requestPermissions(permissions, 1501);
                } else {
                    f.requestBatteryOptimization(false);
                }
                return;
            }
            case 9: {
                PermissionOemFragment f = (PermissionOemFragment) target;
                // 1507 and 1508 below are request codes passed to startActivityForResult.
                f.startActivityForResult(((OemSettings$Quirk) payload).launchIntent, 1507);
                return;
            }
            case 10: {
                RoleRequestFragment f = (RoleRequestFragment) target;
                f.startActivityForResult(PlatformCompat.createRoleRequestIntent((RoleManager) payload), 1508);
                return;
            }
            case 11: {
                RcsBlacklist.Item blacklistItem = (RcsBlacklist.Item) payload;
                DialogFragment dialog;
                if (blacklistItem.isGroupChat()) {
                    // Stays -1 when there is no user agent or no conversation matches the address.
                    int conversationId = -1;
                    if (UserAgentManager.getUseragent() != null) {
                        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase
                                .getConversationByContributionId(blacklistItem.mAddress);
                        if (conversation != null) {
                            conversationId = conversation.getDatabaseId();
                        }
                    }
                    dialog = BlockNumberDialogFragment.newInstanceForGroup(conversationId, false);
                } else {
                    // The dialog shows the address, except for a bot conversation, which uses the
                    // item's name.
                    String displayName = blacklistItem.mAddress;
                    if (UserAgentManager.getUseragent() != null) {
                        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase
                                .findOneToOneConversation(blacklistItem.mAddress);
                        if (conversation != null && conversation.isBot()) {
                            displayName = blacklistItem.mName;
                        }
                    }
                    dialog = BlockNumberDialogFragment.newInstanceForNumbers(
                            displayName, null,
                            new ArrayList<>((java.util.List<String>) java.util.Collections.singletonList(blacklistItem.mAddress)),
                            false);
                }
                // The clicked view's context must be an AppCompatActivity to get its fragment
                // manager.
                dialog.show(((AppCompatActivity) view.getContext()).getSupportFragmentManager(), "blacklist_unblock_dialog");
                return;
            }
            default: {
                ContactSelectActivity activity = (ContactSelectActivity) target;
                // The clicked view's tag holds the contact model; a null tag is logged and nothing
                // changes.
                ContactSelectModel tag = (ContactSelectModel) view.getTag();
                if (tag != null) {
                    activity.toggleContact(tag, (String) payload);
                } else {
                    RcsLog.e("ContactSelectActivity", "onCloseIconClick tag is null!");
                }
                return;
            }
        }
    }
}
