/*
 * Shows contact models in a RecyclerView, with an optional header row in front. The models live in
 * a SortedList whose ContactDiffCallback keeps them in name order and reports changes back here.
 * Adapter positions are shifted by one when the header is shown. Binding fills a contact row with
 * the name, primary number, number type label, a badge, a nested list of the contact's other
 * numbers, and an action view shown for blocked numbers. setItems replaces the data in one batch,
 * and onViewRecycled strips headers and footers from a row's nested adapter.
 */
package app.contactselection;

import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.adapter.AdapterContext;
import app.contacts.Contact;
import app.contacts.ContactNames;
import app.contacts.PhoneNumberEntry;
import app.engine.UserAgentManager;
import app.rcs.FeatureUtils;

import java.util.ArrayList;

public final class ContactSelectAdapter extends RecyclerView.Adapter {
    public final SortedList items;
    public boolean showHeader;

    /**
     * z decides whether position 0 is the header row. Stable ids let RecyclerView match rows by
     * getItemId across SortedList changes.
     */
    public ContactSelectAdapter(boolean z) {
        ContactDiffCallback contactDiffCallback = new ContactDiffCallback(this);
        // Initial backing capacity is 10.
        this.items = new SortedList(ContactSelectModel.class, contactDiffCallback, 10);
        this.showHeader = z;
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        // One extra row for the header: 5 models with the header shown gives 6.
        return this.items.size() + (this.showHeader ? 1 : 0);
    }

    @Override
    public final long getItemId(int i) {
        boolean z = this.showHeader;
        // The header's id is the hash of the HeaderViewHolder class name. A contact row's id is
        // its contact's hashCode, found by moving back one position when the header is shown, so
        // position 3 maps to items index 2.
        if (z && i == 0) {
            return HeaderViewHolder.class.getName().hashCode();
        }
        return ((ContactSelectModel) this.items.get(i - (z ? 1 : 0))).contact.hashCode();
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 0 is the header and 1 is a contact row. onCreateViewHolder picks the layout from
        // these same values.
        return (this.showHeader && i == 0) ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ContactViewHolder) {
            ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
            // Uses the same header offset as getItemId.
            ContactSelectModel contactSelectModel = (ContactSelectModel) this.items.get(i - (this.showHeader ? 1 : 0));
            Contact contact = contactSelectModel.contact;
            String name = ContactNames.getName(contact);
            contactViewHolder.titleView.setText(name);
            contactViewHolder.subtitleView.setText(contactSelectModel.getNumber());
            // The type label is set only for a non-empty primary number. Otherwise detailView
            // keeps whatever text it already holds.
            if (!TextUtils.isEmpty(contactSelectModel.getNumber())) {
                contactViewHolder.detailView.setText(RcsApplication.instance.getApplicationContext().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(contact.getPrimaryNumber().numberType)));
            }
            String number = contactSelectModel.getNumber();
            ContactBadge contactBadge = contactViewHolder.badge;
            // A model whose selectedNumbers holds its primary number gets a fixed badge image. Any
            // other model gets the contact's own badge.
            if (contactSelectModel.selectedNumbers.contains(number)) {
                contactBadge.setBadgeImage(2131230944);
            } else {
                contactBadge.setBadgeFromContact(contact);
            }
            ArrayList alternateNumbers = new ArrayList();
            ArrayList seenNumbers = new ArrayList();
            // The primary number is read before loadPhones is called. The loop below then walks
            // contact.numbers.
            String primaryNumber = contact.getPrimaryPhone().number;
            contact.loadPhones();
            ArrayList phones = contact.numbers;
            // Offer every further distinct number of the contact in the nested list
            for (int index = 0; index < phones.size(); index++) {
                String phoneNumber = ((PhoneNumberEntry) phones.get(index)).number;
                if (!primaryNumber.equals(phoneNumber) && !seenNumbers.contains(phoneNumber) && !TextUtils.isEmpty(phoneNumber)) {
                    alternateNumbers.add(new ContactItem(index, phoneNumber, RcsApplication.instance.getApplicationContext().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(((PhoneNumberEntry) phones.get(index)).numberType)), contactSelectModel));
                }
                // A number is recorded as seen after it has been tested. The primary number and
                // empty entries are recorded too, so only the first occurrence of a number can be
                // offered. With primary "1" and phones ["1","2","2",""], only "2" is offered, at
                // index 1.
                seenNumbers.add(phoneNumber);
            }
            // seenNumbers is non-empty whenever the contact has any phone entry, even if no
            // alternate number was found. In that case the nested adapter is created or updated
            // with an empty list. The nested adapter is created once per holder and reused through
            // updateDataSet on later binds.
            if (!seenNumbers.isEmpty()) {
                AdapterContext adapterContext = contactViewHolder.adapter;
                if (adapterContext == null) {
                    com.google.android.play.core.appupdate.b_2.b = "SelectNumberListAdapter";
                    AdapterContext newAdapter = new AdapterContext(alternateNumbers, contactViewHolder, true);
                    contactViewHolder.adapter = newAdapter;
                    newAdapter.itemClickListener = new ContactClickListener(contactViewHolder);
                    contactViewHolder.selectedList.setAdapter(contactViewHolder.adapter);
                } else {
                    adapterContext.updateDataSet(alternateNumbers);
                }
            }
            RcsUseragent useragent = UserAgentManager.getUseragent();
            View view = contactViewHolder.actionView;
            // The action view shows only when a user agent exists and its blacklist reports the
            // primary number as blocked.
            if (useragent != null && UserAgentManager.getUseragent().mBlacklist.isBlocked(contactSelectModel.getNumber())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            // Each header row is shown, with its badge set, only when its FeatureUtils check
            // passes.
            if (FeatureUtils.hasGroupOrFeature()) {
                headerViewHolder.firstBadge.setBadgeImage(2131230959);
                headerViewHolder.firstRow.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.firstRow.setVisibility(View.GONE);
            }
            if (FeatureUtils.hasFeatureWithConfigString()) {
                headerViewHolder.secondBadge.setBadgeImage(2131230904);
                headerViewHolder.secondRow.setVisibility(View.VISIBLE);
                return;
            }
            headerViewHolder.secondRow.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558649, viewGroup, false));
        }
        return new ContactViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558485, viewGroup, false));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Clears the subtitle, removes the nested adapter's headers and then its footers, each
        // with a removal notification, and finally marks every remaining nested item as changed.
        if (viewHolder instanceof ContactViewHolder) {
            ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
            contactViewHolder.subtitleView.setText("");
            AdapterContext adapterContext = contactViewHolder.adapter;
            // Every bound row has the nested adapter: getPrimaryNumber gives a contact without
            // phones an empty number, so bind always finds a number and creates it.
            adapterContext.owner.getClass();
            ArrayList headers = adapterContext.headers;
            int size = headers.size();
            ArrayList adapterItems = adapterContext.items;
            if (size > 0) {
                adapterItems.removeAll(headers);
                adapterContext.notifyItemRangeRemoved(0, headers.size());
                headers.clear();
            }
            ArrayList footers = adapterContext.footers;
            if (footers.size() > 0) {
                adapterItems.removeAll(footers);
                adapterContext.notifyItemRangeRemoved(adapterItems.size() - footers.size(), footers.size());
                footers.clear();
            }
            adapterContext.notifyItemRangeChanged(0, adapterItems.size(), null);
        }
    }

    /**
     * The updates are batched so SortedList can merge its callbacks before notifying the adapter.
     * The loop runs backwards so removeItemAt does not shift indices it has not reached yet.
     * contains uses ContactSelectModel.equals, which compares contacts only.
     */
    public final void setItems(ArrayList arrayList) {
        SortedList sortedList = this.items;
        sortedList.beginBatchedUpdates();
        // Remove the items that are not in the new list
        for (int i = sortedList.size() - 1; i >= 0; i--) {
            ContactSelectModel contactSelectModel = (ContactSelectModel) sortedList.get(i);
            if (!arrayList.contains(contactSelectModel)) {
                sortedList.removeItemAt(i);
            }
        }
        // Merge the new items into the sorted data: equal items are replaced (and reported as
        // changed when their contents differ), the others inserted in order.
        sortedList.addAll(arrayList);
        sortedList.endBatchedUpdates();
    }
}
