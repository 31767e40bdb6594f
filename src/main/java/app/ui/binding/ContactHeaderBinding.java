/*
 * Drives three groups of header views from three nullable Booleans, each group tied to its own
 * dirty bit. Bit 1 carries isEnabled, which shows or hides the detail group: title text, third
 * label, detail layout, spacer and action button. Bit 2 carries isVisible for titleView, and bit 4
 * carries isLoading for headerLayout. invalidateAll sets bit 8, which lies in all three masks and
 * so refreshes every group.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public final class ContactHeaderBinding extends ToolbarBinding {
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;
    public final LinearLayout detailLayout;
    public final RelativeLayout headerLayout;
    public final Space spacer;
    public final AppCompatTextView titleView;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362077, 8);
        viewIdMap.put(2131362078, 9);
        viewIdMap.put(2131362070, 10);
        viewIdMap.put(2131362080, 11);
        viewIdMap.put(2131362331, 12);
        viewIdMap.put(2131362081, 13);
        viewIdMap.put(2131362079, 14);
        viewIdMap.put(2131362084, 15);
    }

    public ContactHeaderBinding(View view) {
        // mapBindings fills 16 slots, with viewIdMap placing the views with the listed ids at
        // slots 8 to 15; the super call hands nine of these slots to ToolbarBinding.
        this(view, ViewDataBinding.mapBindings(null, view, 16, null, viewIdMap));
    }

    private ContactHeaderBinding(View view, Object[] objArr) {
        super(null, view, (AppCompatTextView) objArr[3], (Toolbar) objArr[9], (AppCompatTextView) objArr[14], (AppCompatImageView) objArr[10], (AppCompatTextView) objArr[11], (AppCompatTextView) objArr[13], (AppCompatTextView) objArr[7], (AppCompatTextView) objArr[15], (Button) objArr[5]);
        this.dirtyFlags = -1;
        this.titleText.setTag(null);
        this.label3.setTag(null);
        ((RelativeLayout) objArr[0]).setTag(null);
        RelativeLayout relativeLayout = (RelativeLayout) objArr[1];
        this.headerLayout = relativeLayout;
        relativeLayout.setTag(null);
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) objArr[2];
        this.titleView = appCompatTextView2;
        appCompatTextView2.setTag(null);
        LinearLayout linearLayout = (LinearLayout) objArr[4];
        this.detailLayout = linearLayout;
        linearLayout.setTag(null);
        Space space = (Space) objArr[6];
        this.spacer = space;
        space.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirty;
        int detailVisibility;
        int titleVisibility;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean enabled = this.isEnabled;
        Boolean visible = this.isVisible;
        Boolean loading = this.isLoading;
        long enabledMask = dirty & 9;
        // Starts at 0, but it is applied only when mask 12 is nonzero, and that same condition
        // computes it.
        int headerVisibility = 0;
        if (enabledMask != 0) {
            // A null isEnabled unboxes to false, so the detail group is GONE (8) until a true
            // value arrives.
            boolean enabledValue = ViewDataBinding.safeUnbox(enabled);
            if (enabledMask != 0) {
                dirty |= enabledValue ? 512L : 256L;
            }
            detailVisibility = enabledValue ? 0 : 8;
        } else {
            detailVisibility = 0;
        }
        long visibleMask = dirty & 10;
        if (visibleMask != 0) {
            boolean visibleValue = ViewDataBinding.safeUnbox(visible);
            if (visibleMask != 0) {
                dirty |= visibleValue ? 32L : 16L;
            }
            titleVisibility = visibleValue ? 0 : 8;
        } else {
            titleVisibility = 0;
        }
        long loadingMask = dirty & 12;
        if (loadingMask != 0) {
            boolean loadingValue = ViewDataBinding.safeUnbox(loading);
            if (loadingMask != 0) {
                dirty |= loadingValue ? 128L : 64L;
            }
            headerVisibility = loadingValue ? 0 : 8;
        }
        // Mask 9 is bit 1 or bit 8. Example: setLoading(true) leaves dirty at 1, so only this
        // block runs and the five detail views become VISIBLE (0), while titleView and
        // headerLayout are left untouched.
        if ((9 & dirty) != 0) {
            this.titleText.setVisibility(detailVisibility);
            this.label3.setVisibility(detailVisibility);
            this.detailLayout.setVisibility(detailVisibility);
            this.spacer.setVisibility(detailVisibility);
            this.actionButton.setVisibility(detailVisibility);
        }
        // Mask 12 is bit 4 or bit 8, set by setVisible or invalidateAll.
        if ((12 & dirty) != 0) {
            this.headerLayout.setVisibility(headerVisibility);
        }
        // Mask 10 is bit 2 or bit 8, set by setEnabled or invalidateAll.
        if ((dirty & 10) != 0) {
            this.titleView.setVisibility(titleVisibility);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // 8 is no setter's bit, but it lies in masks 9, 10 and 12, so the next rebind
            // recomputes all three groups from the stored fields.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override // app.ui.binding.ToolbarBinding
    public final void setLoading(Boolean value) {
        // setLoading writes isEnabled and bit 1, so it controls the detail group, not
        // headerLayout.
        this.isEnabled = value;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }

    @Override // app.ui.binding.ToolbarBinding
    public final void setEnabled(Boolean value) {
        // setEnabled writes isVisible and bit 2, which drives only titleView.
        this.isVisible = value;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyChange();
        requestRebind();
    }

    @Override // app.ui.binding.ToolbarBinding
    public final void setVisible(Boolean value) {
        // setVisible writes isLoading and bit 4, which drives only headerLayout.
        this.isLoading = value;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyChange();
        requestRebind();
    }
}
