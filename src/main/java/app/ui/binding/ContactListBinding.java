/*
 * A list binding with no bound variables. executeBindings has nothing to copy and only clears the
 * dirty mask, so the class just reports and resets pending state for the data binding framework.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public final class ContactListBinding extends RecyclerListBinding {
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(2131362475, 1);
        sparseIntArray.put(2131362000, 2);
        sparseIntArray.put(2131362002, 3);
        sparseIntArray.put(2131362001, 4);
    }

    public ContactListBinding(DataBindingComponent bindingComponent, View view, RecyclerView recyclerView) {
        // Views arrive ready-made and invalidateAll is not called, so dirtyFlags starts at 0 and
        // hasPendingBindings is false until invalidateAll sets it to 1.
        super(bindingComponent, view, recyclerView);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the mask is all a rebind does here.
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
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
