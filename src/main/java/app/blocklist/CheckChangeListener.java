package app.blocklist;

import android.widget.CompoundButton;

/**
 * Forwards checkbox changes for one number to that row's item selection.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final NumberViewHolder check;
    public final String num;

    public CheckChangeListener(NumberViewHolder numberViewHolder, String number) {
        this.check = numberViewHolder;
        this.num = number;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on every toggle, adding the number to the dialog's selection or removing it.
        check.owner.updateSelection(num, isChecked);
    }
}
