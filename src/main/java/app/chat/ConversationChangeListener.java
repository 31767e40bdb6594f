/*
 * Forwards dataset change callbacks to a ConversationInfoPresenter. On every add, remove or update
 * it redraws the attachments from the presenter's file dataset, whatever the indices passed in.
 * The presenter's view is read at each callback and cast to ConversationInfoFragment, and while it
 * is null nothing happens. Detaching needs no cleanup because the listener holds only its owner.
 */
package app.chat;

import com.daldenia.rcssdk.RcsAbstractView;

public final class ConversationChangeListener implements RcsAbstractView.IRcsAbstractView {
    public final ConversationInfoPresenter owner;

    public ConversationChangeListener(ConversationInfoPresenter conversationInfoPresenter) {
        this.owner = conversationInfoPresenter;
    }

    @Override
    public final void onItemAdded(int index, int first, int second) {
        ConversationInfoPresenter owner = this.owner;
        ConversationInfoFragment conversationInfoFragment = (ConversationInfoFragment) owner.view;
        if (conversationInfoFragment != null) {
            ConversationInfoPresenter.bindAttachments(conversationInfoFragment, owner.fileDataset);
        }
    }

    @Override
    public final void onItemRemoved(int index, int first, int second) {
        ConversationInfoPresenter owner = this.owner;
        ConversationInfoFragment conversationInfoFragment = (ConversationInfoFragment) owner.view;
        if (conversationInfoFragment != null) {
            ConversationInfoPresenter.bindAttachments(conversationInfoFragment, owner.fileDataset);
        }
    }

    @Override
    public final void onItemUpdated(int index, int first, int second) {
        ConversationInfoPresenter owner = this.owner;
        ConversationInfoFragment conversationInfoFragment = (ConversationInfoFragment) owner.view;
        if (conversationInfoFragment != null) {
            ConversationInfoPresenter.bindAttachments(conversationInfoFragment, owner.fileDataset);
        }
    }

    @Override
    public final void onViewDetached() {
    }
}
