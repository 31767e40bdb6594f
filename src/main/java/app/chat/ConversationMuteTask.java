/*
 * Deferred reaction to a settings switch change. It picks a menu action for the settings updater
 * from the row position, the switch state and the conversation's current mute state.
 */
package app.chat;

import com.daldenia.rcssdk.RcsConversation;

import util.EnumUtil;

public final class ConversationMuteTask implements Runnable {
    public final ContactRepository owner;
    public final boolean checked;
    public final int position;
    public final RcsConversation conversation;

    public ConversationMuteTask(ContactRepository owner, boolean checked, int position, RcsConversation conversation) {
        this.owner = owner;
        this.checked = checked;
        this.position = position;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        boolean isMuteType = EnumUtil.equal(4, position);
        ConversationInfoPresenter updater = owner.settingsUpdater;
        if (isMuteType && !checked) {
            // Example: row 4 unchecked on a muted conversation sends action 5 with false; on an
            // unmuted one it sends action 5 with true.
            updater.handleMenuAction(5, !conversation.isMuted());
        } else if (EnumUtil.equal(4, position) && !conversation.isMuted()) {
            updater.handleMenuAction(position, false);
        } else if (EnumUtil.equal(6, position)) {
            updater.handleMenuAction(position, false);
        }
    }
}
