/*
 * Wraps one Contact for the selection list, together with the numbers chosen for it and an
 * immutable flag. ParticipantLoadTask sets that flag for current participants. Equality and hash
 * use only the contact, so SortedList, indexOf and contains treat models of equal contacts as the
 * same item. createModels turns a contact list into models, dropping the user's own number and
 * merging entries that share a lookup key.
 */
package app.contactselection;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import app.contacts.Contact;
import app.contacts.PhoneNumberEntry;
import app.phone.PhoneNumberFormatter;
import app.rcs.FeatureUtils;

public final class ContactSelectModel {
    public final Contact contact;
    public boolean immutable;
    public final ArrayList selectedNumbers = new ArrayList();

    public ContactSelectModel(Contact contact) {
        this.contact = contact;
        this.immutable = false;
    }

    /**
     * Contacts whose normalized primary number equals the user's own number are skipped. The first
     * contact with a given non-empty lookupKey gets a model, and later ones only add their primary
     * entry to its numbers. If A and B share key k, one model for A results and A.numbers gains
     * B's entry. An empty key is never stored, so each such contact gets its own model.
     */
    public static ArrayList createModels(ArrayList arrayList) {
        HashMap hashMap = new HashMap();
        ArrayList models = new ArrayList(arrayList.size());
        String ownNumber = FeatureUtils.getOwnNumber();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Contact contact = (Contact) it.next();
            if (!PhoneNumberFormatter.normalize(contact.getPrimaryPhone().number, true).equals(ownNumber)) {
                String str = contact.lookupKey;
                Contact existing = (Contact) hashMap.get(str);
                // Entries sharing a lookup key are merged into the first contact's phone list
                if (existing != null) {
                    PhoneNumberEntry primaryPhone = contact.getPrimaryNumber();
                    existing.numbers.add(primaryPhone);
                } else {
                    if (!TextUtils.isEmpty(str)) {
                        hashMap.put(str, contact);
                    }
                    models.add(new ContactSelectModel(contact));
                }
            }
        }
        return models;
    }

    public final String getNumber() {
        return this.contact.getPrimaryPhone().number;
    }

    /**
     * The list works as a set: adding an existing number is ignored, and remove drops one
     * occurrence.
     */
    public final void setNumberSelected(String str, boolean z) {
        ArrayList arrayList = this.selectedNumbers;
        if (z) {
            if (arrayList.contains(str)) {
                return;
            }
            arrayList.add(str);
        } else {
            arrayList.remove(str);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && ContactSelectModel.class == obj.getClass() && Objects.equals(this.contact, ((ContactSelectModel) obj).contact);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.contact);
    }

    @Override
    public final String toString() {
        // mSelected is always printed as false.
        return "ContactSelectModel{mContact=" + this.contact + ", mSelected=false, mImmutable=" + this.immutable + '}';
    }
}
