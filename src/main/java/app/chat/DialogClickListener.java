/*
 * Routes a dialog tap to one of six handlers picked by kind, each casting the untyped target and
 * data to the types it expects. The handlers save a SIM subscription for a conversation, apply a
 * mute choice, send shared files, store the call-interception setting, or remember the
 * permission-dialog checkbox. Any other kind starts a conversation from typed text. Pairing a kind
 * with the wrong target or data type fails with a ClassCastException at tap time.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatEditText;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.vm.application.alerts.GrantPermissionsActivity;
import com.daldenia.vm.application.contactselection.ContactSelectActivity;
import com.daldenia.vm.application.messaging.ChatActivity;

import app.engine.UserAgentManager;
import app.ipcall.IpCallAdapter;
import app.rcs.ApplicationSettings;
import sendto.SendToFragment;
import app.sendto.SendToPresenter;
import app.sendto.SendToView;
import app.ui.settings.SettingsFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 4 have their own handler; every other value runs the contact-selection branch.
     */
    public final int kind;
    public final Object target;
    public final Object data;

    public DialogClickListener(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object data = this.data;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                int charLimit = ChatActivity.cachedSmsCharLimit;
                ChatActivity chatActivity = (ChatActivity) target;
                chatActivity.getClass();
                // which is the tapped row, and the adapter item at that position is the stored
                // value. The key is built from the conversation id, so id 42 gives
                // subscriptionForConversation_42.
                int intValue = ((Integer) ((IpCallAdapter) data).getItem(which)).intValue();
                int conversationId = chatActivity.conversationFragment.getConversationId();
                HashSet keys = ApplicationSettings.keys;
                ApplicationSettings.putIntSetting(intValue, "subscriptionForConversation_" + conversationId);
                dialogInterface.dismiss();
                // Runs after the setting is written, so the badge reads the new subscription.
                chatActivity.updateSimBadge();
                return;
            }
            case 1: {
                ConversationInfoPresenter conversationHolder = (ConversationInfoPresenter) ((ConversationInfoFragment) target).presenter;
                // Without a conversation or a user agent nothing is muted or stored, but
                // scheduleRefresh below still runs.
                if (conversationHolder.conversation != null && UserAgentManager.getUseragent() != null) {
                    MuteOption muteOption = (MuteOption) data;
                    int selection = 24;
                    if (muteOption.value == R.id.mute_forever) {
                        conversationHolder.conversation.setMute(true);
                    } else {
                        RcsConversation rcsConversation = conversationHolder.conversation;
                        // Time counts from the moment of the tap. Field 11 is
                        // Calendar.HOUR_OF_DAY, so mute_8h mutes until eight hours later; an id
                        // not listed adds nothing.
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(new Date());
                        int duration = muteOption.value;
                        if (duration == R.id.mute_1h) {
                            instance.add(11, 1);
                        } else if (duration == R.id.mute_24h) {
                            instance.add(11, 24);
                        } else if (duration == R.id.mute_8h) {
                            instance.add(11, 8);
                        }
                        rcsConversation.muteUntil(instance.getTime());
                    }
                    int databaseId = conversationHolder.conversation.getDatabaseId();
                    boolean showNotification = muteOption.checked;
                    HashSet keys = ApplicationSettings.keys;
                    // The checkbox state is stored per conversation database id, separately from
                    // how long the mute lasts.
                    ApplicationSettings.putBooleanSetting("showConversationNotification" + databaseId, showNotification);
                    // The stored selection is the hour count, 24 or 8, with 0 for forever. Any
                    // other id, including mute_1h, stores 1.
                    int chosen = muteOption.value;
                    if (chosen == R.id.mute_24h) {
                        selection = 24;
                    } else if (chosen == R.id.mute_8h) {
                        selection = 8;
                    } else if (chosen == R.id.mute_forever) {
                        selection = 0;
                    } else {
                        selection = 1;
                    }
                    ApplicationSettings.putIntSetting(selection, "currentMuteSelection");
                }
                conversationHolder.scheduleRefresh();
                return;
            }
            case 2: {
                SendToPresenter sendToPresenter = (SendToPresenter) ((SendToFragment) target).presenter;
                sendToPresenter.getClass();
                String number = (String) data;
                // A null or empty number goes to sendFiles with the current state; a non-empty
                // number goes to sendFilesToNumber.
                if (TextUtils.isEmpty(number)) {
                    sendToPresenter.sendFiles((SendToView) sendToPresenter.view, sendToPresenter.sendState);
                    return;
                } else {
                    sendToPresenter.sendFilesToNumber((SendToView) sendToPresenter.view, sendToPresenter.sendState, number);
                    return;
                }
            }
            case 3: {
                SettingsFragment settingsFragment = (SettingsFragment) target;
                // data is the array behind the list, so which indexes the chosen value directly.
                // The view is refreshed before the dialog closes.
                ApplicationSettings.putStringSetting("NATIVE_CALL_INTERCEPTION", ((String[]) data)[which]);
                settingsFragment.updateCallInterceptItem();
                dialogInterface.dismiss();
                return;
            }
            case 4: {
                int typeNone = GrantPermissionsActivity.TYPE_NONE;
                GrantPermissionsActivity grantPermissionsActivity = (GrantPermissionsActivity) target;
                grantPermissionsActivity.getClass();
                // Stores whether the box was ticked at the moment of the tap, then closes the
                // dialog and finishes the activity.
                ApplicationSettings.putBooleanSetting("ignoreNextGrantPermissionDialogALWAYS", ((CheckBox) data).isChecked());
                dialogInterface.dismiss();
                grantPermissionsActivity.finish();
                return;
            }
            default: {
                int noSelection = ContactSelectActivity.NO_SELECTION;
                ContactSelectActivity contactSelectActivity = (ContactSelectActivity) target;
                contactSelectActivity.getClass();
                // Uses the edit text's content exactly as typed; nothing trims or checks it here.
                contactSelectActivity.startConversation(((AppCompatEditText) data).getText().toString());
                return;
            }
        }
    }
}
