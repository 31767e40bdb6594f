/*
 * Opens the contact editor through the fragment: kind 0 inserts a new raw contact, and any other
 * kind uses insert-or-edit on a contact item.
 */
package app.inapp;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

public final class NewContactClickListener
implements View.OnClickListener {

    public final int kind;
    public final InAppContactFragment fragment;

    public NewContactClickListener(InAppContactFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View notUsed) {
        switch (kind) {
            case 0:
                fragment.startIntent(Intent.ACTION_INSERT, ContactsContract.RawContacts.CONTENT_TYPE);
                break;
            default:
                fragment.startIntent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        }
    }
}
