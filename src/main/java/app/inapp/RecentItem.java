/*
 * Base type for recent-list entries, holding a row id, a selection flag and an optional contact.
 * Each subclass decides whether it is a call entry.
 */
package app.inapp;

import app.contacts.Contact;

public abstract class RecentItem {
	public final long rowId;
	public boolean selected;
	public abstract boolean isCallEntry();
	/**
	 * The second long is ignored, and the contact starts out null.
	 */
	public RecentItem(long rowId, long _unused) {this.rowId = rowId; this.contact = null;}
	public Contact contact;
	public Contact getContact() {
		return contact;
	}
	public RecentItem(Contact contact, long rowId) {
		this.contact = contact;
		this.rowId = rowId;
	}
	
}
