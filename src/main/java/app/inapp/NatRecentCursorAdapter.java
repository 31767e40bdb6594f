/*
 * Fills a contact card's recent-calls list from a native call-log cursor, capped at six rows. For
 * each row it resolves the calling number to a contact, caching the lookups by raw address. If the
 * number is restricted, empty or unmatched, it falls back to an "unknown number" contact. The row
 * then gets a formatted number, the primary-number type label, the call date and an icon and
 * colour chosen from the call type.
 */
package app.inapp;

import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.R;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.inapp.InAppContactCardActivity;

import java.util.HashMap;

import app.compat.ContextColors;
import app.phone.PhoneNumberFormatter;
import app.contacts.Contact;
import app.contacts.PhoneNumberEntry;
import app.contacts.ContactLookup;

public final class NatRecentCursorAdapter extends BaseCursorAdapter {
	public final InAppContactCardActivity activity;
	public NatRecentCursorAdapter(InAppContactCardActivity activity) {
		super(null);
		this.activity = activity;
	}
	@Override public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int type) {
		return new NatRecentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_item_eng_recent, viewGroup, false));
	}

	@Override public final int getItemCount() {
		// At most six native calls are shown, matching the engine call card.
		return Math.min(super.getItemCount(), 6);
	}
	/**
	 * Keyed by the raw call-log address. A lookup that found nothing is stored as null, but it is
	 * looked up again on the next bind, because get also returns null for it.
	 */
	public final HashMap<String, Contact> cache = new HashMap<>();

	@Override public final void bindItem(RecyclerView.ViewHolder _holder, Cursor cursor) {
		final NatRecentViewHolder holder = (NatRecentViewHolder) _holder;
		final String address = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
		final int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
		final long callDate = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
		cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
		cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
		// Restricted numbers skip the lookup entirely, even when an address is present.
		final int presentation = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.NUMBER_PRESENTATION));
		final String subscriptionId = cursor.getString(cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID));
		Contact contact;
		if (presentation != CallLog.Calls.PRESENTATION_RESTRICTED && !TextUtils.isEmpty(address)) {
			if (cache.get(address) != null) {
				contact = cache.get(address);
			} else {
				contact = ContactLookup.lookup(address);
				cache.put(address, contact);
			}
		} else {
			contact = null;
		}
		if (contact == null) {
			// A placeholder contact with the unknown-number name stands in, so the code below
			// never handles a null contact.
			contact = new Contact();
			contact.nameOverride = activity.getString(R.string.txt_unknown_number);
		}
		try {
			Integer.parseInt(subscriptionId);
		} catch (NumberFormatException ignored) {}
		int imageResId;
		int color = android.R.color.holo_red_light;
		// The title is the contact's main number; when the contact has none (an unknown caller),
		// the raw call log address is shown unless the number is restricted.
		final String contactNumber = contact.getNumberInfo().number;
		final String formattedAddress = PhoneNumberFormatter.format(TextUtils.isEmpty(contactNumber) && presentation != CallLog.Calls.PRESENTATION_RESTRICTED ? address : contactNumber);
		final AppCompatImageView view = holder.iconView;
		holder.titleView.setText(formattedAddress);
		final PhoneNumberEntry numberInfo = contact.getPrimaryNumber();
		holder.dateView.setText(RcsApplication.instance.getApplicationContext().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(numberInfo.numberType)));
		// Native call log entries are shown without a duration.
		holder.bindTimes(0L, callDate);
		// Missed and rejected calls are red. Incoming, outgoing and voicemail calls are green,
		// with voicemail sharing the outgoing icon. Blocked calls get the block icon.
		switch (callType) {
			case CallLog.Calls.MISSED_TYPE:
			case CallLog.Calls.REJECTED_TYPE:
				imageResId = R.drawable.ic_missed_call;
				color = android.R.color.holo_red_light;
				break;
			case CallLog.Calls.INCOMING_TYPE:
				imageResId = R.drawable.ic_call_incoming;
				color = android.R.color.holo_green_light;
				break;
			case CallLog.Calls.OUTGOING_TYPE:
			case CallLog.Calls.VOICEMAIL_TYPE:
				imageResId = R.drawable.ic_call_outgoing;
				color = android.R.color.holo_green_light;
				break;
			case CallLog.Calls.BLOCKED_TYPE:
				imageResId = R.drawable.ic_block_user;
				color = android.R.color.holo_red_light;
				break;
			default:
				// Call types not listed are logged and shown with the failed icon in red.
				RcsLog.w("InAppCntCardNatRecentVH", "onBind default state: %d", callType);
				imageResId = R.drawable.ic_call_failed;
				color = android.R.color.holo_red_light;
				break;
		}
		view.setImageResource(imageResId);
		view.setColorFilter(ContextColors.getColor(holder.itemView.getContext(), color));
	}
}
