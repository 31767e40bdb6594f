/*
 * Shared base for chat message view holders: it keeps the adapter reference, a set of toggleable
 * child-view ids and a delayed runnable for unread messages. A click first tries to toggle those
 * child views. Only when nothing can be toggled is it dispatched by view type to the adapter, or
 * deferred behind a storage permission request whose pending action is stored on the fragment. The
 * context menu is built from the message's ownership, sending state and type. Subclasses supply
 * getClickableView and bindMessage, and may override findChildViews and resetClickViews, which do
 * nothing here.
 */
package app.chat;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;

import java.util.HashSet;
import java.util.Iterator;

import app.inapp.ViewActionRunnable;
import app.rcs.FeatureUtils;
import app.mvp.BasePresenter;
import app.mvp.ChatMessageSender;
import app.setup2.PermissionChecker;

public abstract class ChatMessageVHBase extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Source of messages by binding position, and of the context and the owning fragment.
     */
    public final ChatAdapter adapter;
    /**
     * Ids of child views under getClickableView that clicks toggle. While this set is empty, every
     * click goes to the type dispatch in onClick.
     */
    public final HashSet clickViewIds = new HashSet();
    /**
     * Posted by markUnreadDelayed and cancelled by clearUnreadMark.
     */
    public final ViewActionRunnable hideRunnable = new ViewActionRunnable(8, this);

    public abstract void bindMessage(RcsMessage rcsMessage, long timestamp);

    public abstract View getClickableView();

    public void resetClickViews() {
    }

    public ChatMessageVHBase(View view, ChatAdapter chatAdapter) {
        super(view);
        this.adapter = chatAdapter;
    }

    public void findChildViews(int i) {
    }

    /**
     * Tags the row with the message and runs hideRunnable 1500 ms later. Read messages are left
     * untouched.
     */
    public final void markUnreadDelayed(RcsMessage rcsMessage) {
        if (rcsMessage.isUnread()) {
            View view = this.itemView;
            view.setTag(rcsMessage);
            view.postDelayed(this.hideRunnable, 1500);
        }
    }

    /**
     * Cancels a hideRunnable posted by markUnreadDelayed that has not run yet, and clears the tag
     * it set.
     */
    public void clearUnreadMark() {
        View view = this.itemView;
        view.removeCallbacks(this.hideRunnable);
        view.setTag(null);
    }

    /**
     * The view and int arguments are ignored; the result is whatever the toggle returns.
     */
    public boolean handleTouchToggle(View view, int i) {
        return toggleClickViews();
    }

    public final boolean setClickViewsVisibility(int i) {
        View clickableView = getClickableView();
        HashSet hashSet = this.clickViewIds;
        // Returns false without changing anything when there is nothing to act on. The log prints
        // whether the clickable view exists and whether the id set is empty.
        if (hashSet.isEmpty() || clickableView == null) {
            RcsLog.w("ChatMessageVHBase", "setOnClickViewVisibility cnt: %b emt: %b", Boolean.valueOf(clickableView != null), Boolean.valueOf(hashSet.isEmpty()));
            return false;
        }
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            // Ids are looked up under the clickable view, not the whole row, and ids that match no
            // view are skipped.
            View childView = clickableView.findViewById(((Integer) it.next()).intValue());
            if (childView != null) {
                childView.setVisibility(i);
            }
        }
        return true;
    }

    public final boolean toggleClickViews() {
        View clickableView = getClickableView();
        HashSet hashSet = this.clickViewIds;
        if (hashSet.isEmpty() || clickableView == null) {
            RcsLog.w("ChatMessageVHBase", "showOnClickViews cnt: %b emt: %b", Boolean.valueOf(clickableView != null), Boolean.valueOf(hashSet.isEmpty()));
            return false;
        }
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            View childView = clickableView.findViewById(((Integer) it.next()).intValue());
            if (childView != null) {
                // Flips each child: GONE becomes VISIBLE, and both VISIBLE and INVISIBLE become
                // GONE. The result is true even if no id matched a view.
                if (childView.getVisibility() == View.GONE) {
                    childView.setVisibility(View.VISIBLE);
                } else {
                    childView.setVisibility(View.GONE);
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // A successful toggle consumes the click. Dispatch happens only when toggleClickViews
        // returns false.
        if (!toggleClickViews()) {
            int viewType = getItemViewType();
            int position = getBindingAdapterPosition();
            ChatAdapter chatAdapter = this.adapter;
            // The permission path applies only when the permission is missing, the message is not
            // a location and the type is not 18 to 21. All other cases fall through to the direct
            // dispatch below.
            if (!PermissionChecker.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && chatAdapter.getMessageItem(position).getType() != RcsMessage.MessageType.RCS_MESSAGE_TYPE_LOCATION && viewType != 18 && viewType != 19 && viewType != 20 && viewType != 21) {
                // Storage permission is missing: keep the click action and run it once the permission is granted
                PendingClickAction pendingAction;
                // Maps type groups to an action code: 1, 10 and 11 to 0; 12 and 15 to 1; 13 and 16
                // to 2; 14 and 17 to 3. These groups are the same as in the direct branches below.
                switch (viewType) {
                    case 1:
                    case 10:
                    case 11:
                        pendingAction = new PendingClickAction(chatAdapter, position, 0);
                        break;
                    case 12:
                    case 15:
                        pendingAction = new PendingClickAction(chatAdapter, position, 1);
                        break;
                    case 13:
                    case 16:
                        pendingAction = new PendingClickAction(chatAdapter, position, 2);
                        break;
                    case 14:
                    case 17:
                        pendingAction = new PendingClickAction(chatAdapter, position, 3);
                        break;
                    default:
                        // Any other type stores null as the pending action, and the permission
                        // request is still made.
                        pendingAction = null;
                        break;
                }
                ChatFragment chatFragment = chatAdapter.fragment;
                // The pending action is set on the fragment before the request is made; 11001 is
                // the request code passed with it.
                chatFragment.pendingAction = pendingAction;
                chatFragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 11001);
            } else if (viewType == 1) {
                chatAdapter.openAttachment(position);
            } else if (viewType == 10 || viewType == 11 || viewType == 18 || viewType == 19 || viewType == 20 || viewType == 21) {
                chatAdapter.openAttachment(position);
            } else if (viewType == 12 || viewType == 15) {
                chatAdapter.handleConfirmation(position);
            } else if (viewType == 13 || viewType == 16) {
                chatAdapter.resendMessage(position);
            } else if (viewType == 14 || viewType == 17) {
                // Cancels the message's transfer through its ft field.
                chatAdapter.getMessageItem(position).ft.cancel();
            } else {
                RcsLog.e("ChatAdapter", "onChatMessageClick default type: %d pos: %d", Integer.valueOf(viewType), Integer.valueOf(position));
            }
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        int viewType = getItemViewType();
        // The holder's adapter position is used to fetch the message and as the order of every
        // menu item, which MenuItem.getOrder returns.
        int position = getBindingAdapterPosition();
        ChatAdapter chatAdapter = this.adapter;
        RcsMessage message = chatAdapter.getMessageItem(position);
        Context context = chatAdapter.context;
        contextMenu.add(0, 8, position, context.getString(2131886752));
        // Item 3 is added for own failed messages, and for type 16 whatever the sending state.
        if ((message.isOwn() && message.getSendingState() == RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED) || viewType == 16) {
            contextMenu.add(0, 3, position, context.getString(2131886799));
        }
        if (viewType == 13) {
            contextMenu.add(0, 4, position, context.getString(2131886800));
        }
        // Item 7 needs a failed text message, SMS capability, and a presenter that is absent or
        // reports neither a group chat nor canUseSms. Example: a one-to-one chat with canUseSms
        // false gets the item, and a group chat does not.
        if (message.getSendingState() == RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED && message.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_TEXT && FeatureUtils.canSendSms(context)) {
            ChatMessageSender sender = chatAdapter.fragment;
            BasePresenter basePresenter = sender.presenter;
            if (!(basePresenter != null && ((ChatFragmentPresenter) basePresenter).isGroupChat())) {
                BasePresenter currentPresenter = sender.presenter;
                if (!(currentPresenter != null && ((ChatFragmentPresenter) currentPresenter).canUseSms())) {
                    contextMenu.add(0, 7, position, context.getString(2131886976));
                }
            }
        }
        // Item 5 is left out for rich messages. Item 2 is always added, and item 6 only for text
        // messages.
        if (message.getType() != RcsMessage.MessageType.RCS_MESSAGE_TYPE_RICH) {
            contextMenu.add(0, 5, position, context.getString(2131886798));
        }
        contextMenu.add(0, 2, position, context.getString(2131886797));
        if (message.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_TEXT) {
            contextMenu.add(0, 6, position, context.getString(2131886796));
        }
    }
}
