/*
 * Binds one MuteOption to a check box and a radio group in both directions. setSelection stores
 * the option and sets bit 1, and invalidateAll sets bit 2. executeBindings then copies the
 * option's checked flag and value into the widgets. Only on bit 2 does it also attach two
 * CheckChangeListener instances, which write widget changes back into the option. The dirty mask
 * is read and cleared under the binding's lock, so flags set during a rebind wait for the next
 * pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import app.chat.MuteOption;

public final class CheckRadioBinding extends CheckableBinding {
    public final CheckChangeListener checkListener;
    public long dirtyFlags;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public final RadioGroup radioGroup;
    public final CheckChangeListener radioListener;

    static {
        viewIdMap.put(2131362290, 3);
        viewIdMap.put(2131362292, 4);
        viewIdMap.put(2131362291, 5);
        viewIdMap.put(2131362293, 6);
        viewIdMap.put(2131361964, 7);
    }

    public CheckRadioBinding(View view) {
        // mapBindings collects the layout's views into an 8-slot array; the private constructor
        // takes slots 0 to 2, which are the root layout, the radio group and the check box.
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, viewIdMap));
    }

    private CheckRadioBinding(View view, Object[] objArr) {
        super(null, view, (CheckBox) objArr[2]);
        // Ids 0 and 1 choose which widget each listener reads in onChange.
        this.checkListener = new CheckChangeListener(this, 0);
        this.radioListener = new CheckChangeListener(this, 1);
        this.dirtyFlags = -1;
        this.checkBox.setTag(null);
        ((LinearLayout) objArr[0]).setTag(null);
        RadioGroup radioGroup = (RadioGroup) objArr[1];
        this.radioGroup = radioGroup;
        radioGroup.setTag(null);
        setRootTag(view);
        // Sets the mask to 2, so the first rebind both pushes the option and attaches the
        // listeners.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        int value;
        boolean checked;
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MuteOption muteOption = this.selection;
        long selectionMask = dirty & 3;
        // A null option yields unchecked and radio id 0, and these are pushed like any option's
        // values.
        if (selectionMask == 0 || muteOption == null) {
            checked = false;
            value = 0;
        } else {
            checked = muteOption.checked;
            value = muteOption.value;
        }
        if (selectionMask != 0) {
            // Comparing first skips the setter when nothing changed, so the attached listeners are
            // not fired just to write the same value back.
            if (this.checkBox.isChecked() != checked) {
                this.checkBox.setChecked(checked);
            }
            if (value != this.radioGroup.getCheckedRadioButtonId()) {
                this.radioGroup.check(value);
            }
        }
        // Listeners are attached only on a full invalidation, not on each setSelection.
        if ((dirty & 2) != 0) {
            CheckChangeListener checkChange = this.checkListener;
            if (checkChange == null) {
                this.checkBox.setOnCheckedChangeListener(null);
            } else {
                CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkChange);
            }
            CheckChangeListener radioChange = this.radioListener;
            if (radioChange == null) {
                this.radioGroup.setOnCheckedChangeListener(null);
            } else {
                RadioGroupBindingAdapter.setListeners(this.radioGroup, null, radioChange);
            }
        }
    }

    @Override // app.ui.binding.CheckableBinding
    public final void setSelection(MuteOption selection) {
        this.selection = selection;
        synchronized (this) {
            // Bit 1 pushes the option's values into the check box and the radio group.
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }
}
