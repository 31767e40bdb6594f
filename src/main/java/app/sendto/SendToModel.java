/*
 * Builds the rows of a send-to picker from the logged conversations and the contacts, filtered by
 * lowercase text, and turns the picked rows back into conversations. The two filter methods each
 * return a list of items headed by a header item when it has any rows. The caller is expected to
 * store the rows it shows in selection, since getItem and getSelectedConversations read only that
 * list. Each item's index points into logDataset for kind 2 and into contacts for kind 3.
 */
package app.sendto;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsLogDataset;

import java.util.ArrayList;

import app.phone.PhoneNumberFormatter;
import app.contacts.Contact;
import app.engine.UserAgentManager;

// Item kinds: 1 = section header, 2 = logged conversation, 3 = contact
public final class SendToModel {
    public final RcsLogDataset logDataset;
    public final ArrayList<Contact> contacts;
    /**
     * Stays null until assigned from outside; getItem and getSelectedConversations dereference it,
     * so it must be set before either is called.
     */
    public ArrayList<SendToItem> selection = null;
    public String filter = "";

    public SendToModel(ArrayList<Contact> contacts) {
        this.contacts = contacts;
        this.logDataset = UserAgentManager.getUseragent().mDatabase.getLogDataset();
    }

    /**
     * Walks selection in order and maps each selected row to a conversation: kind 2 looks up the
     * logged conversation at its index, kind 3 formats the contact's number and asks the database
     * for the one-to-one conversation with it. Selected rows of any other kind, such as headers,
     * add nothing.
     */
    public final ArrayList<RcsConversation> getSelectedConversations() {
        ArrayList<RcsConversation> result = new ArrayList<>();
        for (SendToItem item : selection) {
            if (item.selected) {
                int index = item.index;
                int kind = item.kind;
                if (kind == 2) {
                    result.add(logDataset.getItem(index).getConversation());
                } else if (kind == 3) {
                    String number = PhoneNumberFormatter.format(contacts.get(index).getPhone().number);
                    RcsConversation new1to1 = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(number);
                    result.add(new1to1);
                }
            }
        }
        return result;
    }

    /**
     * Gives each visible row kind 2 and the dataset position as its index, so the index stays
     * valid for logDataset.getItem later.
     */
    public final ArrayList<SendToItem> filterConversations(String filter) {
        ArrayList<SendToItem> result = new ArrayList<>();
        RcsAbstractView dataset = logDataset;
        int size = dataset.getCount();
        for (int i = 0; i < size; i++) {
            RcsAbstractView.RcsViewItem item = dataset.getItem(i);
            // Read-only chats never appear, whatever the filter.
            if (item.getConversation().getChatState() != RcsConversation.ChatState.RCS_CHAT_STATE_READ_ONLY) {
                if (filter == null) {
                    result.add(new SendToItem(i, 2));
                } else {
                    // The text searched is the last message body, then the subject for group
                    // chats, then each participant as a contact name or raw number.
                    StringBuilder messageBody = new StringBuilder();
                    RcsConversation conversation = item.getConversation();

                    messageBody.append(item.getMessage().getBody());
                    if (conversation.isGroupChat()) {
                        if (conversation.getSubject() != null && !conversation.getSubject().isEmpty()) {
                            messageBody.append(conversation.getSubject());
                        }
                    }

                    // Once a contact's formatted number equals the participant, its name is added
                    // and the next participant starts, so the raw number is added only when no
                    // contact matched; the first matching contact wins.
                    participantsLoop:
                    for (String participant : conversation.getParticipants()) {
                        for (Contact contact : contacts) {
                            if (PhoneNumberFormatter.format(contact.getPhone().number).equals(participant)) {
                                messageBody.append(contact.getDisplayName());
                                continue participantsLoop;
                            }
                        }
                        messageBody.append(participant);
                    }

                    // Only the built text is lowercased, so the filter must arrive lowercase; with
                    // filter "ann", a participant matched to contact "Anna" gives "anna", which
                    // matches.
                    if (messageBody.toString().toLowerCase().contains(filter)) {
                        result.add(new SendToItem(i, 2));
                    }
                }
            }
        }

        // The header (kind 1, index -100) goes first and only when some conversation matched.
        if (!result.isEmpty()) {
            result.add(0, new SendToItem(-100, 1));
        }

        return result;
    }

    public final ArrayList<SendToItem> filterContacts(String filterText) {
        ArrayList<SendToItem> result = new ArrayList<>();
        int size = contacts.size();

        for (int i = 0; i < size; i++) {
            if (filterText == null) {
                result.add(new SendToItem(i, 3));
            } else if (contacts.get(i).getDisplayName().toLowerCase().contains(filterText)) {
                result.add(new SendToItem(i, 3));
            }
        }

        if (!result.isEmpty()) {
            // Contact header uses index -101 and appears only above a non-empty list.
            result.add(0, new SendToItem(-101, 1));
        }

        return result;
    }

    public final SendToItem getItem(int position) {
        // Negative positions are not checked here; positions at or past the end log an error and
        // give null.
        if (position < selection.size()) {
            return selection.get(position);
        }

        RcsLog.e("SendToModel", "get index %d out of bounds, size: %d", position, selection.size());
        return null;
    }
}
