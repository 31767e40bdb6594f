/*
 * Binding for a layout with a RecyclerView and a ProgressBar that binds no values. invalidateAll
 * sets bit 1 and requests a rebind, and executeBindings only clears the flags.
 */
package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public final class ProgressListBindingImpl extends ProgressListBinding {
    /**
     * Maps two layout view ids to slots 1 and 2 for view lookup.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(2131362181, 1);
        sViewsWithIds.put(R.id.spinner_circle, 2);
    }

    /**
     * Neither the list nor the progress bar is touched here; visibility and progress stay as
     * callers set them.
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
     * The list and the progress bar are forwarded in that order, matching ProgressListBinding's
     * fields.
     */
    public ProgressListBindingImpl(DataBindingComponent dataBindingComponent, View rootView, RecyclerView recyclerView, ProgressBar progressBar) {
        super(dataBindingComponent, rootView, recyclerView, progressBar);
    }
}
