/*
 * Holds one contact row: its number, its display name and the shared selection model that decides
 * whether the row shows as picked. It also binds these values into a ContactRowViewHolder.
 */
package app.contactselection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdapterContext;
import app.items.BaseContactItem;
import app.engine.UserAgentManager;
import app.setup2.PhoneNumberFormatter;

import com.daldenia.rcssdk.RcsUseragent;

import java.util.Objects;

public final class ContactItem extends BaseContactItem {

    /**
     * Shared with the other rows, so one tap changes what every row shows on its next bind.
     */
    public final ContactSelectModel selection;

    public final int contactId;
    public final String number;
    public final String name;

    public ContactItem(final int contactId, final String number, final String name, final ContactSelectModel selection) {
        this.contactId = contactId;
        this.number = number;
        this.name = name;
        this.selection = selection;
    }

    @Override
    public void bindViewHolder(final AdapterContext adapterContext, final RecyclerView.ViewHolder holder, final int position) {
        final ContactRowViewHolder item = (ContactRowViewHolder) holder;

        // The badge is visible only when this exact number string is in selectedNumbers. INVISIBLE
        // rather than GONE keeps the row layout from shifting when selection changes.
        final boolean isSelected = this.selection.selectedNumbers.contains(this.number);
        item.contactBadge.setBadgeImage(2131230944);
        item.contactBadge.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // The name view gets the formatted number, and the type view gets the contact name.
        item.nameView.setText(PhoneNumberFormatter.formatMsisdnForUi(this.number));
        item.typeView.setText(this.name);

        final RcsUseragent useragent = UserAgentManager.getUseragent();
        // With no user agent, the divider stays hidden. Otherwise it is shown only when the
        // blacklist reports this number as blocked.
        if (useragent != null && UserAgentManager.getUseragent().mBlacklist.isBlocked(this.number)) {
            item.divider.setVisibility(View.VISIBLE);
        } else {
            item.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(final View view, final AdapterContext adapterContext) {
        return new ContactRowViewHolder(view, adapterContext);
    }

    @Override
    public int getLayoutRes() {
        return 2131558486;
    }

    @Override
    public boolean equals(final Object other) {
        // Two items are equal when their contactId values match, whatever their number, name or
        // selection.
        return (other instanceof final ContactItem b) && this.contactId == b.contactId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.contactId, this.number, this.name, this.selection);
    }

}
