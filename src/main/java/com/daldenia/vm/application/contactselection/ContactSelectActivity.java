/*
 * Runs a contact picker screen that turns chosen phone numbers into a conversation. The
 * ContactSelectPresenter held in lifecycleHelper owns the selection map, keyed by number, and the
 * dataReady and firstLoad flags. This activity reads and changes them directly, and mirrors the
 * map as chips in a ChipGroup and as selected rows in the ContactSelectFragment list. While
 * dataReady is clear, a tap on a row selects a number and starts a one-to-one conversation at
 * once. Once onShowStartGroupConversation sets dataReady, taps toggle numbers up to a configured
 * cap, and the start action builds or extends a group. Back and home first undo a group selection,
 * and opening any conversation also finishes this screen.
 */
package com.daldenia.vm.application.contactselection;

import app.mvp.BasePresenter;
import app.presenter.SelectionStore;

import app.phone.PhoneNumberFormatter;

import app.chat.DialogClickListener;
import app.contactselection.ContactSelectAdapter;
import app.contactselection.ContactSelectClickListener;
import app.contactselection.ContactSelectFragment;
import app.contactselection.ContactSelectModel;
import app.contactselection.ContactSelectPresenter;
import app.contactselection.ContactSelectView;
import app.engine.UserAgentManager;
import app.inapp.ActionDialogClickListener;
import app.inapp.DispatchClickListener;
import app.inapp.DismissClickListener;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.ui.base.ActionListener;
import app.ui.base.ResumeTrackingActivity;
import app.ui.binding.FlagBinding;
import app.ui.settings.SettingsInputConfirmListener;
import app.util.ParcelLogUtils;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.SortedList;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.chatbot.ChatBotDirectoryActivity;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import app.common.Clock;

import app.intents.ConversationIntents;

import app.contacts.ContactNames;
import app.contacts.ContactRegistry;
import app.contacts.KeypadController;

public class ContactSelectActivity extends ResumeTrackingActivity implements ContactSelectView {
    public static final int DEFAULT_MODE;
    public FlagBinding binding;
    public ChipGroup selectedChips;
    public View newContactBadgeView;
    public AppCompatTextView newContactText;
    public View groupBadgeView;
    public AppCompatTextView groupBadgeText;
    public KeypadController keypad;
    public ContactSelectFragment fragment;

    static {
        DEFAULT_MODE = 0;
    }

    /** Asked by the model to go away (setup must run again): the screen closes. */
    @Override
    public void reset() {
        finish();
    }

    @Override
    public final SelectionStore createLifecycleHelper() {
        return new Clock(16);
    }

    @Override
    public final void onBackPressed() {
        // Back has three outcomes. If the presenter has no view, nothing happens and the screen
        // stays. If group selection is not active (dataReady false) or firstLoad is set, the
        // platform's default back runs. Otherwise group selection is cancelled and the screen
        // stays open.
        ContactSelectPresenter contactSelectPresenter = (ContactSelectPresenter) this.lifecycleHelper;
        ContactSelectView contactSelectView = (ContactSelectView) contactSelectPresenter.view;
        if (contactSelectView != null) {
            boolean z6 = contactSelectPresenter.dataReady;
            boolean z9 = contactSelectPresenter.firstLoad;
            if (!z6 || z9) {
                ((ContactSelectActivity) contactSelectView).superOnBackPressed();
                return;
            }
            // Clearing dataReady returns taps to single-select mode, so the next tap in
            // selectContact starts a conversation directly.
            contactSelectPresenter.dataReady = false;
            ContactSelectActivity contactSelectActivity = (ContactSelectActivity) contactSelectView;
            contactSelectActivity.setDefaultTitle();
            contactSelectActivity.removeSelectedContacts(contactSelectPresenter.getSelectedContacts());
            // removeSelectedContacts reads the keys before this clear. Only the
            // updateChipVisibility call after the clear sees an empty selection, so it hides the
            // chip row and the button and drops the chips.
            contactSelectPresenter.selected.clear();
            contactSelectActivity.updateChipVisibility();
        }
    }

    public void onContactSelectListItemClicked(View view) {
        ContactSelectFragment contactSelectFragment = this.fragment;
        // The adapter position counts the optional header row, but items does not. With showHeader
        // true, a tapped view at position 3 maps to items index 2; without a header it maps to
        // index 3.
        int position = contactSelectFragment.recyclerView.getChildAdapterPosition(view);
        ContactSelectAdapter contactSelectAdapter = contactSelectFragment.adapter;
        int offset = position - (contactSelectAdapter.showHeader ? 1 : 0);
        ContactSelectModel contactSelectModel = (ContactSelectModel) contactSelectAdapter.items.get(offset);
        selectContact(contactSelectModel, contactSelectModel.getNumber());
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = (FlagBinding) DataBindingUtil.setContentView(this, 2131558482);
        setupToolbar(2131362169);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After recreation the framework has already restored the fragment in this container. It
        // is reused here so that a second copy is not added on top.
        ContactSelectFragment contactSelectFragment = (ContactSelectFragment) supportFragmentManager.findFragmentById(2131362152);
        this.fragment = contactSelectFragment;
        if (contactSelectFragment == null) {
            this.fragment = new ContactSelectFragment();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(2131362152, this.fragment);
            transaction.commit();
        }

        // The keypad wraps the input area, and its listener receives keypad actions for this
        // activity.
        KeypadController keypadController = new KeypadController(this, findViewById(2131362164));
        this.keypad = keypadController;
        keypadController.listener = new ActionListener(16, this);
        View findViewById = findViewById(2131362157);
        this.newContactBadgeView = findViewById;
        ((ContactBadge) findViewById.findViewById(2131362158)).setBadgeImage(2131231015);
        this.newContactText = (AppCompatTextView) this.newContactBadgeView.findViewById(2131362159);
        // Both badges start hidden. updateNewContactPrompt shows the new-contact badge and
        // removeSelectedContacts shows the group badge, when their conditions hold.
        this.newContactBadgeView.setVisibility(View.GONE);
        // The new-contact badge only responds to clicks when this feature check passes; otherwise
        // it can appear but does nothing when tapped.
        if (FeatureUtils.hasGroupOrFeature()) {
            this.newContactBadgeView.setOnClickListener(new ContactSelectClickListener(this, 0));
        }
        View findViewById2 = findViewById(2131362166);
        this.groupBadgeView = findViewById2;
        ((ContactBadge) findViewById2.findViewById(2131362167)).setBadgeImage(2131231016);
        this.groupBadgeText = (AppCompatTextView) this.groupBadgeView.findViewById(2131362168);
        this.groupBadgeView.setVisibility(View.GONE);
        this.groupBadgeView.setOnClickListener(new ContactSelectClickListener(this, 1));
        ChipGroup chipGroup = (ChipGroup) findViewById(2131362151);
        this.selectedChips = chipGroup;
        chipGroup.setVisibility(View.GONE);
        // The input starts in state 3, the state onSaveInstanceState records as open. A fresh
        // start (null bundle) keeps it; so does a saved bundle without the key, because the
        // default is true.
        this.keypad.setInputButtonState(3);
        if (bundle == null || bundle.getBoolean("za.co.rain.raintalk.KEY_KEYPAD_OPEN", true)) {
            return;
        }
        // Reached only when a saved bundle stored false, meaning the input was not in state 3 when
        // the screen was saved.
        this.keypad.setInputButtonState(2);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home button is handled here; every other item goes to the base class.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        ContactSelectPresenter contactSelectPresenter = (ContactSelectPresenter) this.lifecycleHelper;
        ContactSelectView contactSelectView = (ContactSelectView) contactSelectPresenter.view;
        if (contactSelectView != null) {
            boolean z6 = contactSelectPresenter.dataReady;
            boolean z9 = contactSelectPresenter.firstLoad;
            // Same decision as onBackPressed. The exit path here first hides the soft keyboard for
            // the focused view, then finishes directly instead of calling the default back
            // handling.
            if (!z6 || z9) {
                ContactSelectActivity contactSelectActivity = (ContactSelectActivity) contactSelectView;
                // "input_method" is the platform's input method service name. The cast result may
                // be null, which the check below allows for.
                InputMethodManager inputMethodManager = (InputMethodManager) contactSelectActivity.getSystemService("input_method");
                View currentFocus = contactSelectActivity.getCurrentFocus();
                if (currentFocus != null && inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                contactSelectActivity.finish();
            } else {
                contactSelectPresenter.dataReady = false;
                ContactSelectActivity contactSelectActivity = (ContactSelectActivity) contactSelectView;
                contactSelectActivity.setDefaultTitle();
                contactSelectActivity.removeSelectedContacts(contactSelectPresenter.getSelectedContacts());
                contactSelectPresenter.selected.clear();
                contactSelectActivity.updateChipVisibility();
            }
        }
        // Home counts as handled even when the presenter has no view and nothing was done.
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves whether the input is in state 3; onCreate reads this flag back under the same key.
        bundle.putBoolean("za.co.rain.raintalk.KEY_KEYPAD_OPEN", this.keypad.inputState == 3);
    }

    public void onShowChatBotDirectoryView(View view) {
        Intent intent = new Intent(this, ChatBotDirectoryActivity.class);
        // Opens the directory with a section index of -1 and the info-chatbots tab flag off.
        intent.putExtra("sectionIndexExtra", -1);
        intent.putExtra("infoChatbotsTabExtra", false);
        startActivity(intent);
    }

    public void onShowStartGroupConversation(View view) {
        // Enters group selection mode. A repeat call while dataReady is already set returns
        // without any change.
        BasePresenter basePresenter = this.lifecycleHelper;
        if (basePresenter != null) {
            ContactSelectPresenter contactSelectPresenter = (ContactSelectPresenter) basePresenter;
            String text = this.keypad.getInputText();
            if (contactSelectPresenter.dataReady) {
                return;
            }
            contactSelectPresenter.dataReady = true;
            ContactSelectView contactSelectView = (ContactSelectView) contactSelectPresenter.view;
            if (contactSelectView != null) {
                ContactSelectActivity contactSelectActivity = (ContactSelectActivity) contactSelectView;
                // Re-applies the current keypad text so the list header and badges match the new
                // mode.
                contactSelectActivity.onQueryChanged(text);
                // With any non-RCS number already selected, the title is set directly and the
                // subtitle blanked. Otherwise updateTitleForMode chooses RCS or non-RCS wording
                // and the counter.
                if (contactSelectPresenter.hasNonRcsSelected()) {
                    contactSelectActivity.toolbar.setTitle(2131887007);
                    contactSelectActivity.toolbar.setSubtitle("");
                } else {
                    contactSelectActivity.updateTitleForMode(contactSelectPresenter.hasRcsSelected());
                }
            }
        }
    }

    public void onStartGroupConversation(View view) {
        // A conversationId of -1 means no existing conversation to extend, so the user is asked
        // for a subject for a new one.
        int conversationId = ((ContactSelectPresenter) this.lifecycleHelper).conversationId;
        if (conversationId == -1) {
            promptGroupSubject();
            return;
        }
        RcsConversation conversationWithDatabaseId = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(conversationId);
        conversationWithDatabaseId.isGroupChat();
        // rcsRestricted holds only when RCS is enabled for the carrier and either the mix is
        // partial or some existing participant lacks the capability flag. A one-to-one
        // conversation without that restriction goes straight to the subject prompt.
        boolean rcsRestricted = ConfigUtils.isRcsEnabledForCarrier() && (isPartiallySupported(conversationWithDatabaseId) || !allSupported(conversationWithDatabaseId.getParticipants()));
        if (!conversationWithDatabaseId.isGroupChat() && !rcsRestricted) {
            promptGroupSubject();
            return;
        }
        // Partial support means every existing participant has the capability flag but some
        // selected number does not. A confirm dialog is shown instead; its message depends on
        // whether the conversation is a group and whether group MMS is enabled.
        if (ConfigUtils.isRcsEnabledForCarrier() && isPartiallySupported(conversationWithDatabaseId)) {
            AlertDialog.Builder positiveButton = ParcelLogUtils.createAlertDialogBuilder(2131951912, this, false).setMessage(conversationWithDatabaseId.isGroupChat() ? ApplicationSettings.isGroupMmsEnabled() ? 2131886269 : 2131886270 : ApplicationSettings.isGroupMmsEnabled() ? 2131886267 : 2131886268).setPositiveButton(2131886540, new ActionDialogClickListener(7, this));
            positiveButton.setNegativeButton(2131886529, new DismissClickListener(13)).create().show();
            return;
        }
        // When an existing participant lacks the capability flag, the existing conversation is not
        // extended. The conversation for the full selected recipient list is used instead: an
        // empty one first asks for a subject, while one with messages opens directly.
        if (ConfigUtils.isRcsEnabledForCarrier() && !allSupported(conversationWithDatabaseId.getParticipants())) {
            RcsConversation conversationByRecipientList = UserAgentManager.getUseragent().mDatabase.getConversationByRecipientList(normalizedParticipants());
            if (conversationByRecipientList.getLastMessage() == null) {
                promptConversationSubject(conversationByRecipientList);
                return;
            } else {
                openConversation(conversationByRecipientList.getDatabaseId());
                return;
            }
        }
        // Remaining case: the selected numbers are added, normalized, to the existing
        // conversation, which is then opened.
        conversationWithDatabaseId.addParticipants(normalizedParticipants());
        openConversation(conversationWithDatabaseId.getDatabaseId());
    }

    public final void promptGroupSubject() {
        // Only group mode asks for a subject. The dialog's edit text goes to the confirm listener;
        // cancel just closes the dialog. Without group mode, a conversation starts with no
        // subject.
        if (((ContactSelectPresenter) this.lifecycleHelper).dataReady) {
            ViewGroup viewGroup = (ViewGroup) this.fragment.requireView().getParent();
            View dialogView = LayoutInflater.from(this).inflate(2131558525, viewGroup, false);
            AppCompatEditText appCompatEditText = (AppCompatEditText) dialogView.findViewById(2131363012);
            AlertDialog.Builder createAlertDialog = ParcelLogUtils.createAlertDialog(this, 2131886779, 0, false, 2131951913);
            createAlertDialog.setView(dialogView).setPositiveButton(2131886579, new DialogClickListener(this, 5, appCompatEditText)).setNegativeButton(2131886529, null);
            createAlertDialog.create().show();
            return;
        }
        startConversation(null);
    }

    public final void updateSubtitle(boolean isMms) {
        this.toolbar.setTitle(2131886605);
        // Shows a count and the limit from config 4127, the same value toggleContact uses as its
        // selection cap. For MMS, or when nothing is selected, the subtitle is blank.
        ArrayList selectedContacts = ((ContactSelectPresenter) this.lifecycleHelper).getSelectedContacts();
        if (selectedContacts.isEmpty() || isMms) {
            this.toolbar.setSubtitle("");
        } else {
            this.toolbar.setSubtitle(getString(2131886606, Integer.valueOf(selectedContacts.size()), Integer.valueOf(FeatureUtils.getConfigInt(4127))));
        }
    }

    public final void setDefaultTitle() {
        this.toolbar.setTitle(2131886560);
        this.toolbar.setSubtitle("");
    }

    /**
     * The title depends on RCS mode. The subtitle shows a prompt when nothing is selected, is
     * blank in RCS mode, and otherwise receives the count and cap; for example, 3 selected and a
     * cap of 10 passes 3 and 10 to the format string.
     */
    public final void updateTitleForMode(boolean isRcsMode) {
        if (isRcsMode) {
            this.toolbar.setTitle(2131886776);
        } else {
            this.toolbar.setTitle(2131886561);
        }
        ArrayList selectedContacts = ((ContactSelectPresenter) this.lifecycleHelper).getSelectedContacts();
        if (selectedContacts.isEmpty()) {
            this.toolbar.setSubtitle(2131886605);
        } else if (isRcsMode) {
            this.toolbar.setSubtitle("");
        } else {
            this.toolbar.setSubtitle(getString(2131886606, Integer.valueOf(selectedContacts.size()), Integer.valueOf(FeatureUtils.getConfigInt(4127))));
        }
    }

    public final void openConversation(int conversationId) {
        Intent conversationIntent = ConversationIntents.createIntent(this, conversationId, -1, false);
        // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK. When firstLoad is set, the conversation
        // replaces the whole task, so back from it does not return to this screen.
        if (((ContactSelectPresenter) this.lifecycleHelper).firstLoad) {
            conversationIntent.addFlags(32768);
        }
        startActivity(conversationIntent);
        // This screen always closes once a conversation is launched.
        finish();
    }

    public final void updateChipVisibility() {
        boolean showChips = ((ContactSelectPresenter) this.lifecycleHelper).getSelectedContacts().size() != 0;
        // 0 and 8 are View.VISIBLE and View.GONE. The button and the chip row share visibility,
        // and hiding them also drops every chip view.
        int visibility = showChips ? 0 : 8;
        findViewById(2131362207).setVisibility(visibility);
        this.selectedChips.setVisibility(visibility);
        if (visibility == 8) {
            this.selectedChips.removeAllViews();
        }
    }

    public final void updateNewContactPrompt(String str) {
        String normalize = PhoneNumberFormatter.normalize(str);
        // Four conditions each hide the badge: the list has rows, the keypad text is not digits
        // with an optional leading '+', the text is not a valid number, or its normalized form is
        // already selected. For example, "12a" fails the pattern and hides it. Only when all four
        // pass is the normalized number offered as a new contact.
        if (this.fragment.adapter.getItemCount() != 0 || !this.keypad.getInputText().matches("^[+]?[0-9]*$") || !PhoneNumberFormatter.isValidNumber(str) || ((ContactSelectPresenter) this.lifecycleHelper).selected.get(normalize) != null) {
            this.newContactBadgeView.setVisibility(View.GONE);
            this.newContactText.setText("");
        } else {
            this.newContactBadgeView.setVisibility(View.VISIBLE);
            this.newContactText.setText(getString(2131886534, normalize));
        }
    }

    public final void onQueryChanged(String str) {
        // Each query change hides the group badge and drops the list header.
        this.groupBadgeView.setVisibility(View.GONE);
        ContactSelectAdapter contactSelectAdapter = this.fragment.adapter;
        if (contactSelectAdapter != null && contactSelectAdapter.showHeader) {
            contactSelectAdapter.showHeader = false;
            contactSelectAdapter.notifyDataSetChanged();
        }
        // An empty query returns before updateNewContactPrompt, so the new-contact badge keeps
        // whatever state it had.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        updateNewContactPrompt(str);
    }

    public final void removeSelectedContacts(ArrayList<String> arrayList) {
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Each key is looked up in the presenter map before the caller clears it. The key's
            // chip is removed and its row deselected in the fragment.
            ContactSelectModel contactSelectModel = (ContactSelectModel) ((ContactSelectPresenter) this.lifecycleHelper).selected.get(next);
            removeChip(contactSelectModel, next);
            this.fragment.setContactSelected(contactSelectModel, false, next);
        }
        ContactSelectFragment contactSelectFragment = this.fragment;
        // The list header comes back only when one of the two feature checks passes and the keypad
        // input is empty. The adapter is refreshed only if the header state actually changes.
        boolean hasFeatureTextWithSubscriptContactsEnabled = (FeatureUtils.hasGroupOrFeature() || FeatureUtils.hasFeatureWithConfigString()) && TextUtils.isEmpty(this.keypad.getInputText());
        ContactSelectAdapter contactSelectAdapter = contactSelectFragment.adapter;
        if (contactSelectAdapter != null && contactSelectAdapter.showHeader != hasFeatureTextWithSubscriptContactsEnabled) {
            contactSelectAdapter.showHeader = hasFeatureTextWithSubscriptContactsEnabled;
            contactSelectAdapter.notifyDataSetChanged();
        }
        ContactSelectFragment contactSelectFragment2 = this.fragment;
        // Every selected number on every contact is then cleared, both on the fragment's full list
        // and on the matching model held by the adapter, if the adapter has one.
        Iterator it2 = contactSelectFragment2.allContacts.iterator();
        while (it2.hasNext()) {
            ContactSelectModel contactSelectModel2 = (ContactSelectModel) it2.next();
            // The loop runs over a copy of selectedNumbers, so it is not disturbed if
            // setNumberSelected changes that collection.
            ArrayList arrayList2 = new ArrayList(contactSelectModel2.selectedNumbers);
            Iterator it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                String str = (String) it3.next();
                SortedList sortedList = contactSelectFragment2.adapter.items;
                int index = sortedList.indexOf(contactSelectModel2);
                if (index >= 0) {
                    ((ContactSelectModel) sortedList.get(index)).setNumberSelected(str, false);
                }
                contactSelectModel2.setNumberSelected(str, false);
            }
        }
        this.newContactBadgeView.setVisibility(View.GONE);
        // The group badge is shown again only when the keypad text is a valid number.
        this.groupBadgeView.setVisibility(PhoneNumberFormatter.isValidNumber(this.keypad.getInputText()) ? View.VISIBLE : View.GONE);
        findViewById(2131362207).setVisibility(View.GONE);
        updateChipVisibility();
    }

    public final void startConversation(String subject) {
        HashMap<String, ContactSelectModel> selectedContacts = ((ContactSelectPresenter) this.lifecycleHelper).selected;
        // With no selection, or when the user agent is not available, the method logs an error and
        // opens nothing.
        if (selectedContacts.isEmpty()) {
            RcsLog.e("ContactSelectActivity", "doStartConversation no selected contacts!");
            return;
        }
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent == null) {
            RcsLog.e("ContactSelectActivity", "doStartConversation UA not available!");
            return;
        }
        boolean isGroup = ((ContactSelectPresenter) this.lifecycleHelper).dataReady;
        selectedContacts.size();
        ContactSelectPresenter contactSelectPresenter = (ContactSelectPresenter) this.lifecycleHelper;
        RcsConversation conversation;
        // Three cases. Outside group mode, the first selected number, normalized, gets its
        // one-to-one conversation. In group mode with neither RCS nor non-RCS numbers flagged, a
        // new group is created with the subject. Otherwise the conversation for the recipient list
        // is fetched and its subject set.
        if (!contactSelectPresenter.dataReady) {
            String number = PhoneNumberFormatter.normalize((String) contactSelectPresenter.getSelectedContacts().get(0));
            conversation = useragent.mDatabase.getOneToOneConversation(number);
        } else if (!contactSelectPresenter.hasNonRcsSelected() && !contactSelectPresenter.hasRcsSelected()) {
            ArrayList participants = normalizedParticipants();
            participants.size();
            conversation = useragent.mDatabase.newGroupConversation(participants, subject);
        } else {
            ArrayList participants = normalizedParticipants();
            participants.size();
            conversation = useragent.mDatabase.getConversationByRecipientList(participants);
            conversation.setSubject(subject);
        }
        // A null conversation from the database leaves the screen open with nothing launched.
        if (conversation != null) {
            openConversation(conversation.getDatabaseId());
        }
    }

    public final ArrayList normalizedParticipants() {
        ArrayList<String> selectedContacts = ((ContactSelectPresenter) this.lifecycleHelper).getSelectedContacts();
        for (int i = 0; i < selectedContacts.size(); i++) {
            // Each entry of the list returned by getSelectedContacts is replaced in place by its
            // normalized form, and that same list is returned.
            selectedContacts.set(i, PhoneNumberFormatter.normalize(selectedContacts.get(i)));
        }
        return selectedContacts;
    }

    public final boolean isPartiallySupported(RcsConversation rcsConversation) {
        boolean participantsSupported = allSupported(rcsConversation.getParticipants());
        // The result is true only when every existing participant has the capability flag and at
        // least one selected number lacks it. For example, participants all flagged plus one
        // unflagged selected number gives z6 false and a result of true. If both sides are all
        // flagged, the result is false.
        boolean z6 = !participantsSupported || allSupported(((ContactSelectPresenter) this.lifecycleHelper).getSelectedContacts());
        return participantsSupported && !z6;
    }

    public final void applyContactDiff(ArrayList arrayList, ArrayList arrayList2) {
        // Receives a new full contact list and a list of selection keys. It resets the binding
        // flag and the button icon, replaces the fragment's list and every adapter item, then adds
        // chips for the keys.
        this.binding.setFlag(Boolean.FALSE);
        ((FloatingActionButton) findViewById(2131362207)).setImageResource(2131230944);
        ContactSelectFragment contactSelectFragment = this.fragment;
        contactSelectFragment.allContacts = arrayList;
        contactSelectFragment.adapter.items.replaceAll(arrayList);
        addNewChips((ContactSelectPresenter) this.lifecycleHelper, arrayList2);
    }

    public final void addNewChips(ContactSelectPresenter contactSelectPresenter, ArrayList<String> arrayList) {
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Each key must already be present in the presenter map, because its model is used for
            // matching below.
            ContactSelectModel contactSelectModel = (ContactSelectModel) contactSelectPresenter.selected.get(next);
            this.fragment.setContactSelected(contactSelectModel, true, next);
            boolean found = false;
            int i = 0;
            while (true) {
                if (i < this.selectedChips.getChildCount()) {
                    Chip chip = (Chip) this.selectedChips.getChildAt(i);
                    ContactSelectModel contactSelectModel2 = (ContactSelectModel) chip.getTag();
                    // A chip matches when both its model tag and its number tag equal the key's
                    // model and number. An existing match is kept, so repeated calls do not
                    // duplicate chips.
                    if (contactSelectModel.equals(contactSelectModel2) && next.equals(chip.getTag(2131362092))) {
                        found = true;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (!found) {
                Chip chip2 = (Chip) getLayoutInflater().inflate(2131558483, (ViewGroup) this.selectedChips, false);
                bindChip(contactSelectModel, chip2, next);
                this.selectedChips.addView(chip2);
            }
        }
        updateChipVisibility();
    }

    public final void toggleContact(ContactSelectModel contactSelectModel, String str) {
        int i;
        ContactSelectPresenter contactSelectPresenter = (ContactSelectPresenter) this.lifecycleHelper;
        HashMap<String, ContactSelectModel> hashMap = contactSelectPresenter.selected;
        // A model without a contact clears the whole selection; only chip visibility is then
        // updated, and no chip views are removed here.
        if (contactSelectModel.contact != null) {
            // The selection key is the given number, or the model's own number when the given
            // number is empty.
            String normalize = TextUtils.isEmpty(str) ? contactSelectModel.getNumber() : str;
            ContactSelectModel contactSelectModel2 = (ContactSelectModel) contactSelectPresenter.selected.get(normalize);
            if (contactSelectModel2 != null) {
                // A selected number can be removed only if neither the stored model nor the tapped
                // model is immutable.
                if (!contactSelectModel2.immutable && !contactSelectModel.immutable) {
                    removeChip(contactSelectModel2, str);
                    String number = TextUtils.isEmpty(str) ? contactSelectModel.getNumber() : str;
                    contactSelectPresenter.selected.remove(number);
                    contactSelectPresenter.refreshView();
                    this.fragment.setContactSelected(contactSelectModel, false, str);
                } else {
                    // Otherwise the row stays selected and the stored model is marked immutable.
                    // Its chips are rebound, so bindChip hides their close icon.
                    this.fragment.setContactSelected(contactSelectModel, true, str);
                    contactSelectModel2.immutable = true;
                    int childCount = this.selectedChips.getChildCount();
                    for (i = 0; i < childCount; i++) {
                        Chip chip = (Chip) this.selectedChips.getChildAt(i);
                        if (contactSelectModel2.equals((ContactSelectModel) chip.getTag()) && str.equals((String) chip.getTag(2131362092))) {
                            bindChip(contactSelectModel2, chip, str);
                        }
                    }
                }
            } else if (hashMap.size() < FeatureUtils.getConfigInt(4127)) {
                String normalize2 = TextUtils.isEmpty(str) ? contactSelectModel.getNumber() : str;
                contactSelectPresenter.selected.put(normalize2, contactSelectModel);
                contactSelectPresenter.refreshView();
                this.fragment.setContactSelected(contactSelectModel, true, str);
                Chip chip2 = (Chip) getLayoutInflater().inflate(2131558483, (ViewGroup) this.selectedChips, false);
                bindChip(contactSelectModel, chip2, str);
                this.selectedChips.addView(chip2);
            } else {
                Toast makeText = Toast.makeText(this, 2131886828, Toast.LENGTH_SHORT);
                // 80 is Gravity.BOTTOM, so the toast sits 100 pixels above the bottom edge.
                makeText.setGravity(80, 0, 100);
                makeText.show();
            }
        } else {
            hashMap.clear();
        }
        updateChipVisibility();
    }

    public final void selectContact(ContactSelectModel contactSelectModel, String str) {
        ContactSelectPresenter contactSelectPresenter = (ContactSelectPresenter) this.lifecycleHelper;
        // Outside group mode a tap is final. The number is stored, promptGroupSubject starts the
        // conversation at once with no subject, and the screen finishes.
        if (!contactSelectPresenter.dataReady) {
            String key = TextUtils.isEmpty(str) ? contactSelectModel.getNumber() : str;
            contactSelectPresenter.selected.put(key, contactSelectModel);
            contactSelectPresenter.refreshView();
            promptGroupSubject();
            finish();
        } else {
            toggleContact(contactSelectModel, str);
        }
    }

    public final void bindChip(ContactSelectModel contactSelectModel, Chip chip, String number) {
        // The chip carries its model as the default tag and the number under a keyed tag.
        // removeChip, addNewChips and toggleContact match on both.
        chip.setText(ContactNames.getDisplayName(contactSelectModel.contact));
        chip.setTag(contactSelectModel);
        chip.setTag(2131362092, number);
        // Immutable chips lose their close icon. Other chips pass their number to the close
        // listener.
        if (contactSelectModel.immutable) {
            chip.setCloseIconVisible(false);
            chip.setOnCloseIconClickListener(null);
        } else {
            chip.setOnCloseIconClickListener(new DispatchClickListener(this, 12, number));
        }
    }

    public final void removeChip(ContactSelectModel contactSelectModel, String str) {
        int childCount = this.selectedChips.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Chip chip = (Chip) this.selectedChips.getChildAt(i);
            ContactSelectModel contactSelectModel2 = (ContactSelectModel) chip.getTag();
            // Only the first chip matching both the model and the number is removed.
            if (contactSelectModel.equals(contactSelectModel2) && str.equals((String) chip.getTag(2131362092))) {
                this.selectedChips.removeView(chip);
                return;
            }
        }
    }

    // True when every number carries capability flag 0x10 (also true for an empty collection).
    public static boolean allSupported(Collection numbers) {
        boolean supported = true;
        for (Object number : numbers) {
            String num = (String) number;
            ContactRegistry.getInstance().getClass();
            int mask = ContactRegistry.getCapabilities(num);
            if (supported && (mask & 16) != 0) {
                continue;
            } else {
                supported = false;
            }
        }
        return supported;
    }

    public final void promptConversationSubject(RcsConversation convo) {
        // Uses the same subject dialog as promptGroupSubject but always shows it. Here the confirm
        // listener receives the conversation that the subject belongs to.
        ViewGroup root = (ViewGroup) fragment.requireView().getParent();
        View dialog = LayoutInflater.from(this).inflate(2131558525, root, false);
        AppCompatEditText input = dialog.findViewById(2131363012);
        AlertDialog.Builder builder = ParcelLogUtils.createAlertDialog(this, 2131886779, 0, false, 2131951913);
        builder.setView(dialog)
                .setPositiveButton(2131886579,
                        new SettingsInputConfirmListener(this, input, convo, 1))
                .setNegativeButton(2131886529, null);
        builder.create().show();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
