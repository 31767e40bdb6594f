/*
 * Carries out the block or unblock choice when the dialog's positive button is pressed. A group
 * conversation, named by a database id other than -1, just has its blocked flag set. Otherwise
 * each number in the dialog's selection is normalized, added to or removed from the app's
 * blacklist, and mirrored into the system blocked-number list when the checks allow it. Afterwards
 * the first selected number may open its chat or start a call, and the owning dialog's change
 * listener, if set, is told on both paths.
 */
package app.blocklist;

import app.setup2.PermissionChecker;
import app.phone.PhoneNumberFormatter;
import app.engine.UserAgentManager;
import app.messaging.NativeMessaging;
import app.intents.ConversationIntents;
import app.contacts.Contact;
import app.contact.ContactLookup;
import app.contacts.ContactNames;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.BlockedNumberContract;
import android.text.TextUtils;

import androidx.viewpager2.widget.b_2;

import com.daldenia.rcssdk.RcsBlacklist;
import com.daldenia.rcssdk.RcsConversation;

import java.util.ArrayList;

public final class BlockClickListener implements DialogInterface.OnClickListener {

    /**
     * -1 means the dialog was built for numbers rather than a group chat.
     */
    public final int databaseId;
    public final boolean blocked;
    /**
     * Follow-up once done: "chat" or "call"; any other value, including null, does nothing more.
     */
    public final String action;
    /**
     * Name to store with newly blocked numbers; may be null or empty, in which case contacts are
     * searched.
     */
    public final String name;
    public final BlockNumberDialogFragment owner;

    public BlockClickListener(BlockNumberDialogFragment blockNumberFragment, int databaseId, boolean blocked, String name, String action) {
        this.owner = blockNumberFragment;
        this.databaseId = databaseId;
        this.blocked = blocked;
        this.name = name;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BlockNumberDialogFragment blockNumberFragment = this.owner;
        int id2 = this.databaseId;
        boolean blocked = this.blocked;


        if (id2 != -1) {
            if (UserAgentManager.getUseragent() != null) {
                RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(id2);
                if (conversation != null) {
                    conversation.setBlocked(blocked);
                }
            }
        } else {
            // The dialog's live selection list, changed by the row check boxes or filled at
            // creation for a single number, so only numbers still checked at click time are acted
            // on.
            ArrayList<String> numbers = blockNumberFragment.blockedNumbers;

            if (UserAgentManager.getUseragent() != null) {
                RcsBlacklist blacklist = UserAgentManager.getUseragent().mBlacklist;
                for (String number : numbers) {

                    String normalized = PhoneNumberFormatter.normalize(number);

                    if (blocked) {

                        String name = this.name;
                        // With no name given, the contact found for the normalized number supplies
                        // one; with no match the number is blocked with an empty name.
                        if (TextUtils.isEmpty(name)) {
                            Contact contact1 = ContactLookup.find(normalized);
                            if (contact1 != null) {
                                name = ContactNames.displayName(contact1);
                            } else {
                                name = "";
                            }
                        }
                        if (TextUtils.isEmpty(name)) {
                            Contact contact2 = ContactLookup.find(normalized);
                            name = contact2 != null ? ContactNames.displayName(contact2) : "";
                        }

                        blacklist.block(normalized, name);

                        Context context = blockNumberFragment.requireContext();
                        // The system list is written only when one of the two leading checks
                        // passes, the current user may block numbers, and the number is not
                        // already there, so a repeated block inserts no second row.
                        if ((PermissionChecker.isGranted() && NativeMessaging.isDefaultSmsPackage(context, "za.co.rain.raintalk") || b_2.q(context)) && BlockedNumberContract.canCurrentUserBlockNumbers(context) && !BlockedNumberContract.isBlocked(context, normalized)) {
                            ContentValues values = new ContentValues();
                            // The normalized number is stored under the contract's original_number
                            // column.
                            values.put("original_number", normalized);
                            context.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
                        }
                    } else {
                        blacklist.unblock(normalized);

                        Context context = blockNumberFragment.requireContext();
                        // Unblocking in the system list runs only when the number is actually
                        // present, under the same checks as blocking.
                        if ((PermissionChecker.isGranted() && NativeMessaging.isDefaultSmsPackage(context, "za.co.rain.raintalk") || b_2.q(context)) && BlockedNumberContract.canCurrentUserBlockNumbers(context) && BlockedNumberContract.isBlocked(context, normalized)) {
                            BlockedNumberContract.unblock(context, normalized);
                        }
                    }
                }
            }

            // Only the first selected number gets the follow-up; with nothing selected none runs.
            if (numbers.size() > 0) {
                String address = numbers.get(0);
                String action = this.action;
                if ("chat".equals(action)) {
                    String normalized = PhoneNumberFormatter.normalize(address);
                    // Checks the user agent for null, as the loop above does, and the conversation too.
                    if (UserAgentManager.getUseragent() != null) {
                        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(normalized);
                        if (conversation != null) {
                            Intent intent = ConversationIntents.conversationIntent(blockNumberFragment.getContext(), conversation.getDatabaseId(), -1, false);
                            blockNumberFragment.startActivity(intent);
                        }
                    }
                } else if ("call".equals(action)) {
                    // The call uses the number as selected, not its normalized form.
                    ConversationIntents.startCall(address);
                }
            }
        }

        // Reached after both the group and the number path, so the host is told of every confirmed
        // change.
        ChangeListener changeListener = blockNumberFragment.listener;
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }
}
