package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.vm.application.contacthandling.ContactBadge;

/**
 * Base binding for a conversation pane that embeds a ContactDetailsBinding. It observes one local
 * field.
 */
public abstract class ConversationPaneBinding extends ViewDataBinding {
    public final ContactBadge contactBadge;
    public final View dividerFirst;
    public final View dividerSecond;
    public final ContactDetailsBinding includedPane;
    public final LinearLayout layoutFirst;
    public final LinearLayout layoutSecond;
    public final RecyclerView recyclerView;
    public final RecyclerView recyclerViewSecond;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView titleView;

    public ConversationPaneBinding(DataBindingComponent bindingComponent, View view, RecyclerView recyclerView, LinearLayout linearLayout, LinearLayout linearLayout2, RecyclerView recyclerView2, View view2, View view3, ContactBadge contactBadge, ContactDetailsBinding contactDetailsBinding, AppCompatTextView textView, AppCompatTextView textView2) {
        // The 1 reserves one observable slot for the included binding.
        super(bindingComponent, view, 1);
        this.recyclerView = recyclerView;
        this.layoutFirst = linearLayout;
        this.layoutSecond = linearLayout2;
        this.recyclerViewSecond = recyclerView2;
        this.dividerFirst = view2;
        this.dividerSecond = view3;
        this.contactBadge = contactBadge;
        this.includedPane = contactDetailsBinding;
        this.titleView = textView;
        this.subtitleView = textView2;
    }
}
