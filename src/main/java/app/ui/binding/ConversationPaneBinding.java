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

    // The same views under the names ConversationInfoPresenter uses for them.
    /** The included media pane (photo, video and document rows with four thumbnails). */
    public final ContactDetailsBinding attachments;
    /** The conversation's badge: contact photo, bot icon or group image. */
    public final ContactBadge avatar;
    /** The list of conversation actions (mute, block, leave ...). */
    public final RecyclerView actionsList;
    /** The title shown above the actions list. */
    public final View actionsTitle;
    /** Row that lets the user rejoin an active group chat. */
    public final LinearLayout joinButton;
    /** Banner shown when the user has left or the group chat has ended. */
    public final LinearLayout leaveBanner;
    /** The remote number of a one-to-one chat. */
    public final AppCompatTextView remoteText;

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
        this.attachments = contactDetailsBinding;
        this.avatar = contactBadge;
        this.actionsList = recyclerView;
        this.actionsTitle = view3;
        this.joinButton = linearLayout;
        this.leaveBanner = linearLayout2;
        this.remoteText = textView2;
    }

    /** The layout declares no variables set by id: callers use the typed setters. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /** No observable field is registered, so no field change asks for a rebind. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
