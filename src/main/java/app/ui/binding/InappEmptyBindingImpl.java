/*
 * Switches a screen between an empty-state container and a content container, driven by one
 * nullable Boolean. The public constructor resolves the layout's views into an eight-slot array,
 * keeps the two FrameLayouts, and calls invalidateAll. setEmptyState stores the value, sets bit 1,
 * and requests a rebind. executeBindings takes a snapshot of the flags, clears them under the
 * lock, and, when bit 1 or 2 is set, makes one container VISIBLE and the other GONE.
 */
package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.daldenia.vm.application.inapp.InappEmptyViewLayout;

public final class InappEmptyBindingImpl extends EmptyStateBinding {

    public static final SparseIntArray sViewsWithIds;
    public final FrameLayout contentContainer;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 2 before any
     * pass runs.
     */
    public long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;

        sparseIntArray.put(R.id.empty_msg, 7);
        sViewsWithIds.put(R.id.skip_btn, 3);
        sViewsWithIds.put(R.id.positions_content, 4);
        sViewsWithIds.put(R.id.view3, 5);
        sViewsWithIds.put(2131361959, 6);
    }

    public InappEmptyBindingImpl(View view) {
        // No binding component and no include data are passed. The array size 8 covers slots 0
        // through 7, which the private constructor reads by index.
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, sViewsWithIds));
    }

    private InappEmptyBindingImpl(View view, Object[] objArr) {
        // Slot 6 is cast to RecyclerView and handed to the base class as the list; slot 0 holds
        // the RelativeLayout and slots 1 and 2 hold the two containers.
        super(null, view, (RecyclerView) objArr[6]);
        AppBarLayout appBarLayout = (AppBarLayout) objArr[3];
        Toolbar toolbar = (Toolbar) objArr[4];
        RecyclerView recyclerView = (RecyclerView) objArr[6];
        InappEmptyViewLayout container = (InappEmptyViewLayout) objArr[7];
        NestedScrollView scrollView = (NestedScrollView) objArr[5];

        // The tag that each of slots 0, 1 and 2 carried from the layout is cleared here.
        RelativeLayout relative_layout = (RelativeLayout) objArr[0];
        relative_layout.setTag(null);

        FrameLayout emptyContainer = (FrameLayout) objArr[1];
        this.emptyContainer = emptyContainer;
        emptyContainer.setTag(null);

        FrameLayout contentContainer = (FrameLayout) objArr[2];
        this.contentContainer = contentContainer;
        contentContainer.setTag(null);

        // The views must be assigned before invalidateAll schedules the first refresh, because executeBindings uses both
        // containers.
        setRootTag(view);
        invalidateAll();
    }

    public final FrameLayout emptyContainer;
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean emptyState = this.emptyState;
        int isTrue = 0;
        int emptyViewVisibility = 0;
        // Mask 3 matches a value change (bit 1) or a full refresh (bit 2); if neither bit is set,
        // no view is touched.
        long isEmpty = dirtyFlags & 3;
        if (isEmpty != 0) {

            // safeUnbox turns a null emptyState into false, so null behaves the same as false.
            isTrue = ViewDataBinding.safeUnbox(emptyState) ? 1 : 0;
            if (isEmpty != 0) {
                if (isTrue != 0) {
                    dirtyFlags |= 40;
                } else {
                    dirtyFlags |= 20;
                }
            }

            // Worked case: emptyState true makes the empty container GONE and the content VISIBLE;
            // false or null gives the reverse.
            emptyViewVisibility = isTrue != 0 ? View.GONE : View.VISIBLE;
            // isTrue is reused from here on to hold the content container's visibility.
            isTrue = isTrue != 0 ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 3) != 0) {

            this.emptyContainer.setVisibility(emptyViewVisibility);
            this.contentContainer.setVisibility(isTrue);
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
            // Bit 2 falls inside mask 3, so a full refresh re-applies visibility from the stored
            // emptyState.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final void setEmptyState(Boolean emptyState) {
        this.emptyState = emptyState;
        synchronized (this) {
            // Bit 1 makes the next executeBindings recompute visibility from the stored value.
            mDirtyFlags |= 1;
        }
        // notifyChange informs observers of this binding, and requestRebind schedules the pass
        // that applies the new visibility.
        notifyChange();
        requestRebind();
    }
}
