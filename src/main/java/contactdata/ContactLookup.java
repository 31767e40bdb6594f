package contactdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.contacts.Contact;

/**
 * Look-ups for the main screen's lists: the contact list, and the saved contacts a number belongs
 * to (which decides between "add contact" and "view contact"). Built on {@link app.contacts.ContactLookup}.
 */
public abstract class ContactLookup {

    /** The contacts a number matched; empty when it belongs to no saved contact. */
    public static final class Result {
        public final List<Contact> matches;

        public Result(List<Contact> matches) {
            this.matches = matches;
        }
    }

    /** The saved contacts the number belongs to. */
    public static Result lookup(String number) {
        Contact contact = app.contacts.ContactLookup.find(number);
        // The lookup yields one contact at most, so the list holds zero or one entry. Both kinds
        // of list are immutable.
        List<Contact> matches = contact == null ? Collections.<Contact>emptyList()
                : Collections.singletonList(contact);
        return new Result(matches);
    }

    /** Same as {@link app.contacts.ContactLookup#syncContacts}. */
    public static ArrayList<Contact> loadContacts(boolean forGroupChat) {
        // forGroupChat is passed on unchanged; this adds nothing to the shared lookup.
        return app.contacts.ContactLookup.syncContacts(forGroupChat);
    }
}
