/*
 * Routes a view click to one of twenty handlers chosen by the integer actionId given at
 * construction, casting the stored target to the type that handler expects. Each caller must pair
 * an id with a target of the matching type, because a mismatch only shows up as a
 * ClassCastException when the click happens. Any id outside 0 to 18 falls through to the keypad
 * toggle. The handlers cover contact cards and calls, in-call panels, chat and image preview,
 * setup pages and chatbot details, and most of them hand straight off to a method on the target.
 */
package app.inapp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.common.ButtonConfig;
import app.chat.ChatFragment;
import app.chat.ImagePreviewFragment;
import app.chatbot.ui.ChatbotInfoPresenter;
import app.contacts.Contact;
import app.contacts.ContactNames;
import app.contacts.KeypadController;
import app.engine.CallManager;
import app.engine.UserAgentManager;
import app.ipcall.CallMainFragment;
import app.ipcall.IpCallControlsFragment;
import app.ipcall.IpCallFragment;
import app.intents.ConversationIntents;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;
import app.setup.PageModel;
import app.setup.PermissionListFragment;
import app.setup.PermissionOemFragment;
import app.setup.RoleRequestFragment;
import app.setup.TermsFragment;
import app.setup.WriteSettingsFragment;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.chatbot.ChatbotDetailsActivity;
import com.daldenia.vm.application.chatbot.ChatbotSearchActivity;
import com.daldenia.vm.application.contacthandling.ContactArgs;
import com.daldenia.vm.application.inapp.InAppContactCardActivity;
import com.daldenia.vm.application.internal.DevuiSimpleSwitch;
import com.daldenia.vm.application.ipcall.IpCallManagementFragment;
import maps.ContactUtils;

/**
 * One listener class serves many screens, so behaviour depends only on the (actionId, target) pair
 * and not on which view was clicked.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; values 0 to 18 have their own case and every other
     * value runs the default keypad branch.
     */
    public final int actionId;
    /**
     * Untyped owner of the action; each case casts it, so its runtime type must match the case
     * chosen by actionId.
     */
    public final Object target;

    public ActionClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    // Dispatches the click to the action selected by actionId.
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only case 17 reads this: an unsubscribed chatbot opens the chat in mode 1, a subscribed
        // one in mode 2.
        int subscribedMode = 2;
        switch (this.actionId) {
            case 0:
                InAppContactCardActivity inAppContactCardActivity = (InAppContactCardActivity) this.target;
                // The contact builds its own view intent from the content resolver; a null result
                // is logged and the click is dropped rather than starting nothing.
                Intent viewIntent = inAppContactCardActivity.contact.getViewIntent(inAppContactCardActivity.getContentResolver());
                if (viewIntent != null) {
                    inAppContactCardActivity.startActivityForResult(viewIntent, 9500);
                    return;
                } else {
                    RcsLog.e("InAppCntCardActivity", "onClick null intent!");
                    return;
                }
            case 1:
                ContactRowViewHolder contactRowViewHolder = (ContactRowViewHolder) this.target;
                // Looked up before branching so that the user's own number never starts a call to
                // itself.
                boolean isOwnNumber = ContactRepository.isOwnNumber(contactRowViewHolder.contact.getPrimaryNumber().number);
                // Any row after the first whose number is not the user's places a call. Position
                // 0, or the user's own number, opens the in-app contact card instead.
                if (contactRowViewHolder.position != 0 && !isOwnNumber) {
                    ConversationIntents.placeOutgoingCall((AppCompatActivity) view.getContext(), contactRowViewHolder.contact.getPrimaryNumber().number, null);
                    return;
                }
                Context context = view.getContext();
                Contact contact = contactRowViewHolder.contact;
                Intent intent2 = new Intent(context, InAppContactCardActivity.class);
                // The card gets number, display name and lookup key bundled in ContactArgs, so it
                // can show the contact without querying it again.
                intent2.putExtra("za.co.rain.raintalk.CONTACT_EXTRA", new ContactArgs(contact.getPrimaryNumber().number, ContactNames.getDisplayName(contact), contact.lookupKey));
                context.startActivity(intent2);
                return;
            case 2:
                ((BaseSearchActivity) this.target).onBackPressed();
                return;
            case 3:
                DevuiSimpleSwitch devuiSimpleSwitch = (DevuiSimpleSwitch) this.target;
                devuiSimpleSwitch.callOnClick();
                return;
            case 4:
                IpCallControlsFragment ipCallControlsFragment = (IpCallControlsFragment) this.target;
                ipCallControlsFragment.getClass();
                // With a session in progress the fragment decides for itself whether to finish;
                // the hang-up paths below only run when there is no active session.
                if (CallManager.activeSession != null) {
                    ipCallControlsFragment.finishIfIdle();
                    return;
                }
                // With no calls left, hangUpAll clears any leftovers, and the call screen is sent
                // to the back and finished unless it is already finishing.
                if (!CallManager.hasCalls()) {
                    CallManager.hangUpAll();
                    if (!ipCallControlsFragment.requireActivity().isFinishing()) {
                        ipCallControlsFragment.requireActivity().moveTaskToBack(true);
                        ipCallControlsFragment.requireActivity().finish();
                        return;
                    }
                    return;
                }
                // When calls remain, the screen is closed only if hangUpAll returns false and no
                // calls are left afterwards; otherwise the activity stays open.
                if (!CallManager.hangUpAll() && !CallManager.hasCalls() && !ipCallControlsFragment.requireActivity().isFinishing() && !CallManager.hasCalls()) {
                    ipCallControlsFragment.requireActivity().moveTaskToBack(true);
                    ipCallControlsFragment.requireActivity().finish();
                    return;
                }
                return;
            case 5:
                IpCallFragment ipCallFragment = (IpCallFragment) this.target;
                // The panel is closed only when it reports itself closeable; otherwise the click
                // has no effect.
                if (ipCallFragment.callPanel.isCloseable()) {
                    ipCallFragment.closePanel();
                    return;
                }
                return;
            case 6:
                CallMainFragment callMainFragment = (CallMainFragment) this.target;
                DatabaseObject databaseObject = callMainFragment.callHolder;
                // callHolder may be unset before the call fragment exists; its value is expected
                // to hold an IpCallFragment, which gets the same closeable check as case 5.
                if (databaseObject != null) {
                    IpCallFragment ipCallFragment2 = (IpCallFragment) databaseObject.value;
                    if (ipCallFragment2.callPanel.isCloseable()) {
                        ipCallFragment2.closePanel();
                        return;
                    }
                }
                return;
            case 7:
                ((IpCallManagementFragment) this.target).hideLayout();
                return;
            case 8:
                ChatFragment chatFragment = (ChatFragment) this.target;
                // Removing the pending update runnable first stops a queued update from showing
                // the button again after it is hidden.
                chatFragment.handler.removeCallbacks(chatFragment.updateRunnable);
                chatFragment.actionButton.setVisibility(View.GONE);
                return;
            case 9:
                ContactUtils.openContactCard(view.getContext(), (Contact) this.target);
                return;
            case 10:
                ImagePreviewFragment imagePreviewFragment = (ImagePreviewFragment) this.target;
                // The play overlay is hidden before playback starts so it does not sit over the
                // running video.
                imagePreviewFragment.binding.setShowPlayButton(Boolean.FALSE);
                imagePreviewFragment.binding.videoView.start();
                return;
            case 11:
                ((PermissionListFragment) this.target).proceed();
                return;
            case 12:
                ((PermissionOemFragment) this.target).proceed();
                return;
            case 13:
                RoleRequestFragment roleRequestFragment = (RoleRequestFragment) this.target;
                roleRequestFragment.getClass();
                // A true resource flag skips the role request: the skip is saved as the
                // callRedirectionSkipped setting and setup moves on. Otherwise the system
                // default-apps screen opens, and its result returns with request code 1500.
                if (ConfigUtils.getAppResources().getBoolean(2131034143)) {
                    ApplicationSettings.putBooleanSetting("callRedirectionSkipped", true);
                    roleRequestFragment.proceed();
                    return;
                } else {
                    roleRequestFragment.startActivityForResult(new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS"), 1500);
                    return;
                }
            case 14:
                WriteSettingsFragment writeSettingsFragment = (WriteSettingsFragment) this.target;
                // The fragment builds the write-settings intent; the result returns through
                // onActivityResult with request code 1505.
                writeSettingsFragment.startActivityForResult(writeSettingsFragment.createSettingsIntent("android.settings.action.MANAGE_WRITE_SETTINGS"), 1505);
                return;
            case 15:
                TermsFragment setupPageFragment = (TermsFragment) this.target;
                PageModel pageModel = setupPageFragment.pendingPage;
                // The pending page's first button may carry a runnable that runs before the page
                // is dismissed. Without a page, button or runnable the view is still hidden below.
                if (pageModel != null) {
                    ButtonConfig dismissAction = pageModel.firstButton;
                    if (dismissAction != null && dismissAction.runnable != null) {
                        ((Runnable) dismissAction.runnable).run();
                    }
                }
                setupPageFragment.requireView().setVisibility(View.GONE);
                return;
            case 16:
                // The target here is the string passed on as the dial action's data, not a view or
                // fragment.
                ConversationIntents.startActionIntent("ChatbotDetailsActivity", "android.intent.action.DIAL", (String) this.target);
                return;
            case 17:
                ChatbotDetailsActivity chatbotDetailsActivity = (ChatbotDetailsActivity) this.target;
                ChatbotInfoPresenter presenter = (ChatbotInfoPresenter) chatbotDetailsActivity.presenter;
                RcsConversation conversation = presenter.conversation;
                int databaseId;
                // An existing conversation is only flagged as a bot. The postback is sent only
                // when a new one-to-one conversation is fetched for the chatbot URI.
                if (conversation != null) {
                    conversation.setBot(true);
                    databaseId = presenter.conversation.getDatabaseId();
                } else {
                    RcsConversation oneToOneConversation = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(presenter.chatbotUri);
                    oneToOneConversation.setBot(true);
                    // The profile value holds label and payload separated by "|". For example
                    // "Start|go" sends ("Start", "go"), while "Start" or "Start|" sends ("Start",
                    // null), because split drops trailing empty strings. An empty value sends
                    // nothing.
                    String postback = ProfileUtils.getString("chatbot_subscription_postback", "");
                    if (!TextUtils.isEmpty(postback)) {
                        String[] parts = postback.split("\\|");
                        if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
                            oneToOneConversation.sendPostbackMessageToBot(parts[0], parts[1]);
                        } else {
                            oneToOneConversation.sendPostbackMessageToBot(parts[0], null);
                        }
                    }
                    databaseId = oneToOneConversation.getDatabaseId();
                }
                // The chat opens by database id, in mode 1 when the presenter is not subscribed
                // and mode 2 when it is.
                chatbotDetailsActivity.startActivity(ConversationIntents.createChatIntent(chatbotDetailsActivity, databaseId, !((ChatbotInfoPresenter) chatbotDetailsActivity.presenter).isSubscribed ? 1 : subscribedMode, false));
                return;
            case 18:
                ((ChatbotSearchActivity) this.target).onBackPressed();
                return;
            default:
                KeypadController displayModeHolder = (KeypadController) this.target;
                // Toggles between the two input states: 2 becomes 3, and any other value, 3
                // included, becomes 2.
                if (displayModeHolder.inputState == 2) {
                    displayModeHolder.setInputButtonState(3);
                } else {
                    displayModeHolder.setInputButtonState(2);
                }
                return;
        }
    }
}
