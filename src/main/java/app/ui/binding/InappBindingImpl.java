/*
 * Binding with no bound values whose layout maps a single view id. Its flags only record that
 * invalidateAll requested a refresh that has not yet run.
 */
package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;

public final class InappBindingImpl extends InappBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // Exactly one id is mapped, to slot 1.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;

        sparseIntArray.put(R.id.posCont, 1);
    }

    /**
     * An empty pass: it touches no view and clears the flags, so hasPendingBindings then returns
     * false.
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

    public InappBindingImpl(Object bindingComponent, View view, int i) {
        super(bindingComponent, view, i);

    }
}
