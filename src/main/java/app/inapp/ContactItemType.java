package app.inapp;

import android.view.View;

import androidx.recyclerview.widget.i0_2;

import java.util.Objects;

public final class ContactItemType extends items.AdapterItem {

    @Override
    public final int getLayoutResource() {
        return 2131558548;
    }

    @Override
    public final i0_2 createViewHolder(View v, adapters.AdapterContext adapter) {
        return new ContactViewHolder(v, adapter, true);
    }

    @Override
    public final void bindViewHolder(adapters.AdapterContext adapter, i0_2 holder, int position) {
        ContactViewHolder vh = (ContactViewHolder) holder;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ContactItemType;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(ContactItemType.class.getSimpleName());
    }

}
