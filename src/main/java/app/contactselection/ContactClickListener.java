/*
 * Handles a tap on a contact row: it fetches the item at the tapped position from the holder's
 * adapter, passes that item's selection model and number to the hosting ContactSelectActivity, and
 * then refreshes the adapter so the selection badges redraw.
 */
package app.contactselection;

import android.view.View;

import com.daldenia.vm.application.contactselection.ContactSelectActivity;

import app.adapter.ItemClickListener;

import app.items.BaseContactItem;

public final class ContactClickListener implements ItemClickListener {
    public final ContactViewHolder holder;

    public ContactClickListener(final ContactViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public boolean onItemClick(final View view, final int position) {
        final BaseContactItem entry = this.holder.adapter.getItem(position);
        if (entry != null) {
            // Every non-null item reached here is cast to ContactItem, so any other
            // BaseContactItem subclass at this position throws ClassCastException.
            final ContactItem ci = (ContactItem)entry;
            // The tapped view's context must be the ContactSelectActivity itself.
            final ContactSelectActivity csa = (ContactSelectActivity)view.getContext();
            csa.selectContact(ci.selection, ci.number);
            this.holder.adapter.notifyDataSetChanged();
        }
        return true;
    }
}
