/*
 * Binding for a list layout with a header view and a RecyclerView. No values are bound, so
 * mDirtyFlags only records whether invalidateAll has requested a refresh that executeBindings has
 * not yet run.
 */
package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public final class ListBindingImpl extends ListBinding {
    /**
     * Maps three layout view ids to slots 1 through 3 for view lookup.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.horizontal_scroll_view, 1);
        sViewsWithIds.put(R.id.constraint_layout, 2);
        sViewsWithIds.put(R.id.radio_group, 3);
    }

    /**
     * No view is updated; clearing the flags under the lock is all this pass does.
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
     * The horizontalScrollView argument is stored in the base class's header field.
     */
    public ListBindingImpl(DataBindingComponent dataBindingComponent, View view, View horizontalScrollView, RecyclerView recyclerView) {
        super(dataBindingComponent, view, horizontalScrollView, recyclerView);
    }
}
