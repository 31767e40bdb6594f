package app.inapp;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.vm.application.R;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

/**
 * Row of the contact list: the contact's badge and name. A click goes to the adapter's item click
 * listener.
 */
public final class ContactItemViewHolder extends BaseViewHolder {
    public final ContactBadge badge;
    public final AppCompatTextView nameView;

    public ContactItemViewHolder(View view, AdapterContext adapterContext) {
        // Contact rows are never sticky headers. The badge and name views are looked up once,
        // here.
        super(view, adapterContext, false);
        this.badge = view.findViewById(R.id.list_contact_badge);
        this.nameView = view.findViewById(R.id.list_contact_name);
    }
}
