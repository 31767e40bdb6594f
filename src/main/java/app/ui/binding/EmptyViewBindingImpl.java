/*
 * Binding with no bound values for a layout that holds an empty-state message and image.
 * invalidateAll marks it as pending, and executeBindings only clears that mark.
 */
package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;

public final class EmptyViewBindingImpl extends InappBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.empty_message, 1);
        sViewsWithIds.put(R.id.empty_image, 2);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 keeps hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * The component is passed up as a plain Object, and the int goes to ViewDataBinding as the
     * count of observable fields.
     */
    public EmptyViewBindingImpl(Object bindingComponent, View view, int i) {
        super(bindingComponent, view, i);
    }
}
