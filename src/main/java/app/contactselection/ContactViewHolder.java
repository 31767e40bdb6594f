/*
 * Caches the child views of one contact-selection row, looked up by id once when the holder is
 * built, and carries the adapter that click handling reads items from.
 */
package app.contactselection;

import com.daldenia.vm.application.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.adapter.AdapterContext;

public final class ContactViewHolder extends RecyclerView.ViewHolder {

    public final View actionView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final ContactBadge badge;
    public final AppCompatTextView detailView;
    /**
     * The constructor does not set this field, so it must be assigned before ContactClickListener
     * reads it, or adapter lookups fail with a null reference.
     */
    public AdapterContext adapter;
    public final RecyclerView selectedList;

    /**
     * findViewById returns null for any id absent from the inflated layout, leaving that field
     * null.
     */
    public ContactViewHolder(final View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.contactname);
        this.subtitleView = itemView.findViewById(R.id.contactgroup);
        this.detailView = itemView.findViewById(R.id.contactDetails);
        this.badge = itemView.findViewById(R.id.contactBadge);
        this.selectedList = itemView.findViewById(R.id.selectednumberslist);
        this.actionView = itemView.findViewById(R.id.contactaction);
    }}
