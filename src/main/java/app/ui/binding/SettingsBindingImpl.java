/*
 * Concrete settings binding with no bound values that only tracks whether a refresh is pending.
 * invalidateAll sets bit 1 and requests a rebind, and hasPendingBindings reports any nonzero flag.
 * executeBindings clears the flags without touching any row, switch or label, so callers that want
 * the views changed must work on the fields directly.
 */
package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;

public final class SettingsBindingImpl extends SettingsBinding {
    /**
     * Maps sixteen layout view ids to slots 1 through 16 for view lookup; the rows, switches and
     * labels come in through the constructor instead.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * A nonzero value means a refresh is pending; it is read and written only under this object's
     * lock.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;

        sparseIntArray.put(R.id.main_settings_ly, 1);
        sViewsWithIds.put(R.id.popup_frame, 2);
        sViewsWithIds.put(R.id.row2, 3);
        sViewsWithIds.put(2131362390, 4);
        sViewsWithIds.put(R.id.imageView11, 5);
        sViewsWithIds.put(R.id.imageView96, 6);
        sViewsWithIds.put(R.id.imageView104, 7);
        sViewsWithIds.put(R.id.imageView105, 8);
        sViewsWithIds.put(R.id.switch_language, 9);
        sViewsWithIds.put(R.id.row4, 10);
        sViewsWithIds.put(R.id.view2, 11);
        sViewsWithIds.put(R.id.row5, 12);
        sViewsWithIds.put(R.id.imageView98, 13);
        sViewsWithIds.put(R.id.imageView99, 14);
        sViewsWithIds.put(R.id.row6, 15);
        sViewsWithIds.put(R.id.imageView101, 16);
    }

    /**
     * Empty pass: afterwards hasPendingBindings returns false until invalidateAll runs again.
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
            // Bit 1 keeps hasPendingBindings true until executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * The views are forwarded in the order SettingsBinding expects, which differs from the order
     * of its fields.
     */
    public SettingsBindingImpl(DataBindingComponent dataBindingComponent, View view, LinearLayout row1, LinearLayout row2, SwitchCompat switch1, SwitchCompat switch2, LinearLayout row3, TextView label1, TextView label2, LinearLayout row4, LinearLayout row5, LinearLayout row6, SwitchCompat switch3, SwitchCompat switch4) {
        super(dataBindingComponent, view, row1, row2, switch1, switch2, row3, label1, label2, row4, row5, row6, switch3, switch4);
    }
}
