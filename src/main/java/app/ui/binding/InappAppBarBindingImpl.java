package app.ui.binding;

import com.daldenia.vm.application.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;



/**
 * Binding for the in-app app bar layout that forwards the title text and the title and image
 * visibility into the included app bar binding.
 */
public final class InappAppBarBindingImpl extends ConfigState {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // The holder is sized for 8 views; slot 0 records the included "inapp_appbar" layout at
        // view index 3.
        includedLayouts = new IncludedLayouts(8);
        String[] strArr = {"inapp_appbar"};
        int[] iArr = {3};
        int[] iArr2 = {R.layout.inapp_appbar};
        ((String[][]) includedLayouts.layouts)[0] = strArr;
        ((int[][]) includedLayouts.indexes)[0] = iArr;
        ((int[][]) includedLayouts.layoutIds)[0] = iArr2;
        // Each id maps to its view index. Index 3 is left out here because it belongs to the
        // included layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint_layout, 1);
        sViewsWithIds.put(R.id.pop_container, 2);

        sViewsWithIds.put(R.id.menu_card_text,4);
        sViewsWithIds.put(R.id.logo_card_app, 5);
        sViewsWithIds.put(R.id.main_Image_card, 6);
        sViewsWithIds.put(R.id.discount_container,7);

    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int titleVisibility = this.titleVisibility;
        int imageVisibility = this.imageVisibility;
        // 34 is 32 | 2, so this is true after a title visibility change (bit 2) or a full refresh
        // (bit 32).
        long titletest  = dirtyFlags & 34;
        // 40 is 32 | 8, so this is true after an image visibility change (bit 8) or a full refresh
        // (bit 32).
        long imageTest = dirtyFlags &40;
        if (imageTest != 0) {
            // Pushes the image visibility straight into the included app bar binding
            AppBarBindingImpl appBar = (AppBarBindingImpl) this.appBarBinding;
            appBar.imageVisibility = imageVisibility;
            synchronized (appBar) {
                // Bit 4 is the image bit that AppBarBindingImpl.executeBindings tests with mask 20.
                appBar.mDirtyFlags |= 4;
            }
            appBar.notifyChange();
            appBar.requestRebind();
        }
        if (titletest  != 0) {
            AppBarBindingImpl appBar = (AppBarBindingImpl) this.appBarBinding;
            appBar.titleVisibility = titleVisibility;
            synchronized (appBar) {
                // Bit 1 is the title bit that AppBarBindingImpl.executeBindings tests with mask 17.
                appBar.mDirtyFlags |= 1;
            }
            appBar.notifyChange();
            appBar.requestRebind();
        }
        // 36 is 32 | 4, so the title text is set after a title text change (bit 4) or a full
        // refresh (bit 32).
        if ((dirtyFlags & 36) != 0) {
            this.appBarBinding.titleView.setText(this.titleText);
        }
        // This runs even when no mask matched, so the included binding still gets its own
        // pass.
        executeBindingsOn(this.appBarBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.appBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 32 is part of every mask in executeBindings, so a full refresh re-applies the title
            // text and the title and image visibility.
            this.mDirtyFlags = 32;
        }
        // The included binding is marked for a full refresh too, so both update together.
        this.appBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setTitleText(String titleText) {
        this.titleText = titleText;
        synchronized (this) {
            // Bit 4 is matched by mask 36 in executeBindings.
            this.mDirtyFlags |= 4;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setTitleVisibility(int titleVisibility) {
        this.titleVisibility = titleVisibility;
        synchronized (this) {
            // Bit 2 is matched by mask 34 in executeBindings.
            this.mDirtyFlags |= 2;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setImageVisibility(int imageVisibility) {
        this.imageVisibility = imageVisibility;
        synchronized (this) {
            // Bit 8 is matched by mask 40 in executeBindings.
            this.mDirtyFlags |= 8;
        }
        notifyChange();
        requestRebind();
    }
    public InappAppBarBindingImpl(DataBindingComponent dataBindingComponent, View view, AppBarBinding androidBinding) {
        super(dataBindingComponent, view, androidBinding);
    }
}
