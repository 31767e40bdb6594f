/*
 * Holds the four views of a contact row, looked up once by id when the holder is built, so
 * ContactListItem can bind them on every reuse without searching again.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

public final class ContactViewHolder2 extends BaseViewHolder {
    public final ContactBadge badge;
    public final AppCompatImageView blockedIcon;
    public final AppCompatTextView detailView;
    public final AppCompatTextView nameView;

    public ContactViewHolder2(View view, AdapterContext adapterContext) {
        super(view, adapterContext, true);
        // Each cast assumes the inflated layout has these ids with these view types; a different
        // layout fails with a ClassCastException or leaves a field null.
        this.badge = (ContactBadge) view.findViewById(R.id.badge);
        this.nameView = (AppCompatTextView) view.findViewById(R.id.name);
        this.detailView = (AppCompatTextView) view.findViewById(R.id.detail);
        this.blockedIcon = (AppCompatImageView) view.findViewById(R.id.blocked_icon);
    }
}
