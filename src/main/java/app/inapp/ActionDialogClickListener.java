/*
 * Dialog button handler that picks one of several fixed reactions by the action code given at
 * construction. It casts the stored target to the screen type that code expects. Each click runs
 * one branch to completion and keeps no state between clicks. The action code and the target's
 * class must match, or the cast throws a ClassCastException.
 */
package app.inapp;

import android.content.DialogInterface;
import android.content.Intent;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.vm.application.LaunchActivityInapp;
import com.daldenia.vm.application.alerts.GrantPermissionsActivity;
import com.daldenia.vm.application.alerts.InCallAlertActivity;
import com.daldenia.vm.application.contactselection.ContactSelectActivity;
import com.daldenia.vm.application.inapp.InAppActivity;
import com.daldenia.vm.application.sendto.SendToActivity;

import alerts.InCallAlertState;
import app.chat.ChatFragment;
import app.chat.ConversationInfoFragment;
import app.chat.ConversationInfoPresenter;
import app.engine.UserAgentManager;
import app.intents.ConversationIntents;
import app.messaging.NativeMessaging;
import app.ui.settings.SettingsBaseFragment;
import app.util.ParcelLogUtils;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * Selects the branch in onClick: 0 through 6 each have their own case, and any other value
     * falls through to the contact-selection branch.
     */
    public final int action;
    /**
     * Screen the handler acts on; its runtime class must be the one the chosen action casts to.
     */
    public final Object target;

    public ActionDialogClickListener(int action, Object target)
    {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (action) {
            case 0: {
                int NO_FLAGS = InAppActivity.NO_FLAGS;
                InAppActivity activity = (InAppActivity) target;
                // Asks to become the default SMS app; the answer comes back to the activity under
                // request code 2002, so its result handling has to check that same code.
                activity.startActivityForResult(NativeMessaging.createDefaultSmsIntent(activity, null),
                        2002);
                break;
            }

            case 1: {
                ChatFragment fragment = (ChatFragment) target;
                // Opens the store page of the maps app through a view intent on a market URI.
                fragment.startActivity(ConversationIntents.createViewIntent("market://details?id=com.google.android.apps.maps"));
                break;
            }

            case 2: {
                ConversationInfoFragment fragment = (ConversationInfoFragment) target;

                ((ConversationInfoPresenter) fragment.presenter).scheduleRefresh();
                break;
            }

            case 3: {
                int MODE_DEFAULT = SendToActivity.MODE_DEFAULT;
                ((SendToActivity) target).finish();
                break;
            }

            case 4: {
                SettingsBaseFragment fragment = (SettingsBaseFragment) target;

                // Logging is stopped before the status views update, so the update sees the
                // stopped state.
                ParcelLogUtils.stopLogging(fragment.requireContext());
                fragment.updateStatusVisibility();
                break;
            }

            case 5: {
                int TYPE_NONE = GrantPermissionsActivity.TYPE_NONE;
                GrantPermissionsActivity activity = (GrantPermissionsActivity) target;

                // Launches the launcher screen from this activity before the dialog is dismissed
                // and the activity finishes.
                activity.startActivity(new Intent(activity, LaunchActivityInapp.class));

                dialog.dismiss();
                activity.finish();
                break;
            }

            case 6: {
                int TYPE_NONE = InCallAlertActivity.TYPE_NONE;
                InCallAlertActivity activity = (InCallAlertActivity) target;

                activity.finish();

                // Resets the shared showing flag once the alert activity finishes; writing only
                // when it is set leaves an already false flag untouched.
                if (InCallAlertState.showing) {
                    InCallAlertState.showing = false;
                }

                // Drops the activity's reference to its dialog after finishing.
                activity.dialog = null;
                break;
            }


            default:
                int NO_SELECTION = ContactSelectActivity.NO_SELECTION;
                ContactSelectActivity activity = (ContactSelectActivity) target;

                // Without a user agent the click does nothing; otherwise the conversation is
                // looked up by the activity's normalized participant list.
                if (UserAgentManager.getUseragent() != null) {
                    RcsConversation conversation = UserAgentManager.getUseragent()
                            .mDatabase
                            .getConversationByRecipientList(activity.normalizedParticipants());

                    // A conversation with no last message prompts for a subject first; one with
                    // history opens directly by its database id.
                    if (conversation.getLastMessage() == null) {
                        activity.promptConversationSubject(conversation);
                    } else {
                        activity.openConversation(conversation.getDatabaseId());
                    }
                }
        }
    }
}
