/*
 * A list pane binding with no bound variables: its rebinds only clear the dirty mask, and within
 * this class only invalidateAll marks work pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public final class SimpleListBinding extends ListPaneBinding {
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(2131362187, 1);
        sparseIntArray.put(2131362657, 2);
    }

    public SimpleListBinding(DataBindingComponent bindingComponent, View view, RecyclerView recyclerView) {
        // invalidateAll is not called here, so a new instance reports no pending bindings.
        super(bindingComponent, view, recyclerView);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            // There is nothing to copy into the list, so resetting the mask is the whole rebind.
            this.dirtyFlags = 0;
        }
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
            // Marks work pending and asks for a rebind, which then just clears it.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
