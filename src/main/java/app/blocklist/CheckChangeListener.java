package app.blocklist;

import android.widget.CompoundButton;

/**
 * Forwards checkbox changes for one number to the item bound to its row.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final NumberBlockItem item;
    public final String num;

    public CheckChangeListener(NumberBlockItem item, String number) {
        this.item = item;
        this.num = number;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on every toggle, adding the number to the dialog's selection or removing it.
        item.updateSelection(num, isChecked);
    }
}
