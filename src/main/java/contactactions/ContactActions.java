package contactactions;

import android.content.Context;
import android.content.Intent;

import app.contact.ContactLookup;
import app.contacts.Contact;

/**
 * Opens a number in the device's contacts app: the saved contact, or "create / add to contact"
 * for a number nobody has.
 */
public final class ContactActions {

    private ContactActions() {
    }

    public static void openContact(Context context, String number) {
        Contact contact = ContactLookup.find(number);
        if (contact == null) {
            // An unknown number gets a bare contact, so the intent can offer to create or add one.
            contact = new Contact(number);
        }
        Intent intent = contact.getViewIntent(context.getContentResolver());
        // Without an intent nothing is opened and nothing is reported.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
