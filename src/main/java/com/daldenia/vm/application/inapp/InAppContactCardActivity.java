/*
 * Shows one contact's card with its avatar, name, a list of distinct phone numbers and a
 * recent-history list, plus menu actions to favorite, block or unblock numbers and delete the
 * history. onCreate checks the contact extra and binds the views. updateUi, called from onResume,
 * onActivityResult and reset, resolves the Contact, fills the number list and picks the history
 * source: a call-log loader with id 1203 when call-log access exists, otherwise a CallCardAdapter
 * over the RCS one-to-one conversation. The fields contact, blacklist and cardAdapter are shared
 * state: the menu, the selection builders and the block dialog all read contact.numbers after
 * loadNumbers. onChanged, from the ChangeListener interface, rebuilds the menu and the number
 * list.
 */
package com.daldenia.vm.application.inapp;

import com.daldenia.vm.application.R;

import app.inapp.ActionClickListener;
import app.inapp.BlockedNumberItem;
import app.inapp.CallCardAdapter;
import app.inapp.ContactRepository;
import app.inapp.NatRecentCursorAdapter;
import app.inapp.ViewActionRunnable;

import app.helpers.CallStateHelper;
import app.phone.PhoneNumberFormatter;

import app.adapter.AdapterContext;
import app.adapter.ItemClickListener;

import app.engine.CallManager;
import app.engine.CallbackHandler;
import app.engine.UserAgentManager;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.loader.app.LoaderManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daldenia.rcssdk.RcsBlacklist;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.contacthandling.ContactArgs;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import callbacks.LoadCallbacks;

import app.loaders.DataLoader;
import loaders.QueryLoader;

import java.util.ArrayList;
import java.util.Objects;

import app.ui.base.BaseAppActivity;

import app.blocklist.BlockNumberDialogFragment;
import app.blocklist.ChangeListener;

import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;

import app.contacts.Contact;
import app.contact.ContactLookup;
import app.contacts.ContactNames;
import app.contacts.ContactRegistry;
import app.contacts.PhoneNumberEntry;

import app.intents.ConversationIntents;

import app.messaging.NativeMessaging;

/**
 * Shows a contact with phone numbers and call history.
 */
public class InAppContactCardActivity extends BaseAppActivity implements CallbackHandler, LoadCallbacks, ItemClickListener, ChangeListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Blacklist of phone numbers.
     */
    public RcsBlacklist blacklist;

    /**
     * Contact this activity is dealing with.
     */
    public Contact contact;

    public AppCompatTextView nameView;
    public ContactBadge contactBadge;

    /**
     * List showing numbers.
     */
    public RecyclerView numberList;
    /**
     * Created on the first updateNumberList call and then refilled through setItems. onItemClick
     * reads items from it by position.
     */
    public AdapterContext numberAdapter;

    /**
     * Other container views.
     */
    public View callHistoryLayout;
    public View conversationLayout;

    /**
     * Recent calls or messages of the contact.
     */
    public RecyclerView conversationList;
    /**
     * Holds a NatRecentCursorAdapter on the call-log path, a CallCardAdapter on the conversation
     * path, or null when there is no history. onDestroy and onLoaderReset check its type before
     * touching the loader or the cursor.
     */
    public RecyclerView.Adapter cardAdapter;
    /**
     * Both menu items are kept only when favorites are enabled and the contact has a lookup key.
     * The favorite actions then toggle them directly.
     */
    public MenuItem favoriteMenuItem;
    public MenuItem unfavoriteMenuItem;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        getIntent();
        super.onCreate(savedInstanceState);
        // Stays registered as a CallbackHandler until onDestroy unregisters it.
        CallManager.register(this);

        // Read once here. If there is no user agent, the blacklist stays null and isNumberBlocked
        // reports every number as not blocked.
        if (UserAgentManager.getUseragent() != null) {
            blacklist = UserAgentManager.getUseragent().mBlacklist;
        }

        // requireNonNull throws if the contact extra is missing. The same extra is read again in
        // updateUi and when deleting the history.
        ContactArgs contactArgs = Objects.requireNonNull(getIntent().getParcelableExtra("za.co.rain.raintalk.CONTACT_EXTRA"));
        // Either an MSISDN or a lookup key is enough. With neither, the activity finishes before
        // any view is bound, and the null check on conversationList in onDestroy covers that path.
        if (TextUtils.isEmpty(contactArgs.msisdn) && TextUtils.isEmpty(contactArgs.lookupKey)) {
            RcsLog.e("InAppCntCardActivity", "onCreate no MSISDN!");
            finish();
            return;
        }

        setContentView(R.layout.activity_inapp_contact_card);
        setupActionBar(R.id.toolbar, true);
        setTitleEnabled();

        // Views are only looked up here. updateUi fills them from onResume.
        contactBadge = findViewById(R.id.contactBadge);
        nameView = findViewById(R.id.contactName);

        numberList = findViewById(R.id.list);

        callHistoryLayout = findViewById(R.id.callhistoryLabel);

        conversationList = findViewById(R.id.contactRecentCalls);
        conversationLayout = findViewById(R.id.callHistoryContainer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (conversationList != null) {
            conversationList.setAdapter(null);
        }
        CallManager.unregister(this);
        // Loader 1203 is destroyed only when cardAdapter is the cursor adapter that onLoadFinished
        // creates.
        if (cardAdapter instanceof NatRecentCursorAdapter) {
            LoaderManager.getInstance(this).destroyLoader(1203);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // contact is null only until updateUi first sets it, so this marks the first resume. Later
        // resumes refresh the card but skip registering the numbers.
        boolean isFirstResume = (contact == null);
        updateUi();
        if (isFirstResume && contact != null) {
            contact.loadNumbers();
            ArrayList<PhoneNumberEntry> numbers = contact.numbers;
            if (FeatureUtils.hasMaxRequestsCapability()) {
                // Register each distinct number of the contact once.
                ArrayList<String> numberList = new ArrayList<>();
                for (PhoneNumberEntry contacts : numbers) {
                    if (!numberList.contains(contacts.number)) {
                        numberList.add(contacts.number);
                    }
                }
                // Example: entries A, B, A are registered as [A, B]. Registration happens only
                // when the max-requests capability is present.
                ContactRegistry.getInstance().addNonAuthenticatedContacts(numberList);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the contact and its menu when the activity started with 9500 returns.
        if (requestCode == 9500) {
            updateUi();
            // Recreating the menu makes the favorite and block items match the reloaded contact.
            invalidateOptionsMenu();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // For the user's own number nothing is inflated, so none of the card actions appear.
        if (!ContactRepository.isOwnNumber(contact.getPrimaryNumber().number)) {
            // Hide favorite and block options depending on the settings.
            getMenuInflater().inflate(R.menu.menu_contact_card, menu);
            // Favorites need both the use_favorite_contacts setting, which defaults to true, and a
            // non-empty lookup key.
            if (ProfileUtils.getBoolean("use_favorite_contacts", true) && !contact.lookupKey.isEmpty()) {
                // The starred flag decides which one of the pair is visible.
                favoriteMenuItem = menu.findItem(R.id.action_favorite_normal).setVisible(!contact.starred);
                unfavoriteMenuItem = menu.findItem(R.id.action_unfavorite_normal).setVisible(contact.starred);
            } else {
                menu.findItem(R.id.action_favorite_normal).setVisible(false);
                menu.findItem(R.id.action_unfavorite_normal).setVisible(false);
            }
            contact.loadNumbers();
            // Block shows while at least one number is not blocked, and is hidden when the profile
            // hides the blacklist item. With no numbers at all, allMatch is true, so block is
            // hidden.
            menu.findItem(R.id.action_block).setVisible(!contact.numbers.stream().map(entry -> entry.number).allMatch(this::isNumberBlocked) && !ProfileUtils.isBlacklistMainItemHidden());
            contact.loadNumbers();
            // Unblock shows while at least one number is blocked. Example: with A blocked and B
            // not, both block and unblock show. With no numbers, anyMatch is false, so unblock is
            // hidden too.
            menu.findItem(R.id.action_unblock).setVisible(contact.numbers.stream().map(entry -> entry.number).anyMatch(this::isNumberBlocked) && !ProfileUtils.isBlacklistMainItemHidden());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_remove_conversation) {
            // With call-log access, the history is removed by deleting call-log rows that match
            // the same number-suffix selection the loader uses.
            if (FeatureUtils.hasCallLogAccess()) {
                getContentResolver().delete(CallLog.Calls.CONTENT_URI, buildSelection(), buildSelectionArgs());
            } else {
                ContactArgs contactArgs = Objects.requireNonNull(getIntent().getParcelableExtra("za.co.rain.raintalk.CONTACT_EXTRA"));
                // Without call-log access, the RCS conversation for the normalized MSISDN is
                // cleared instead. An empty MSISDN or a missing user agent ends here and still
                // consumes the click.
                if (TextUtils.isEmpty(contactArgs.msisdn) || UserAgentManager.getUseragent() == null) {
                    RcsLog.e("InAppCntCardActivity", "onOptionsItemSelected empty MSISDN/null UA!");
                    return true;
                }
                RcsConversation conversation =
                    UserAgentManager.getUseragent() != null && contactArgs.msisdn != null ?
                        UserAgentManager.getUseragent().mDatabase.findOneToOneConversation(PhoneNumberFormatter.normalize(contactArgs.msisdn)) :
                        null;

                // Delete all messages of the conversation.
                conversation.deleteAllMessages();

                // Rebuilds the card from the cleared conversation. When this app is the default
                // SMS package, an MMS task is then scheduled for the conversation's participants.
                updateUi();
                if (NativeMessaging.isDefaultSmsPackage(this, "za.co.rain.raintalk")) {
                    NativeMessaging.scheduleMmsTask(this, new ArrayList(conversation.getParticipants()));
                }
            }
            return true;
        } else if (itemId == R.id.action_favorite_normal) {
            // The two items are swapped in place instead of rebuilding the menu, and then the
            // starred flag is written for the lookup key.
            favoriteMenuItem.setVisible(false);
            unfavoriteMenuItem.setVisible(true);
            ContactLookup.setFavoriteContact(contact.lookupKey, true);
        } else if (itemId == R.id.action_unfavorite_normal) {
            favoriteMenuItem.setVisible(true);
            unfavoriteMenuItem.setVisible(false);
            ContactLookup.setFavoriteContact(contact.lookupKey, false);
        } else if (itemId == R.id.action_block) {
            showBlockDialog(true);
        } else if (itemId == R.id.action_unblock) {
            showBlockDialog(false);
        } else {
            // Items not handled here go to the superclass. Every handled branch returns true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Delete-history is enabled only when the current history adapter has rows. cardAdapter is
        // null when no conversation history was found.
        final boolean enabled = (cardAdapter != null && cardAdapter.getItemCount() != 0);
        final MenuItem removeItem = menu.findItem(R.id.action_remove_conversation);
        if (removeItem != null) {
            removeItem.setEnabled(enabled);
        }
        return true;
    }

    @Override
    public final void setState(int state) {
    }

    @Override
    public final boolean onItemClick(View viewHolder, int position) {
        // The cast relies on updateNumberList filling this adapter only with BlockedNumberItem
        // values, indexed by list position.
        BlockedNumberItem numberItem = (BlockedNumberItem) numberAdapter.getItem(position);

        if (numberItem == null) {
            return false;
        }

        String number = numberItem.number;

        // Tapping the user's own number does nothing. Any other number opens a conversation on the
        // SIM slot derived from the item. Both cases return false.
        if (!ContactRepository.isOwnNumber(number)) {
            ConversationIntents.launch(this, number, CallStateHelper.simSlot(numberItem.sim));
        }
        return false;
    }

    @Override
    public final DataLoader createLoader() {
        // Queries the call log with one LIKE clause per number. The placeholders from
        // buildSelection and the values from buildSelectionArgs line up position by position.
        return new QueryLoader(this, CallLog.Calls.CONTENT_URI,
            new String[]{"_id", "number", "type", "date", "presentation",
                "duration", "subscription_id"}, buildSelection(),
            buildSelectionArgs());
    }

    /*
     * Builds a selection with one LIKE clause for each number of the contact.
     */
    public final String buildSelection() {
        final StringBuilder builder = new StringBuilder();
        // Assumes there is at least one number.
        builder.append("number LIKE ?");
        contact.loadNumbers();
        final ArrayList<PhoneNumberEntry> phones = contact.numbers;
        // Example: three numbers give "number LIKE ? OR number LIKE ? OR number LIKE ?".
        for (int i = 1; i < phones.size(); i++) {
            builder.append(" OR number LIKE ?");
        }
        return builder.toString();
    }

    public final String[] buildSelectionArgs() {
        contact.loadNumbers();
        final ArrayList<PhoneNumberEntry> phones = contact.numbers;
        if (phones.isEmpty()) {
            return new String[0];
        }

        final String[] args = new String[phones.size()];
        for (int i = 0; i < phones.size(); i++) {
            // We use the last 7 digits of the phone number
            // for comparison so that it matches other numbers that may have an area code.
            final String number = phones.get(i).number;
            // Example: 0821234567 becomes %1234567, which matches any stored number ending in
            // those seven digits. A 5-digit number such as 12345 is used as is, so it matches only
            // exactly.
            if (number.length() >= 7) {
                args[i] = "%" + number.substring(number.length() - 7);
            } else {
                args[i] = number;
            }
        }
        return args;
    }

    @Override
    public final void onLoadFinished(DataLoader loader, Object result) {
        Cursor data = (Cursor) result;
        // Only the call-log loader is handled. The adapter is created on the first delivery and
        // reused after that.
        if (1203 == loader.id) {
            if (cardAdapter == null) {
                cardAdapter = new NatRecentCursorAdapter(this);
                conversationList.setAdapter(cardAdapter);
            }

            // The label is first set from the cursor count and then set again from the adapter's
            // item count after the swap. The second setting is the one that stands.
            if (data == null || data.getCount() <= 0) {
                callHistoryLayout.setVisibility(View.GONE);
            } else {
                callHistoryLayout.setVisibility(View.VISIBLE);
            }

            ((NatRecentCursorAdapter) cardAdapter).swapCursor(data);

            if (cardAdapter.getItemCount() != 0) {
                callHistoryLayout.setVisibility(View.VISIBLE);
            } else {
                callHistoryLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onLoaderReset() {
        // The type check is needed because cardAdapter may be a CallCardAdapter or null here.
        if (cardAdapter instanceof NatRecentCursorAdapter) {
            ((NatRecentCursorAdapter) cardAdapter).swapCursor(null);
        }
    }

    @Override
    public final void reset() {
        // The calls changed. The card is not refreshed while a call is active.
        if (!CallManager.isCallActive()) {
            updateUi();
        }
    }

    @Override
    public final void onEvent(String a, String b) {
        //Nothing to do.
    }

    /**
     * Shows the dialog for blocking or unblocking the numbers of the contact.
     *
     * @param block if <code>true</code> the numbers that are not blocked yet are
     *              offered for blocking, otherwise the blocked numbers are
     *              offered for unblocking.
     */
    public final void showBlockDialog(final boolean block) {
        final ArrayList<String> numbers = new ArrayList<>();
        contact.loadNumbers();
        ArrayList<PhoneNumberEntry> entries = contact.numbers;
        // Duplicates are skipped before the blocked check. Example: A, A, B with only B blocked
        // offers [A] for blocking and [B] for unblocking.
        for (PhoneNumberEntry entry : entries) {
            if (numbers.contains(entry.number)) {
                continue;
            }

            String number = entry.number;

            if (block && !isNumberBlocked(number)) {
                numbers.add(number);
            } else if (!block && isNumberBlocked(number)) {
                numbers.add(number);
            }
        }

        final BlockNumberDialogFragment fragment =
            BlockNumberDialogFragment.newInstanceForNumbers(null, null, numbers, block);
        FragmentManager fm = getSupportFragmentManager();
        fragment.show(fm, "blocking_dialog");
    }

    public final boolean isNumberBlocked(final String number) {
        // The number is normalized before the blacklist lookup. An empty number or a null
        // blacklist counts as not blocked.
        return !TextUtils.isEmpty(number) &&
            blacklist != null &&
            blacklist.isBlocked(PhoneNumberFormatter.normalize(number));
    }

    @Override
    public final void onChanged() {
        // Re-evaluates block and unblock visibility and redraws the numbers. The contact is not
        // fetched again from the repository.
        invalidateOptionsMenu();

        contact.loadNumbers();
        updateNumberList(contact.numbers);
    }

    public final void updateUi() {
        ContactArgs contactArgs =
            Objects.requireNonNull(getIntent().getParcelableExtra("za.co.rain.raintalk.CONTACT_EXTRA"));

        if (TextUtils.isEmpty(contactArgs.msisdn) && TextUtils.isEmpty(contactArgs.lookupKey)) {
            RcsLog.w("InAppCntCardActivity", "updateUi empty MSISDN/KEY");
            finish();
            return;
        }

        // Looks the contact up by MSISDN and lookup key. When the repository returns null, a
        // Contact is built from a single PhoneNumberEntry that holds the MSISDN.
        Contact newContact =
            ContactRepository.getInstance().getContact(contactArgs.msisdn, contactArgs.lookupKey);
        // contact is replaced on every call, so the starred state and the numbers follow the
        // latest repository data.
        contact = newContact == null ?
            new Contact(new PhoneNumberEntry(2, contactArgs.msisdn, true)) :
            newContact;

        contactBadge.setDefaultAvatarId(R.drawable.ic_default_avatar);
        contactBadge.setBadgeFromContact(contact);

        nameView.setText(ContactNames.getDisplayName(contact));
        contact.loadNumbers();
        updateNumberList(contact.numbers);

        FloatingActionButton callFab = findViewById(R.id.callButton);
        callFab.setOnClickListener(new ActionClickListener(0, this));

        if (contact.lookupKey.isEmpty()) {
            callFab.setImageResource(R.drawable.ic_dialpad_24px);
        } else {
            callFab.setImageResource(R.drawable.ic_contact_support_24px);
        }

        // If a loader with id 1203 already exists, initLoader reuses it instead of starting a new
        // query.
        if (FeatureUtils.hasCallLogAccess()) {
            LoaderManager.getInstance(this).initLoader(1203, null, this);
        } else {
            RcsConversation conversation;
            conversation =
                UserAgentManager.getUseragent() != null && contactArgs.msisdn != null ?
                    UserAgentManager.getUseragent().mDatabase.findOneToOneConversation(PhoneNumberFormatter.normalize(contactArgs.msisdn)) :
                    null;

            // History shows only when the conversation yields at least one item. Otherwise both
            // views are hidden and cardAdapter is cleared, which disables delete in
            // onPrepareOptionsMenu.
            if (conversation != null) {
                final CallCardAdapter callCardAdapter =
                    new CallCardAdapter(contact, conversation, new ViewActionRunnable(0, this));
                if (callCardAdapter.getItemCount() > 0) {
                    conversationLayout.setVisibility(View.VISIBLE);
                    callHistoryLayout.setVisibility(View.VISIBLE);
                    cardAdapter = callCardAdapter;
                    conversationList.setAdapter(callCardAdapter);
                    return;
                }
            }
            conversationLayout.setVisibility(View.GONE);
            callHistoryLayout.setVisibility(View.GONE);
            conversationList.setAdapter(null);
            cardAdapter = null;
        }
    }

    /**
     * Updates the number list.
     *
     * @param numberEntries the numbers to show.
     */
    public final void updateNumberList(final ArrayList<PhoneNumberEntry> numberEntries) {

        final ArrayList<BlockedNumberItem> numberList = new ArrayList<>();
        final ArrayList<String> contains = new ArrayList<>();
        for (int i = 0; i < numberEntries.size(); i++) {
            final String number = numberEntries.get(i).number;

            // Skips empty and repeated numbers. Example: entries A, empty, A, B produce items for
            // A and B, created with indexes 0 and 3.
            if (!contains.contains(number) && !TextUtils.isEmpty(number)) {
                final int number_type = numberEntries.get(i).numberType;
                // The type label comes from Android's standard phone-type label resource, resolved
                // through the application context.
                final int labelResId = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(number_type);
                final String label =
                    RcsApplication.instance.getApplicationContext().getString(labelResId);

                final BlockedNumberItem item =
                    new BlockedNumberItem(i, number, label);
                numberList.add(item);
                contains.add(number);
            }

        }

        // The adapter is built once and attached to the list. Later calls only replace its items.
        if (numberAdapter == null) {
            com.google.android.play.core.appupdate.b_2.b = "NumberListAdapter";
            numberAdapter = new AdapterContext(numberList, this, false);
            this.numberList.setAdapter(numberAdapter);
        } else {
            numberAdapter.setItems(numberList);
        }
    }
}
