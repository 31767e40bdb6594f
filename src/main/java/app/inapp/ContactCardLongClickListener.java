/*
 * Shows a popup action menu for a contact or call row on long press. The full menu_log_items menu
 * is inflated, and entries that do not fit the row's number, contact, blocked state and settings
 * are then hidden. Clicks go to the owner's actionHandler. The forward-call entry is shown only
 * for unblocked call-log entries when call-state data is available, and its title names where the
 * call is forwarded.
 */
package app.inapp;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.Arrays;

import app.rcs.ProfileUtils;
import app.settings.DefaultSettings;
import app.helpers.CallStateHelper;
import app.contacts.Contact;
import com.daldenia.vm.R;

public final class ContactCardLongClickListener implements View.OnLongClickListener {
	public final BaseContactViewHolder owner;
	public final String number;
	public final Contact contact;
	public final boolean isBlocked;
	public final boolean suppressDialler;
	public ContactCardLongClickListener(final BaseContactViewHolder owner, final String number, final Contact contact, final boolean isBlocked, final boolean suppressDialler) {
		this.owner = owner;
		this.number = number;
		this.contact = contact;
		this.isBlocked = isBlocked;
		this.suppressDialler = suppressDialler;
	}
	@Override
	public final boolean onLongClick(final View v) {
		final PopupMenu popupMenu = new PopupMenu(owner.itemView.getContext(), v, Gravity.END);
		popupMenu.setOnMenuItemClickListener(owner.actionHandler);
		popupMenu.inflate(R.menu.menu_log_items);
		// Menu icons are forced on so they appear next to the text in the popup.
		PlatformCompat.forceShowIcons(popupMenu);

		final Menu menu = popupMenu.getMenu();
		if (!TextUtils.isEmpty(number)) {
			// Only one of View contact and Add contact stays visible: View for a saved contact
			// with a lookup key, Add otherwise.
			if (contact.lookupKey.isEmpty()) menu.findItem(R.id.action_view_contact).setVisible(false);
			else menu.findItem(R.id.action_add_contact).setVisible(false);

			// When the blacklist item is enabled, exactly one of Block and Unblock shows,
			// following isBlocked; otherwise both are hidden.
			if (!ProfileUtils.isBlacklistMainItemHidden()) {
				menu.findItem(R.id.action_block).setVisible(!isBlocked);
				menu.findItem(R.id.action_unblock).setVisible(isBlocked);
			} else {
				menu.findItem(R.id.action_block).setVisible(false);
				menu.findItem(R.id.action_unblock).setVisible(false);
			}

			// This uses the same Dialler-page and suppression rule as the context menu, but here
			// it hides the Call entry instead of adding one.
			if (!Arrays.asList(ProfileUtils.getStringArray("show_pages", DefaultSettings.DEFAULT_PAGES)).contains("Dialler") || suppressDialler) menu.findItem(R.id.action_call).setVisible(false);

			// When contactIndex is -1, the forward entry keeps the visibility it had when
			// inflated.
			if (!isBlocked && owner.item instanceof CallLogEntry && CallStateHelper.isAvailable()) {
				int contactIndex = ((CallLogEntry) owner.item).contactIndex;
				if (contactIndex != -1) {
					MenuItem i = menu.findItem(R.id.action_forward_call);
					i.setVisible(true);
					// For a flagged index, a non-zero label resource picks "phone" and zero picks
					// "voice". For an unflagged index, the index itself decides: index 0 gives
					// "voice" and any other index gives "phone".
					if (CallStateHelper.isFlagged(contactIndex)) {
						int callState = R.string.txt_forwarded_to_voice;
						if (CallStateHelper.getLabelRes(contactIndex) != 0) callState = R.string.txt_forwarded_to_phone;
						i.setTitle(owner.itemView.getContext().getString(R.string.action_forward_with_state, owner.itemView.getContext().getString(callState)));
					} else {
						int callState = R.string.txt_forwarded_to_voice;
						if (contactIndex != 0) callState = R.string.txt_forwarded_to_phone;
						i.setTitle(owner.itemView.getContext().getString(R.string.action_forward_with_state, owner.itemView.getContext().getString(callState)));
					}
				}
			} else menu.findItem(R.id.action_forward_call).setVisible(false);
		} else {
			// Without a number, every number-based entry is hidden; the forward entry is left as
			// inflated.
			menu.findItem(R.id.action_add_contact).setVisible(false);
			menu.findItem(R.id.action_view_contact).setVisible(false);
			menu.findItem(R.id.action_block).setVisible(false);
			menu.findItem(R.id.action_unblock).setVisible(false);
			menu.findItem(R.id.action_send_msg).setVisible(false);
			menu.findItem(R.id.action_call).setVisible(false);
		}
		if (!owner.canSelect()) menu.findItem(R.id.action_select).setVisible(false);
		popupMenu.show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
