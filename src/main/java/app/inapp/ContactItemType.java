/*
 * Describes one kind of contact row for a list adapter by supplying a fixed layout resource and
 * building an interactive ContactViewHolder for that layout.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;


import java.util.Objects;

public final class ContactItemType extends app.adapteritem.AdapterItem {

    @Override
    public final int getLayoutResource() {
        return 2131558548;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View v, app.adapter.AdapterContext adapter) {
        return new ContactViewHolder(v, adapter, true);
    }

    @Override
    public final void bindViewHolder(app.adapter.AdapterContext adapter, RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder vh = (ContactViewHolder) holder;
    }

    @Override
    public final boolean equals(Object other) {
        // Every ContactItemType equals every other, so any instance can serve as the same type key
        // when rows are compared by type.
        return other instanceof ContactItemType;
    }

    @Override
    public final int hashCode() {
        // Hashes only the simple class name, so all instances share one hash code, which matches
        // equals.
        return Objects.hash(ContactItemType.class.getSimpleName());
    }

}
