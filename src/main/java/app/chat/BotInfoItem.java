/*
 * Shows one piece of bot information as a list row. The constructor reads the value that matches
 * its kind from a field set, and bind puts a label for that kind above it. resolveValue and bind
 * both switch on the ordinal of kind. In resolveValue, ordinals 0 to 4 select the description,
 * callback number, e-mail, website and terms page properties, and any other ordinal gives an empty
 * value and an empty label. Rows for which ArrayFactory.equal(1, kind) fails are single-line and
 * clickable through a ClickHandler; the others wrap and have no click listener.
 */
package app.chat;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsBotInfo;
import com.daldenia.rcssdk.utils.RcsFields;

import app.adapter.AdapterContext;
import app.ipcall.ClickHandler;
import app.items.BaseContactItem;
import app.compat.ContextColors;
import app.util.ArrayFactory;

import java.util.Objects;

public final class BotInfoItem extends BaseContactItem {

    public final int kind;
    public final String value;

    public BotInfoItem(int kind, RcsFields fields) {
        this.kind = kind;
        this.value = resolveValue(kind, fields);
    }

    /**
     * Returns whatever strValue yields for the property key picked by the ordinal. Ordinals
     * outside 0 to 4 give the empty string, not null.
     */
    public static String resolveValue(int kind, RcsFields fields) {
        switch (ArrayFactory.ordinal(kind)) {
            case 0:
                return fields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DESCRIPTION.getValue());
            case 1:
                return fields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_TEL_CALLBACK.getValue());
            case 2:
                return fields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_ADDR_EMAIL.getValue());
            case 3:
                return fields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_LINK_WEBSITE.getValue());
            case 4:
                return fields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_LINK_TCPAGE.getValue());
            default:
                return "";
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof BotInfoItem)) {
            return false;
        }
        return ArrayFactory.equal(kind, ((BotInfoItem) object).kind);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(ArrayFactory.hashKey(kind), value);
    }

    @Override
    public final void bind(AdapterContext adapterContext, RecyclerView.ViewHolder viewHolder, int position) {
        ConversationItemHolder holder = (ConversationItemHolder) viewHolder;
        Context context = holder.itemView.getContext();
        int type = kind;
        String str;
        // Picks the label resource by ordinal. An unmatched ordinal leaves the label empty.
        switch (ArrayFactory.ordinal(type)) {
            case 0:
                str = context.getString(2131886276);
                break;
            case 1:
                str = context.getString(2131886278);
                break;
            case 2:
                str = context.getString(2131886277);
                break;
            case 3:
                str = context.getString(2131886280);
                break;
            case 4:
                str = context.getString(2131886279);
                break;
            default:
                str = "";
                break;
        }
        holder.labelPrimary.setText(str);
        // e-mail addresses are shown without their "mailto:" prefix
        if (ArrayFactory.equal(3, type) && value.startsWith("mailto:")) {
            // substring(7) drops exactly the seven characters of "mailto:", so "mailto:x" is shown
            // as "x".
            holder.labelSecondary.setText(value.substring(7));
        } else {
            holder.labelSecondary.setText(value);
        }
        Context context2 = holder.getRoot().getContext();
        // These rows end here with a single line, one text colour and a click handler built from
        // kind and value.
        if (!ArrayFactory.equal(1, type)) {
            holder.labelSecondary.setSingleLine(true);
            holder.labelSecondary.setTextColor(ContextColors.getColor(context2, 2131099719));
            holder.getRoot().setOnClickListener(new ClickHandler(type, value));
            return;
        }
        // The remaining case wraps its text, uses another colour and clears the click listener.
        // Clearing it also removes a listener left behind by an earlier bind of a recycled holder.
        holder.labelSecondary.setTextColor(ContextColors.getColor(context2, 2131100002));
        holder.labelSecondary.setSingleLine(false);
        holder.getRoot().setOnClickListener(null);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapterContext) {
        return new ConversationItemHolder(view, adapterContext);
    }

    /**
     * Layout resource that the ConversationItemHolder built in createViewHolder expects; the two
     * must stay paired.
     */
    @Override
    public final int getLayoutId() {
        return 2131558489;
    }
}
