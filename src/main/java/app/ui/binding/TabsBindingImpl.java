/*
 * Binding for a tab layout paired with a ViewPager that binds no values. Its flags only record
 * that invalidateAll requested a refresh and that executeBindings has not yet cleared it.
 */
package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabsBindingImpl extends TabsBinding {
    /**
     * Maps two layout view ids to slots 1 and 2 for view lookup.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.view, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
    }

    /**
     * Neither the tabs nor the pager is touched; the pass only clears the pending mark.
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
            // Bit 1 keeps hasPendingBindings true until the next executeBindings call.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * The tab layout and pager are stored by the base class as final fields.
     */
    public TabsBindingImpl(DataBindingComponent dataBindingComponent, View view, TabLayout tabLayout, ViewPager viewPager) {
        super(dataBindingComponent, view, tabLayout, viewPager);
    }
}
