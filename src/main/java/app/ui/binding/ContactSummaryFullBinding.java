/*
 * Concrete summary binding for a title, contact badge, layout and list with no bound expressions,
 * so every rebind only clears the dirty mask.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.vm.application.contacthandling.ContactBadge;

public final class ContactSummaryFullBinding extends ContactSummaryBinding {
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(2131361811, 1);
        sparseIntArray.put(2131362388, 2);
        sparseIntArray.put(2131362062, 3);
        sparseIntArray.put(2131362485, 4);
        sparseIntArray.put(2131362792, 5);
        sparseIntArray.put(2131362793, 6);
        sparseIntArray.put(2131361972, 7);
    }

    public ContactSummaryFullBinding(DataBindingComponent bindingComponent, View view, AppCompatTextView textView, ContactBadge contactBadge, LinearLayout linearLayout, RecyclerView recyclerView) {
        // This binding takes its views as arguments and does not call invalidateAll, unlike the
        // bindings that build themselves from a root view, so it starts with no pending bindings.
        super(bindingComponent, view, textView, contactBadge, linearLayout, recyclerView);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            // No view reads a variable, so clearing the mask completes the rebind.
            this.dirtyFlags = 0;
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
            // Setting 1 makes hasPendingBindings true until the next executeBindings, which
            // requestRebind schedules.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
