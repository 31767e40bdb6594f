/*
 * Adapts one blacklist entry into a list row: the adapter asks for the layout id, builds a
 * BlacklistViewHolder from the inflated view, then binds the entry's text into it. Group-chat
 * entries are looked up as a conversation by their address, so the row can show the subject and
 * participant count, falling back to the stored name when no conversation is found. Other entries
 * show a name over a display-formatted number. Equality and hash come only from the wrapped entry,
 * so two wrappers of equal entries count as the same row.
 */
package app.blocklist;

import app.adapter.AdapterContext;
import app.items.BaseContactItem;
import app.phone.PhoneNumberFormatter;
import app.engine.UserAgentManager;
import app.inapp.DispatchClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsBlacklist;
import com.daldenia.rcssdk.RcsConversation;

import java.util.Objects;

public final class BlacklistItem extends BaseContactItem {

    /**
     * The wrapped blacklist entry, read for its address and name when binding.
     */
    public final RcsBlacklist.Item item;


    public BlacklistItem(RcsBlacklist.Item item) {
        this.item = item;
    }


    @Override // listitem.BaseContactItem
    public void bindViewHolder(AdapterContext adapterContext, RecyclerView.ViewHolder viewHolder, int i) {
        BlacklistViewHolder holder = (BlacklistViewHolder) viewHolder;

        RcsBlacklist.Item item = this.item;
        if (item.isGroupChat()) {
            if (UserAgentManager.getUseragent() != null) {
                // For a group entry the address is used as the conversation's contribution id, not
                // as a phone number.
                RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getConversationByContributionId(item.mAddress);
                if (conversation != null) {
                    Context context = holder.getView().getContext();

                    String subject = conversation.getSubject();
                    // An empty or null subject is replaced by a string resource before it is
                    // formatted into the title.
                    if (TextUtils.isEmpty(subject)) {
                        subject = context.getString(2131886244);
                    }
                    holder.titleView.setText(context.getString(2131886243, subject));
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setText(context.getString(2131886245, Integer.valueOf(conversation.getParticipants().size())));
                } else {
                    holder.titleView.setText(item.mName);
                    holder.subtitleView.setVisibility(View.GONE);
                }
            }
        } else {
            // The stored name is shown only when it differs from the address; a name that
            // normalizes to exactly mAddress merely repeats the number, so a fixed string resource
            // is shown instead.
            if (!Objects.equals(PhoneNumberFormatter.normalize(item.mName), item.mAddress)) {
                holder.titleView.setText(item.mName);
            } else {
                holder.titleView.setText(holder.itemView.getContext().getString(2131887026));
            }
            // For non-group rows the subtitle always holds the address formatted for display.
            holder.subtitleView.setText(PhoneNumberFormatter.formatForDisplay(item.mAddress));
        }
        // A fresh listener is made on each bind, so a recycled holder's click carries this row's
        // holder and entry.
        DispatchClickListener listener = new DispatchClickListener(holder, 11, item);
        holder.divider.setOnClickListener(listener);
    }

    @Override // listitem.BaseContactItem
    public RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapterContext) {
        BlacklistViewHolder holder = new BlacklistViewHolder(view, adapterContext);
        return holder;
    }

    @Override // listitem.BaseContactItem
    public int getLayoutId() {
        return 2131558439;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BlacklistItem) {
            BlacklistItem that = (BlacklistItem) obj;
            return item.equals(that.item);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(item);
    }
}
