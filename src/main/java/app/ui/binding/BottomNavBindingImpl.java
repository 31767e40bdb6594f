/*
 * Binding for a layout that holds a bottom navigation view. It binds no values, so its dirty flags
 * only record that invalidateAll asked for a refresh and that executeBindings has not yet run.
 */
package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBindingImpl extends BottomNavBinding {
    /**
     * Maps two layout view ids to slot indexes 1 and 2 for the binding's view lookup.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.frame, 1);
        sViewsWithIds.put(R.id.bottom_navigation, 2);
    }

    /**
     * No view is updated in this pass; clearing the flags is all it does, and afterwards
     * hasPendingBindings returns false.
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
            // Setting bit 1 makes hasPendingBindings report pending work until executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
    public BottomNavBindingImpl(DataBindingComponent dataBindingComponent, View view, BottomNavigationView bottomNavigationView) {
        super(dataBindingComponent, view, bottomNavigationView);
    }
}
