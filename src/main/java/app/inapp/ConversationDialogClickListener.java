/*
 * Dialog handler that either deletes a conversation chosen by database id or asks to become the
 * default SMS app, depending on kind. Deletion finds the conversation through the current user
 * agent. What happens next depends on which app is the default for SMS and on whether the
 * conversation has native messages. It deletes at once, deletes and hands the participants to an
 * MMS task, or first shows a confirm dialog. That dialog's positive button starts the default-SMS
 * request through ActionDialogClickListener action 0.
 */
package app.inapp;

import android.content.DialogInterface;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.inapp.InAppActivity;

import app.chat.ChatFragment;
import app.engine.NotificationEngine;
import app.engine.UserAgentManager;
import app.messaging.NativeMessaging;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;
import app.util.ParcelLogUtils;

import java.util.ArrayList;

public final class ConversationDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind; // 0: leave, 1: change sms app
    public final Object target;
    /**
     * Database id of the conversation for kind 0; other kinds reuse it as the request code of the
     * default SMS request.
     */
    public final int conversationId;

    public ConversationDialogClickListener(int conversationId, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.conversationId = conversationId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int id = conversationId;

        switch (kind) {
            case 0: {
                int NO_FLAGS = InAppActivity.NO_FLAGS;
                InAppActivity activity = (InAppActivity) target;
                RcsConversation conversation = null;

                RcsUseragent useragent = UserAgentManager.getUseragent();
                if (useragent != null) {
                    conversation = useragent.mDatabase.getConversationWithDatabaseId(id);
                }

                // A missing user agent or an unknown id ends the click with no effect.
                if (conversation == null) {
                    return;
                }

                // When the named package is the default SMS app, this id's notification and native
                // messaging setting are cleared and the conversation is deleted; an MMS task then
                // gets a new list holding the participants.
                if (NativeMessaging.isDefaultSmsPackage(activity, "za.co.rain.raintalk")) {
                    NotificationEngine.cancelNotification(Integer.toString(id));
                    ApplicationSettings.clearNativeMessagingSetting(id);
                    conversation.delete();

                    NativeMessaging.scheduleMmsTask(activity, new ArrayList<>(conversation.getParticipants()));
                } else if (ProfileUtils.isDefaultMessagingQueryEnabled() && conversation.hasNativeMessages()) {
                    // Kept on the activity while the dialog is showing; this branch does not
                    // delete it.
                    activity.conversation = conversation;
                    ParcelLogUtils.createAlertDialogBuilder(2131951912, activity, false)
                            .setMessage(activity.getString(2131886459,
                                    activity.getString(2131886230),
                                    activity.getString(2131886774)))
                            .setPositiveButton(2131886579, new ActionDialogClickListener(0, activity))
                            .setNegativeButton(2131886529, new DismissClickListener(1))
                            .create().show();
                } else {
                    // Otherwise the same cleanup as the first branch runs, with no MMS task.
                    NotificationEngine.cancelNotification(Integer.toString(id));
                    ApplicationSettings.clearNativeMessagingSetting(id);
                    conversation.delete();
                }
                break;
            }

            default: {
                ChatFragment fragment = (ChatFragment) target;
                // The conversation id serves as the request code, so the fragment's result
                // callback receives it as requestCode.
                fragment.startActivityForResult(NativeMessaging.createDefaultSmsIntent(fragment.requireContext(), null),
                        id);
                break;
            }
        }
    }
}
