/*
 * Binding for the full conversation pane. It has no expressions of its own but contains the media
 * pane as an included ContactDetailsBinding. Rebinds, pending checks and invalidation are each
 * forwarded to that included binding, so this pane reports work pending whenever the media pane
 * does.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.vm.application.contacthandling.ContactBadge;



public final class ConversationFullBinding extends ConversationPaneBinding {
    public static final IncludedLayouts includes = new IncludedLayouts(13);
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;

    static {
        // Registers one included layout for layout slot 1: its name, the slot index 5 it fills and
        // its layout resource id, in matching array positions.
        String[] layoutNames = {"conversation_info_media_pane"};
        int[] indexes = {5};
        int[] layoutIds = {2131558497};
        ((String[][]) includes.layouts)[1] = layoutNames;
        ((int[][]) includes.indexes)[1] = indexes;
        ((int[][]) includes.layoutIds)[1] = layoutIds;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(2131362179, 3);
        sparseIntArray.put(2131362173, 4);
        sparseIntArray.put(2131362180, 6);
        sparseIntArray.put(2131362182, 7);
        sparseIntArray.put(2131362183, 8);
        sparseIntArray.put(2131361874, 9);
        sparseIntArray.put(2131362172, 10);
        sparseIntArray.put(2131361994, 11);
        sparseIntArray.put(2131361995, 12);
    }

    public ConversationFullBinding(DataBindingComponent bindingComponent, View view, RecyclerView recyclerView, LinearLayout linearLayout, LinearLayout linearLayout2, RecyclerView recyclerView2, View view2, View view3, ContactBadge contactBadge, ContactDetailsBinding contactDetailsBinding, AppCompatTextView textView, AppCompatTextView textView2) {
        super(bindingComponent, view, recyclerView, linearLayout, linearLayout2, recyclerView2, view2, view3, contactBadge, contactDetailsBinding, textView, textView2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // The included pane is rebound in the same pass, after this binding clears its own mask.
        executeBindingsOn(this.includedPane);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // When its own mask is clear, the answer comes from the included pane, so a pending change
        // there still counts as pending here.
        return this.includedPane.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // The included pane is invalidated before this binding asks for a rebind, so the next pass
        // finds its work already marked.
        this.includedPane.invalidateAll();
        requestRebind();
    }
}
