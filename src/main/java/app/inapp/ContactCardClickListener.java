/*
 * Opens the in-app contact card when a contact row is tapped, passing the contact's primary
 * number, display name and lookup key in one ContactArgs extra. Taps on call-log entries do
 * nothing.
 */
package app.inapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daldenia.vm.application.contacthandling.ContactArgs;
import com.daldenia.vm.application.inapp.InAppContactCardActivity;

import app.contacts.Contact;
import app.contacts.ContactNames;

public final class ContactCardClickListener implements View.OnClickListener {
	public final int mode;
	public final BaseContactViewHolder owner;
	public final Contact contact;
	public ContactCardClickListener(final BaseContactViewHolder owner, final Contact contact, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.contact = contact;
	}
	@Override
	public final void onClick(final View view) {
		// Mode 0 and every other mode run the same steps, so the mode does not change what a tap
		// does.
		switch (mode) {
			case 0:
				if (!owner.item.isCallEntry()) {
					Context context = owner.itemView.getContext();
					Intent intent = new Intent(context, InAppContactCardActivity.class);
					// The extra key must match the key the contact card activity reads its
					// ContactArgs from.
					intent.putExtra("za.co.rain.raintalk.CONTACT_EXTRA", new ContactArgs(contact.getPrimaryNumber().number, ContactNames.getDisplayName(contact), contact.lookupKey));
					context.startActivity(intent);
				}
				break;
			default:
				if (!owner.item.isCallEntry()) {
					Context context = owner.itemView.getContext();
					Intent intent = new Intent(context, InAppContactCardActivity.class);
					intent.putExtra("za.co.rain.raintalk.CONTACT_EXTRA", new ContactArgs(contact.getPrimaryNumber().number, ContactNames.getDisplayName(contact), contact.lookupKey));
					context.startActivity(intent);
				}
				break;
		}
	}
}
