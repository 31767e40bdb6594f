/*
 * Turns each call-log cursor row into a CallLogEntry and binds it to a recents row, with a
 * direction icon and tint chosen from the call type. bindItem reads the row's columns and resolves
 * the number to a Contact, or to a placeholder named with the unknown-contact string. It then
 * parses the SIM subscription, binds the entry and applies the icon last.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import com.daldenia.vm.application.R;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldenia.rcssdk.RcsLog;

import app.contacts.Contact;
import app.contacts.ContactLookup;
import app.engine.UserAgentManager;

public final class CallLogAdapter extends BaseCursorAdapter {
    public final Context context;
    /**
     * Handed to every holder this adapter creates and not read anywhere else here.
     */
    public final boolean showBlocked;

    public CallLogAdapter(Cursor cursor, Context ctx, boolean showBlocked) {
        super(cursor);
        this.context = ctx;
        this.showBlocked = showBlocked;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_log, parent, false);
        return new NativeRecentsViewHolder(v, this.showBlocked);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holderPlain) {
        ((NativeRecentsViewHolder) holderPlain).clear();
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder vh, Cursor cursor) {
        Contact contact;
        BaseContactViewHolder holder = (NativeRecentsViewHolder) vh;

        // Columns are looked up by name; the CallLogFragment loader asks for all of them, so none
        // of these lookups gets -1.
        String phoneNumber = cursor.getString(cursor.getColumnIndex("number"));
        int callType = cursor.getInt(cursor.getColumnIndex("type"));
        long callDate = cursor.getLong(cursor.getColumnIndex("date"));
        int cnap = cursor.getInt(cursor.getColumnIndex("presentation"));
        // The row's _id is what deleting the entry removes; the SIM is its subscription_id.
        int simIndex = cursor.getInt(cursor.getColumnIndex("_id"));

        String sub_id = cursor.getString(cursor.getColumnIndex("subscription_id"));
        // Restricted or payphone presentations, or an empty number, are shown as unknown
        if (cnap != 2 && cnap != 3 && !TextUtils.isEmpty(phoneNumber)) {
            contact = ContactLookup.lookup(phoneNumber);
        } else {
            contact = null;
        }
        // Covers both a number that was never looked up and one the lookup didn't match; either
        // way the row shows the unknown-contact string.
        if (contact == null) {
            contact = new Contact();
            contact.nameOverride = this.context.getString(R.string.block_unknown_contact);
        }
        // Stays -1 when the column is null, empty or not a whole number, since Integer.parseInt
        // throws NumberFormatException for each; "2" gives 2, "" keeps -1.
        int subscription_id = -1;
        try {
            subscription_id = Integer.parseInt(sub_id);
        } catch (NumberFormatException ignored) {
        }
        RecentItem entry = new CallLogEntry(contact, callType, callDate, subscription_id, simIndex);
        holder.bind(entry, false);
        // Defaults to the outgoing icon in green, and each case replaces only what differs: types
        // 3 and 5 keep the outgoing icon but turn red, and type 1 keeps the green.
        int iconRes = R.drawable.icon_call_log_item_outgoing_call;
        int color = android.R.color.holo_green_light;
        switch (callType) {
            case 1:
                iconRes = R.drawable.icon_call_log_item_incoming_call;
                break;
            case 2:
            case 4:
                iconRes = 2131230919;
                break;
            case 3:
            case 5:
                color = android.R.color.holo_red_light;
                break;
            case 6:
                // The blocked icon is shown only when a user agent exists and its blacklist holds
                // the contact's number; otherwise the default icon stays, tinted red.
                if (UserAgentManager.getUseragent() != null && UserAgentManager.getUseragent().mBlacklist.isBlocked(entry.contact.getNames().name)) {
                    iconRes = R.drawable.icon_block;
                }
                color = android.R.color.holo_red_light;
                break;
            // Any type outside 1 to 6 is logged and drawn with the right-arrow icon in red.
            default:
                RcsLog.w("InAppNativeRecentsVH", "onBind default state: %d", Integer.valueOf(callType));
                iconRes = R.drawable.icon_right_arrow;
                color = android.R.color.holo_red_light;
                break;
        }
        holder.applyIconTint(iconRes, color);
    }
}
