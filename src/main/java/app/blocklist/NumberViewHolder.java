package app.blocklist;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Row holder for a number in the block dialog list; keeps the item that created it.
 */
public final class NumberViewHolder extends BaseViewHolder {

    public final NumberBlockItem owner;
    public final AppCompatTextView text;
    public final CheckBox check;


    public NumberViewHolder(NumberBlockItem adapterItem, View view, AdapterContext adapterContext) {
        // The third constructor argument is false here and true for BlacklistViewHolder.
        super(view, adapterContext, false);
        this.owner = adapterItem;
        text = view.findViewById(2131362716);
        check = view.findViewById(2131362769);
    }


}
