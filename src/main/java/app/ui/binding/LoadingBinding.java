/*
 * Switches between content and a progress bar from one nullable Boolean. setFlag stores the value
 * and sets bit 1, and invalidateAll sets bit 2. executeBindings turns either bit into opposite
 * visibilities for the two views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public final class LoadingBinding extends FlagBinding {
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;
    public final FrameLayout contentLayout;
    public final ProgressBar progressBar;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(2131362164, 3);
        sparseIntArray.put(2131362160, 4);
        sparseIntArray.put(2131362169, 5);
        sparseIntArray.put(2131362155, 6);
        sparseIntArray.put(2131362156, 7);
        sparseIntArray.put(2131362094, 8);
        sparseIntArray.put(2131362151, 9);
        sparseIntArray.put(2131362165, 10);
        sparseIntArray.put(2131362166, 11);
        sparseIntArray.put(2131362167, 12);
        sparseIntArray.put(2131362168, 13);
        sparseIntArray.put(2131362157, 14);
        sparseIntArray.put(2131362158, 15);
        sparseIntArray.put(2131362159, 16);
        sparseIntArray.put(2131362152, 17);
        sparseIntArray.put(2131362207, 18);
    }

    public LoadingBinding(View view) {
        // mapBindings fills 19 slots, but the private constructor uses only slots 0 to 2: the
        // root, the content frame and the progress bar.
        this(view, ViewDataBinding.mapBindings(null, view, 19, null, viewIdMap));
    }

    private LoadingBinding(View view, Object[] objArr) {
        // Zero local fields, so no observable object is tracked.
        super(null, view, 0);
        this.dirtyFlags = -1;
        ((RelativeLayout) objArr[0]).setTag(null);
        FrameLayout frameLayout = (FrameLayout) objArr[1];
        this.contentLayout = frameLayout;
        frameLayout.setTag(null);
        ProgressBar progressBar = (ProgressBar) objArr[2];
        this.progressBar = progressBar;
        progressBar.setTag(null);
        setRootTag(view);
        // Sets bit 2, so the first rebind applies the flag even though setFlag has not been
        // called.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirty;
        int contentVisibility;
        int progressVisibility;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean flagValue = this.flag;
        long flagMask = dirty & 3;
        if (flagMask != 0) {
            boolean flagSet = ViewDataBinding.safeUnbox(flagValue);
            if (flagMask != 0) {
                dirty |= flagSet ? 40L : 20L;
            }
            // The two views never show together. Example: flag true gives progress 0 (VISIBLE) and
            // content 8 (GONE); false or null gives the reverse, so content shows by default.
            progressVisibility = flagSet ? 0 : 8;
            contentVisibility = flagSet ? 8 : 0;
        } else {
            progressVisibility = 0;
            contentVisibility = 0;
        }
        // Same mask as above, so the views change only when the flag or a full invalidation is
        // pending.
        if ((3 & dirty) != 0) {
            this.contentLayout.setVisibility(contentVisibility);
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a rebind is due.
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override // app.ui.binding.FlagBinding
    public final void setFlag(Boolean value) {
        this.flag = value;
        synchronized (this) {
            // Bit 1 lies inside mask 3, so the next rebind recomputes both visibilities.
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }
}
