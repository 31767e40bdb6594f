/*
 * Concrete binding for a layout with three switches and two labels that binds no values.
 * invalidateAll sets bit 1 and requests a rebind, hasPendingBindings reports any nonzero flag, and
 * executeBindings only clears the flags.
 */
package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;

public final class SwitchesBindingImpl extends SwitchesBinding {
    /**
     * Maps fourteen layout view ids to slots 1 through 14 for view lookup.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.main_settings_ly, 1);
        sViewsWithIds.put(R.id.popup_frame, 2);
        sViewsWithIds.put(R.id.row7, 3);
        sViewsWithIds.put(R.id.sport, 4);
        sViewsWithIds.put(R.id.wrap, 5);
        sViewsWithIds.put(R.id.switch_language, 6);
        sViewsWithIds.put(R.id.row8, 7);
        sViewsWithIds.put(R.id.cat, 8);
        sViewsWithIds.put(R.id.wrap2, 9);
        sViewsWithIds.put(R.id.switch3, 10);
        sViewsWithIds.put(R.id.dog, 11);
        sViewsWithIds.put(R.id.wrap3, 12);
        sViewsWithIds.put(R.id.switch5, 13);
        sViewsWithIds.put(R.id.swit, 14);
    }

    /**
     * No switch or label is touched, so each view keeps whatever checked state or text it already
     * has.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 keeps hasPendingBindings true until executeBindings runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
    /**
     * The argument order is label1, switch1, switch2, label2, switch3, passed unchanged to
     * SwitchesBinding; swapping two views of the same type would assign each to the other's field.
     */
    public SwitchesBindingImpl(DataBindingComponent dataBindingComponent, View view, TextView label1, SwitchCompat switch1, SwitchCompat switch2, TextView label2, SwitchCompat switch3) {
        super(dataBindingComponent, view, label1, switch1, switch2, label2, switch3);
    }
}
