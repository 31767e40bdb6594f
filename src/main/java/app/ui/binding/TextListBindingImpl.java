package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding with no bound variables; the dirty flag only marks a pending refresh.
 */
public final class TextListBindingImpl extends TextListBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Maps ids to view indexes 1 and 2. The second entry uses a raw resource id.
        sparseIntArray.put(R.id.positions, 1);
        sViewsWithIds.put(2131362771, 2);
    }

    @Override
    public final void b0() {
        // There are no expressions to apply, so this only clears the flags.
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
            // Bit 1 keeps e0 true until b0 runs.
            this.mDirtyFlags = 1;
        }
        i0();
    }
    public TextListBindingImpl(DataBindingComponent dataBindingComponent, View view, AppCompatTextView appCompatTextView, RecyclerView recyclerView) {
        super(dataBindingComponent, view, appCompatTextView, recyclerView);
    }
}
