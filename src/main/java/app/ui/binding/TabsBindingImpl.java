package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding with no bound variables; the dirty flag only records that a refresh is pending.
 */
public final class TabsBindingImpl extends TabsBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // Maps the view and viewPager ids to view indexes 1 and 2.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.view, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
    }

    @Override
    public final void b0() {
        // There are no values to push to views, so this only clears the flags.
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
            // Bit 1 keeps e0 true until the next b0 call.
            this.mDirtyFlags = 1;
        }
        i0();
    }

    public TabsBindingImpl(DataBindingComponent dataBindingComponent, View view, TabLayout tabLayout, ViewPager viewPager) {
        super(dataBindingComponent, view, tabLayout, viewPager);
    }
}
