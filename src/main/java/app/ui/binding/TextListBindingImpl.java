/*
 * Binding for a layout with a text view and a RecyclerView that binds no values. invalidateAll
 * sets bit 1 and requests a rebind, and executeBindings only clears the flags, so
 * hasPendingBindings is true only between those two calls.
 */
package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public final class TextListBindingImpl extends TextListBinding {
    /**
     * Maps two layout view ids to slots 1 and 2 for view lookup.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.positions, 1);
        sViewsWithIds.put(2131362771, 2);
    }

    /**
     * No text or list content is set here; callers update textView and recyclerView directly.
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
     * The text view and list are forwarded in that order and kept as final fields.
     */
    public TextListBindingImpl(DataBindingComponent dataBindingComponent, View view, AppCompatTextView appCompatTextView, RecyclerView recyclerView) {
        super(dataBindingComponent, view, appCompatTextView, recyclerView);
    }
}
