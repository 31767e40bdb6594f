/*
 * Applies two stored visibility values to the app bar's image and title views, but only for the
 * views whose dirty bits are set. InappAppBarBindingImpl writes titleVisibility or
 * imageVisibility, ORs in bit 1 or 4, and calls requestRebind. executeBindings then takes a
 * snapshot of the flags, clears them, and updates only the matching views.
 */
package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarBindingImpl extends AppBarBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending-change bits, read and written only under this object's lock: 1 marks the title, 4
     * the image, and 16 a full refresh.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.pop_status_bar, 3);
        sViewsWithIds.put(R.id.pop_toolbar, 4);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change flagged while this pass
        // runs stays set for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int titleVisibility = this.titleVisibility;
        int imageVisibility = this.imageVisibility;
        // Mask 20 is 16 | 4. For example, flags 4 or 16 update the image, while flags 1 alone
        // leave it alone.
        if ((dirtyFlags & 20) != 0) {
            this.imageView.setVisibility(imageVisibility);
        }
        // Mask 17 is 16 | 1, so either a title change or a full refresh applies titleVisibility to
        // the title view.
        if ((dirtyFlags & 17) != 0) {
            this.titleView.setVisibility(titleVisibility);

        }
    }

    /**
     * Only this binding's own flags are checked here.
     */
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
            // Bit 16 is shared by both masks in executeBindings, so both views get refreshed.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }
    public AppBarBindingImpl(DataBindingComponent dataBindingComponent, View view, AppBarLayout appBarLayout, ImageView imageView, TextView textView) {
        super(dataBindingComponent, view, appBarLayout, imageView, textView);
    }

    /**
     * Declared in this package so that InappAppBarBindingImpl, which pushes visibility values into
     * this included binding, can ask it for a rebind.
     */
    @Override
    protected void requestRebind() {
        super.requestRebind();
    }
}
