/*
 * List item for a blocked number and its name, drawn in a SimChoiceViewHolder. bindViewHolder
 * shows the formatted number and the name; for numbers that are not the user's own, and only while
 * a user agent exists, it also sets up a chat button, an unblock button and a SIM selector. sim
 * records the SIM that the holder's setSimSelection picks. Equality is by id.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.view.View;


import com.daldenia.rcssdk.RcsUseragent;

import app.actions.StartChatClickListener;
import app.adapter.AdapterContext;
import app.intents.ConversationIntents;
import app.engine.UserAgentManager;
import app.helpers.CallStateHelper;
import app.phone.PhoneNumberFormatter;
import app.items.BaseContactItem;
import app.rcs.FeatureUtils;

import java.util.Objects;

public final class BlockedNumberItem
extends BaseContactItem {

    /**
     * Holds -1 until setSimSelection assigns a SIM.
     */
    public int sim = -1;
    public final int id;
    public final String number;
    public final String name;

    public BlockedNumberItem(int id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    @Override
    public final void bindViewHolder(AdapterContext self, RecyclerView.ViewHolder vh, int pos) {
        SimChoiceViewHolder holder = (SimChoiceViewHolder) vh;
        // The adapter's item at pos is the target for SIM selection, while the texts come from
        // this item's own fields.
        BlockedNumberItem bi = (BlockedNumberItem) self.getItem(pos);
        final String number = this.number;
        String formattedNumber = PhoneNumberFormatter.format(number);

        holder.titleView.setText(formattedNumber);
        holder.subtitleView.setText(name);
        // Only the first row shows the icon.
        holder.iconView.setVisibility(pos == 0 ? View.VISIBLE : View.INVISIBLE);

        final boolean isOwnNumber = ContactRepository.isOwnNumber(number);
        // For the user's own number both action buttons are hidden and the icon is made invisible,
        // even at position 0; selectedView is left as it was.
        if (isOwnNumber) {
            holder.firstView.setVisibility(View.GONE);
            holder.secondView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.INVISIBLE);
        } else {
            RcsUseragent ua = UserAgentManager.getUseragent();
            // With no user agent the action views keep whatever visibility they already had.
            if (ua != null) {
                final Context ctx = holder.getView().getContext();
                final String normalizedNumber = PhoneNumberFormatter.normalize(number);

                // The chat button needs the capability check to pass and at least one of the two
                // feature flags; the chat listener gets the normalized number.
                if (ConversationIntents.hasCapability(ctx, ConversationIntents.queryCapabilities(ctx, 0, -1, false))
                        && (FeatureUtils.hasFeature(786437) || FeatureUtils.hasFeature(1 << 1))) {
                    holder.firstView.setVisibility(View.VISIBLE);
                    holder.firstView.setOnClickListener(new StartChatClickListener(ctx, ua, normalizedNumber, 2));
                } else {
                    holder.firstView.setVisibility(View.GONE);
                }

                boolean isBlocked = ua.mBlacklist.isBlocked(normalizedNumber);
                // The unblock button uses DispatchClickListener kind 0 with the context as target,
                // which opens the dialog only when that context is InAppContactCardActivity.
                if (isBlocked) {
                    holder.secondView.setVisibility(View.VISIBLE);
                    holder.secondView.setOnClickListener(new DispatchClickListener(ctx, 0, normalizedNumber));
                } else {
                    holder.secondView.setVisibility(View.GONE);
                }

                // On multi-SIM devices an unblocked number starts selected, so setSimSelection
                // writes the default SIM into bi.sim; each tap goes to DispatchClickListener kind
                // 1, which flips the choice.
                if (!isBlocked && CallStateHelper.hasMultipleSims()) {
                    holder.selectedView.setSelected(true);
                    holder.setSimSelection(bi, true);
                    holder.selectedView.setOnClickListener(new DispatchClickListener(holder, 1, bi));
                } else {
                    holder.selectedView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view, AdapterContext def) {
        return new SimChoiceViewHolder(view, def);
    }

    @Override
    public final int getLayoutResId() {
        return 2131558551;
    }

    @Override
    public final boolean equals(Object o) {
        // Compares only id, so items with the same id are equal whatever their number or name.
        return o instanceof BlockedNumberItem && this.id == ((BlockedNumberItem) o).id;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(id, number, name);
    }
}
