/*
 * Binds one recent-contact row: the name, a badge, the relative time, an optional number, a
 * divider, an optional SIM icon, and click handlers chosen by whether the address is blocked or is
 * the user's own. bind is the entry point, and it stores the entry in item, which
 * DispatchClickListener kind 2 later reads to pick the SIM for a call. Subclasses supply bindItem
 * and may override canSelect. clear empties the texts and the row click before reuse.
 * applyIconTint places a tinted drawable at the start of the time text.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import app.contacts.Contact;
import app.contacts.ContactNames;
import app.engine.UserAgentManager;
import app.helpers.CallStateHelper;
import app.phone.PhoneNumberFormatter;
import app.rcs.ProfileUtils;
import app.compat.ContextColors;
import app.resources.DrawableResources;
import app.ui.ViewAnimations;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import java.util.Objects;

abstract public class BaseContactViewHolder
extends RecyclerView.ViewHolder {

    public final AppCompatTextView nameView;
    public final AppCompatTextView numberView;
    public final ContactBadge badge;
    public final AppCompatTextView  timeView;
    public final AppCompatImageView photoView;
    /**
     * Fixed at construction; every bind either shows the address in numberView or hides it.
     */
    public final boolean showNumber;
    public final View divider;
    /**
     * Last entry passed to bind; click listeners read it after bind returns, so it must be
     * assigned before they can fire.
     */
    public RecentItem item;
    public final MenuClickListener menuListener = new MenuClickListener(this,3);
    /**
     * The router is built around menuListener, so both act through this same holder.
     */
    public final MenuClickRouter actionHandler = new MenuClickRouter(0, menuListener);

    public BaseContactViewHolder(View view, boolean showNumber) {
        super(view);
        nameView = view.findViewById(2131362471);
        numberView = view.findViewById(2131362470);
        timeView = view.findViewById(2131362472);
        photoView = view.findViewById(2131362914);
        badge = view.findViewById(2131362468);
        divider = view.findViewById(2131362469);
        this.showNumber = showNumber;
    }

    public final void bind(RecentItem entry, boolean flash) {
        // Stored first so the listeners created below see this entry through item.
        item = entry;

        final Contact contact = entry.getContact();
        final String address = entry.getContact().getPrimaryNumber().number;
        // With no user agent the row counts as not blocked; the address is normalized before the
        // blacklist lookup.
        boolean isBlocked = UserAgentManager.getUseragent() != null
                && UserAgentManager.getUseragent().mBlacklist.isBlocked(
                        PhoneNumberFormatter.normalize(address));
        if (isBlocked) {
            // A blocked number gets a fixed badge image instead of the contact's own badge.
            badge.setBadgeImage(2131230902);
        } else {
            badge.setBadgeFromContact(contact);
        }

        nameView.setText(ContactNames.getDisplayName(contact));

        // When flashing, the name starts in the first color and animates to the second; the
        // callback receives this holder.
        if (flash) {
            nameView.setTextColor(ContextColors.getColor(this.itemView.getContext(), 2131099863));
            ViewAnimations.animateTextColor(
                    nameView,
                    ContextColors.getColor(this.itemView.getContext(), 2131099863),
                    ContextColors.getColor(this.itemView.getContext(), 2131100001),
                    new ContentCommitCallback(3, this));
        }

        // In this branch only the text is set, so the time color is left as it was.
        if (ProfileUtils.isBlacklistMainItemHidden()) {
            // item.rowId is what is passed in as the timestamp.
            timeView.setText(DateUtils.getRelativeTimeSpanString(item.rowId));
        } else if (isBlocked) {
            // A blocked row wraps the relative time in a formatted string resource and gets its
            // own color.
            timeView.setText(this.itemView.getContext().getString(
                    2131886966, DateUtils.getRelativeTimeSpanString(item.rowId)));
            timeView.setTextColor(ContextColors.getColor(this.itemView.getContext(), 2131099994));
        } else {
            timeView.setText(DateUtils.getRelativeTimeSpanString(item.rowId));
            timeView.setTextColor(ContextColors.getColor(this.itemView.getContext(), 2131100002));
        }

        if (showNumber) {
            numberView.setText(address);
            numberView.setVisibility(View.VISIBLE);
        } else {
            numberView.setVisibility(View.GONE);
        }
        // The user's own number never shows a divider; other rows show it only when the address is
        // non-empty.
        boolean isOwnNumber = ContactRepository.isOwnNumber(address);
        if (isOwnNumber) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        }

        // The user's own number opens the contact card (mode 0); any other row places a call
        // through DispatchClickListener kind 2.
        this.itemView.setOnClickListener(isOwnNumber
                ? new ContactCardClickListener(this, contact, 0)
                : new DispatchClickListener(this, 2, address));

        // On API 29 and above a long click is used; older versions get a context menu instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            itemView.setOnLongClickListener(new ContactCardLongClickListener(
                    this, address, contact, isBlocked, isOwnNumber));
        } else {
            itemView.setOnCreateContextMenuListener(new ContactCardContextMenuListener(
                    this, address, contact, isBlocked, isOwnNumber));
        }

        // A tap on the badge opens the contact card with mode 1, separately from the row click.
        badge.setOnClickListener(new ContactCardClickListener(this, contact, 1));

        // The SIM icon appears only for unblocked call-log entries on multi-SIM devices;
        // contactIndex may be a subscription id or a slot index, which selects the icon source,
        // and a null icon hides the view.
        if (!isBlocked && item instanceof CallLogEntry && CallStateHelper.hasMultipleSims()) {
            photoView.setVisibility(View.VISIBLE);
            int sim = ((CallLogEntry) item).contactIndex;
            Bitmap icon = CallStateHelper.isSubscriptionId(sim)
                    ? CallStateHelper.getSubscriptionIcon(this.itemView.getContext(), sim)
                    : CallStateHelper.getSimSlotIcon(this.itemView.getContext(), sim);
            if (icon != null) {
                photoView.setImageBitmap(icon);
            } else {
                photoView.setVisibility(View.GONE);
            }
        } else {
            photoView.setVisibility(View.GONE);
        }
    }

    /**
     * i is a drawable resource and i2 a color resource; requireNonNull throws NullPointerException
     * at once if the drawable cannot be loaded.
     */
    public final void applyIconTint(int i, int i2) {
        View view = this.itemView;
        Drawable b = DrawableResources.getDrawable(view.getContext(), i);
        Objects.requireNonNull(b);
        timeView.setCompoundDrawablesWithIntrinsicBounds(b, null, null, null);
        TextViewCompat.setCompoundDrawableTintList(timeView, ColorStateList.valueOf(ContextColors.getColor(view.getContext(), i2)));
    }

    /**
     * Only the badge contact, the three texts and the row click are reset; visibilities and the
     * other listeners wait for the next bind.
     */
    public final void clear() {
        badge.bindContact(null);
        nameView.setText("");
        numberView.setText("");
        timeView.setText("");
        itemView.setOnClickListener(null);
    }

    public abstract void bindItem(RecentItem contactItem);

    public boolean canSelect() { return true; }
}
