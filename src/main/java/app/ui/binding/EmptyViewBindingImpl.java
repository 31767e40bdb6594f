package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Binding for the empty view. It reuses InappBinding as its base and has no bound variables.
 */
public final class EmptyViewBindingImpl extends InappBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Maps the message and image ids to view indexes 1 and 2.
        sViewsWithIds.put(R.id.empty_message, 1);
        sViewsWithIds.put(R.id.empty_image, 2);
    }

    @Override
    public final void b0() {
        synchronized (this) {
            // There are no values to bind, so this only clears the flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean e0() {
        synchronized (this) {
            if (mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void f0() {
        synchronized (this) {
            // Bit 1 keeps e0 true until b0 runs.
            mDirtyFlags = 1;
        }
        i0();
    }

    public EmptyViewBindingImpl(Object bindingComponent, View view, int i) {
        super(bindingComponent, view, i);
    }
}
