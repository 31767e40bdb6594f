/*
 * Concrete binding for the details pane that turns the enabled flag into visibility and text.
 * setEnabled sets bit 1 and invalidateAll sets bit 2. Either bit makes executeBindings show or
 * hide both layouts, three dividers and both rows together, and pick one of two string resources
 * for the value text. A null flag counts as false, so a fresh binding starts with everything gone
 * until setEnabled(true).
 */
package app.ui.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public final class ContactDetailsViewBinding extends ContactDetailsBinding {
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;
    public final View dividerOne2;
    public final View dividerThree2;
    public final View dividerTwo2;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(2131362651, 9);
        sparseIntArray.put(2131362652, 10);
        sparseIntArray.put(2131362653, 11);
        sparseIntArray.put(2131362654, 12);
        sparseIntArray.put(2131362571, 13);
        sparseIntArray.put(2131362572, 14);
        sparseIntArray.put(2131362570, 15);
    }

    public ContactDetailsViewBinding(View view) {
        // mapBindings fills 16 slots, and the private constructor reads all of them for the root,
        // layouts, labels, dividers and rows.
        this(view, ViewDataBinding.mapBindings(null, view, 16, null, viewIdMap));
    }

    private ContactDetailsViewBinding(View view, Object[] objArr) {
        super(null, view, (LinearLayout) objArr[7], (LinearLayout) objArr[2], (AppCompatTextView) objArr[15], (AppCompatTextView) objArr[13], (AppCompatTextView) objArr[14], (AppCompatTextView) objArr[1], (View) objArr[9], (View) objArr[10], (View) objArr[11], (View) objArr[12], (LinearLayout) objArr[3], (LinearLayout) objArr[5]);
        this.dirtyFlags = -1;
        this.headerLayout.setTag(null);
        this.bodyLayout.setTag(null);
        this.valueView.setTag(null);
        ((LinearLayout) objArr[0]).setTag(null);
        // Slots 4, 6 and 8 hold dividers distinct from dividerOne to dividerFour in the base
        // class; of the dividers, only these three follow the flag.
        View view2 = (View) objArr[4];
        this.dividerOne2 = view2;
        view2.setTag(null);
        View view3 = (View) objArr[6];
        this.dividerTwo2 = view3;
        view3.setTag(null);
        View view4 = (View) objArr[8];
        this.dividerThree2 = view4;
        view4.setTag(null);
        this.rowOne.setTag(null);
        this.rowTwo.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirty;
        int visibility;
        String str;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean enabledFlag = this.enabled;
        long enabledMask = dirty & 3;
        if (enabledMask != 0) {
            boolean enabledValue = ViewDataBinding.safeUnbox(enabledFlag);
            if (enabledMask != 0) {
                dirty |= enabledValue ? 40L : 20L;
            }
            // Android visibility codes: 0 is VISIBLE and 8 is GONE. Example: enabled true gives 0
            // and the first string resource; false or null gives 8 and the second.
            int shownVisibility = enabledValue ? 0 : 8;
            str = this.valueView.getResources().getString(enabledValue ? 2131886559 : 2131886567);
            visibility = shownVisibility;
        } else {
            str = null;
            visibility = 0;
        }
        if ((dirty & 3) != 0) {
            this.headerLayout.setVisibility(visibility);
            this.bodyLayout.setVisibility(visibility);
            AppCompatTextView valueText = this.valueView;
            CharSequence oldText = valueText.getText();
            CharSequence newText = str;
            // Only touch the text view when the shown text actually changes
            if (newText != oldText && (newText != null || oldText.length() != 0)) {
                if (newText instanceof Spanned) {
                    if (!newText.equals(oldText)) {
                        valueText.setText(newText);
                    }
                } else if ((newText == null) != (oldText == null)) {
                    valueText.setText(newText);
                } else if (newText != null) {
                    int length = newText.length();
                    boolean changed = length != oldText.length();
                    // The loop stops at the first differing character, and a length mismatch skips
                    // it entirely.
                    for (int index = 0; !changed && index < length; index++) {
                        changed = newText.charAt(index) != oldText.charAt(index);
                    }
                    if (changed) {
                        valueText.setText(newText);
                    }
                }
            }
            // The dividers and rows take the same visibility as the layouts, so the pane shows or
            // hides as one.
            this.dividerOne2.setVisibility(visibility);
            this.dividerTwo2.setVisibility(visibility);
            this.dividerThree2.setVisibility(visibility);
            this.rowOne.setVisibility(visibility);
            this.rowTwo.setVisibility(visibility);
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
            // Bit 2 still falls inside the mask 3 that executeBindings tests, so a full
            // invalidation re-reads the flag.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override // app.ui.binding.ContactDetailsBinding
    public final void setEnabled(Boolean value) {
        this.enabled = value;
        synchronized (this) {
            // Bit 1 marks only the flag, and executeBindings handles it the same way as a full
            // invalidation.
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }
}
