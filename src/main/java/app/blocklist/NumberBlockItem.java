/*
 * Adapts one number in the block dialog into a checkable row and keeps the dialog's blockedNumbers
 * list in step with its check state. Each row starts checked. Binding re-applies the stored state
 * to both the list and the check box, and later toggles arrive through CheckChangeListener into
 * updateSelection.
 */
package app.blocklist;

import app.adapter.AdapterContext;
import app.items.BaseContactItem;
import app.phone.PhoneNumberFormatter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

public final class NumberBlockItem extends BaseContactItem {

    /**
     * Starts true so each number is selected until the user unchecks it, and it persists across
     * rebinding of recycled rows.
     */
    public boolean checked = true;
    public final String number;
    public final BlockNumberDialogFragment owner;

    public NumberBlockItem(String number, BlockNumberDialogFragment dialog) {
        this.number = number;
        this.owner = dialog;
    }


    @Override // listitem.BaseContactItem
    public void bindViewHolder(AdapterContext adapterContext, RecyclerView.ViewHolder viewHolder, int i) {
        NumberViewHolder numberViewHolder = (NumberViewHolder) viewHolder;
        String number = this.number;
        String msisdn = PhoneNumberFormatter.formatForDisplay(number);
        numberViewHolder.text.setText(msisdn);
        NumberViewHolder listener = numberViewHolder;
        // updateSelection skips numbers already present, so repeated binds add no duplicates.
        updateSelection(number, checked);
        // The old listener is detached before setChecked so that restoring this row's state does
        // not fire a previous row's listener and change its selection.
        listener.check.setOnCheckedChangeListener(null);
        listener.check.setChecked(checked);
        CheckChangeListener listener2 = new CheckChangeListener(this, number);
        listener.check.setOnCheckedChangeListener(listener2);
    }

    @Override // listitem.BaseContactItem
    public RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapterContext) {
        NumberViewHolder holder = new NumberViewHolder(this, view, adapterContext);
        return holder;
    }

    @Override // listitem.BaseContactItem
    public int getLayoutId() {
        return 2131558438;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NumberBlockItem) {
            NumberBlockItem that = (NumberBlockItem) obj;
            // Equality includes the check state, so the same number checked and unchecked counts
            // as two different items.
            return number.equals(that.number) && this.checked == that.checked;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(number, checked, owner);
    }

    public void updateSelection(String number, boolean checked) {
        this.checked = checked;
        ArrayList<String> selected = this.owner.blockedNumbers;
        if (checked) {
            // The contains check keeps each number in the list at most once.
            if (!selected.contains(number)) {
                selected.add(number);
            }
        } else {
            // remove drops the first equal string, which is the only one given the check above.
            selected.remove(number);
        }
    }
}
