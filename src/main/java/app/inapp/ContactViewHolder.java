/*
 * Row holder for contact items that hands the view, the adapter and the interactive flag unchanged
 * to the base holder.
 */
package app.inapp;

import android.view.View;

public final class ContactViewHolder extends app.holders.BaseViewHolder {

    public ContactViewHolder(View itemView, app.adapter.AdapterContext adapter, boolean interactive) {
        super(itemView, adapter, interactive);
    }
}
