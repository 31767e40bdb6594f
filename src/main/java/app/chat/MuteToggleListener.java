/*
 * Switch listener that hands each change to a ConversationMuteTask posted on the toggled view,
 * carrying the owner, row position, conversation and new checked state.
 */
package app.chat;

import android.widget.CompoundButton;

import com.daldenia.rcssdk.RcsConversation;

public final class MuteToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ContactRepository owner;
    public final int position;
    public final RcsConversation conversation;

    public MuteToggleListener(ContactRepository owner, int position, RcsConversation conversation) {
        this.owner = owner;
        this.position = position;
        this.conversation = conversation;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // Posting defers the work until after this callback returns.
        view.post(new ConversationMuteTask(owner, checked, position, conversation));
    }
}
