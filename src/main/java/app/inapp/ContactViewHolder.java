package app.inapp;

import android.view.View;

public final class ContactViewHolder extends holders.BaseViewHolder {

    public ContactViewHolder(View itemView, adapters.AdapterContext adapter, boolean interactive) {
        super(itemView, adapter, interactive);
    }
}
