/*
 * Builds the long-press menu for a recents row from its conversation. A one-to-one chat that is
 * not a bot gets a contact entry, titled by whether the remote number matches a saved contact. A
 * second entry is hidden while the chat awaits acceptance, and a third entry is always added. Each
 * entry sends its click back to the owning holder through a MenuClickListener.
 */
package app.inapp;

import android.view.ContextMenu;
import android.view.View;

import com.daldenia.rcssdk.RcsConversation;

public final class ContextMenuListener implements View.OnCreateContextMenuListener {
    public final RecentsViewHolder owner;

    public ContextMenuListener(RecentsViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (!owner.conversation.isGroupChat() && !owner.conversation.isBot()) {
            if (contactdata.ContactLookup.lookup(owner.conversation.getRemote())
                    .matches.isEmpty()) {
                menu.add(0, 4, 0, 2131886537).setOnMenuItemClickListener(new MenuClickListener(owner, 0));
            } else {
                menu.add(0, 4, 0, 2131886539).setOnMenuItemClickListener(new MenuClickListener(owner, 0));
            }
        }
        if (owner.conversation.getChatState() !=
                RcsConversation.ChatState.RCS_CHAT_STATE_NEED_ACCEPTANCE) {
            menu.add(0, 5, 0, 2131886787).setOnMenuItemClickListener(new MenuClickListener(owner, 1));
        }
        menu.add(0, 3, 0, 2131886777).setOnMenuItemClickListener(new MenuClickListener(owner, 2));
    }
}
