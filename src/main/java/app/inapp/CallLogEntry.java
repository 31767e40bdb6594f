package app.inapp;

import android.text.TextUtils;

import app.contacts.Contact;

/**
 * Call-log row carrying the cursor row id and the parsed subscription id, or -1 when it was not a
 * number.
 */
public final class CallLogEntry extends RecentItem {
    public final int contactIndex;
    public final int subscriptionId;

    public CallLogEntry(Contact contact, int callType, long callDate, int contactIndex, int subscriptionId) {
        super(contact, callDate);
        this.contactIndex = contactIndex;
        this.subscriptionId = subscriptionId;
    }

    @Override
    public final boolean isCallEntry() {
        // Counts as a call entry when there is no contact or it has no number.
        Contact contact = this.contact;
        if (contact != null) {
            return TextUtils.isEmpty(contact.getNames().name);
        }
        return true;
    }
}
