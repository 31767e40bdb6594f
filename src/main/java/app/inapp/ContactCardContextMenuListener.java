/*
 * Builds the long-press context menu for a contact row from the owner holder's state. Entries that
 * need a number are added only when one is present. All of them report to the owner's
 * menuListener, which tells them apart by their numeric item ids.
 */
package app.inapp;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;

import java.util.Arrays;

import app.rcs.ProfileUtils;
import app.settings.DefaultSettings;
import app.contacts.Contact;
import com.daldenia.vm.R;

public final class ContactCardContextMenuListener implements View.OnCreateContextMenuListener {
	public final BaseContactViewHolder owner;
	public final String number;
	public final Contact contact;
	public final boolean isBlocked;
	public final boolean suppressDialler;
	public ContactCardContextMenuListener(final BaseContactViewHolder owner, final String number, final Contact contact, final boolean isBlocked, final boolean suppressDialler) {
		this.owner = owner;
		this.number = number;
		this.contact = contact;
		this.isBlocked = isBlocked;
		this.suppressDialler = suppressDialler;
	}
	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
		// With no number, the only entry that can still appear is Select.
		if (!TextUtils.isEmpty(number)) {
			// A non-empty lookup key means the number belongs to a saved contact, so View contact
			// (id 4) is offered; otherwise Add new contact (id 3).
			if (!contact.lookupKey.isEmpty()) menu.add(Menu.NONE, 4, Menu.NONE, R.string.txt_view_contact).setOnMenuItemClickListener(owner.menuListener);
			else menu.add(Menu.NONE, 3, Menu.NONE, R.string.txt_add_new_contact).setOnMenuItemClickListener(owner.menuListener);

			// One entry toggles between Block and Unblock under the same id 6, depending on the
			// blocked flag given at construction.
			if (!ProfileUtils.isBlacklistMainItemHidden()) menu.add(Menu.NONE, 6, Menu.NONE, isBlocked ? R.string.txt_unblock_contact : R.string.txt_block_contact).setOnMenuItemClickListener(owner.menuListener);
			menu.add(Menu.NONE, 7, Menu.NONE, R.string.action_send_msg).setOnMenuItemClickListener(owner.menuListener);
			// Call is offered only when the "show_pages" setting, or DEFAULT_PAGES by default,
			// includes "Dialler" and the caller has not suppressed it.
			if (Arrays.asList(ProfileUtils.getStringArray("show_pages", DefaultSettings.DEFAULT_PAGES)).contains("Dialler") && !suppressDialler)
				menu.add(Menu.NONE, 8, Menu.NONE, R.string.action_call).setOnMenuItemClickListener(owner.menuListener);
		}
		// Select is added whether or not there is a number, as long as the owner allows selection.
		if (owner.canSelect()) menu.add(Menu.NONE, 2, Menu.NONE, R.string.action_select).setIcon(R.drawable.ic_menu_delete).setOnMenuItemClickListener(owner.menuListener);
	}
}
