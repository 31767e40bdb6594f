package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding with no bound variables; only the single dirty bit tracks whether a refresh is pending.
 */
public final class BottomNavBindingImpl extends BottomNavBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Maps the frame and bottom navigation ids to view indexes 1 and 2.
        sViewsWithIds.put(R.id.frame, 1);
        sViewsWithIds.put(R.id.bottom_navigation, 2);
    }

    @Override
    public final void b0() {
        // There are no expressions to apply, so this only clears the pending state.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean e0() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void f0() {
        synchronized (this) {
            // Setting bit 1 makes e0 report pending work until b0 clears it.
            this.mDirtyFlags = 1;
        }
        i0();
    }
    public BottomNavBindingImpl(DataBindingComponent dataBindingComponent, View view, BottomNavigationView bottomNavigationView) {
        super(dataBindingComponent, view, bottomNavigationView);
    }
}
