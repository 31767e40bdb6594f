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
import app.contacts.PhoneEntry;
import app.engine.UserAgentManager;
import app.rcs.FeatureUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * RecyclerView adapter over a name-sorted list, with an optional header row at position 0.
 */
public final class ContactSelectAdapter extends RecyclerView.Adapter {
    public final SortedList items;
    public boolean showHeader;

    public ContactSelectAdapter(boolean z) {
        ContactDiffCallback contactDiffCallback = new ContactDiffCallback(this);
        SortedList sortedList = new SortedList();
        // Initial backing capacity is 10; h holds the item count.
        sortedList.a = (Object[]) Array.newInstance(ContactSelectModel.class, 10);
        sortedList.f = contactDiffCallback;
        sortedList.h = 0;
        this.items = sortedList;
        this.showHeader = z;
        setHasStableIds(true);
    }

    @Override
    public final int c() {
        // The header adds one to the visible item count.
        return this.items.h + (this.showHeader ? 1 : 0);
    }

    @Override
    public final long d(int i) {
        boolean z = this.showHeader;
        if (z && i == 0) {
            return HeaderViewHolder.class.getName().hashCode();
        }
        // The id comes from the contact hash, so it stays stable when the list is re-sorted.
        return ((ContactSelectModel) this.items.d(i - (z ? 1 : 0))).contact.hashCode();
    }

    @Override
    public final int e(int i) {
        return (this.showHeader && i == 0) ? 0 : 1;
    }

    @Override
    public final void k(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ContactViewHolder) {
            ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
            // Every data index is shifted by one when the header is shown.
            ContactSelectModel contactSelectModel = (ContactSelectModel) this.items.d(i - (this.showHeader ? 1 : 0));
            Contact contact = contactSelectModel.contact;
            String name = ContactNames.getName(contact);
            contactViewHolder.nameView.setText(name);
            contactViewHolder.numberView.setText(contactSelectModel.getNumber());
            if (!TextUtils.isEmpty(contactSelectModel.getNumber())) {
                contactViewHolder.numberTypeView.setText(RcsApplication.instance.getApplicationContext().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(contact.getPrimaryPhone().type)));
            }
            String number = contactSelectModel.getNumber();
            ContactBadge contactBadge = contactViewHolder.badge;
            // A selected primary number shows a fixed badge instead of the contact's own badge.
            if (contactSelectModel.selectedNumbers.contains(number)) {
                contactBadge.setBadgeImage(2131230944);
            } else {
                contactBadge.setBadgeFromContact(contact);
            }
            ArrayList alternateNumbers = new ArrayList();
            ArrayList seenNumbers = new ArrayList();
            String primaryNumber = contact.getPrimaryPhone().number;
            contact.loadPhones();
            ArrayList phones = contact.phones;
            // Offer every further distinct number of the contact in the nested list
            for (int index = 0; index < phones.size(); index++) {
                String phoneNumber = ((PhoneEntry) phones.get(index)).number;
                // The primary number, repeated numbers and empty numbers are skipped.
                if (!primaryNumber.equals(phoneNumber) && !seenNumbers.contains(phoneNumber) && !TextUtils.isEmpty(phoneNumber)) {
                    alternateNumbers.add(new AlternateNumberItem(index, phoneNumber, RcsApplication.instance.getApplicationContext().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(((PhoneEntry) phones.get(index)).type)), contactSelectModel));
                }
                // Every number is recorded as seen, including skipped ones, so a later duplicate
                // is also dropped.
                seenNumbers.add(phoneNumber);
            }
            // seenNumbers also holds the primary number, so the nested adapter is set up whenever
            // the contact has any phones.
            if (!seenNumbers.isEmpty()) {
                AdapterContext adapterContext = contactViewHolder.numbersAdapter;
                // The nested adapter is created once per holder and refreshed with new data when
                // the holder is reused.
                if (adapterContext == null) {
                    com.google.android.play.core.appupdate.b_2.b = "SelectNumberListAdapter";
                    AdapterContext newAdapter = new AdapterContext(alternateNumbers, contactViewHolder, true);
                    contactViewHolder.numbersAdapter = newAdapter;
                    newAdapter.itemClickListener = new AlternateNumberListener(contactViewHolder);
                    contactViewHolder.numbersList.setAdapter(contactViewHolder.numbersAdapter);
                } else {
                    adapterContext.updateDataSet(alternateNumbers);
                }
            }
            RcsUseragent useragent = UserAgentManager.getUseragent();
            View view = contactViewHolder.blockedIndicator;
            if (useragent != null && UserAgentManager.getUseragent().mBlacklist.isBlocked(contactSelectModel.getNumber())) {
                view.setVisibility(0);
            } else {
                view.setVisibility(8);
            }
        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            if (FeatureUtils.hasGroupOrFeature()) {
                headerViewHolder.firstBadge.setBadgeImage(2131230959);
                headerViewHolder.firstRow.setVisibility(0);
            } else {
                headerViewHolder.firstRow.setVisibility(8);
            }
            if (FeatureUtils.hasFeatureWithConfigString()) {
                headerViewHolder.secondBadge.setBadgeImage(2131230904);
                headerViewHolder.secondRow.setVisibility(0);
                return;
            }
            headerViewHolder.secondRow.setVisibility(8);
        }
    }

    @Override
    public final RecyclerView.ViewHolder m(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558649, viewGroup, false));
        }
        return new ContactViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558485, viewGroup, false));
    }

    @Override
    public final void q(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ContactViewHolder) {
            ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
            contactViewHolder.numberView.setText("");
            AdapterContext adapterContext = contactViewHolder.numbersAdapter;
            // This assumes the nested adapter exists; for a row bound without phones
            // numbersAdapter would be null here.
            adapterContext.owner.getClass();
            ArrayList headers = adapterContext.headers;
            int size = headers.size();
            ArrayList adapterItems = adapterContext.items;
            if (size > 0) {
                adapterItems.removeAll(headers);
                adapterContext.i(0, headers.size());
                headers.clear();
            }
            ArrayList footers = adapterContext.footers;
            if (footers.size() > 0) {
                adapterItems.removeAll(footers);
                // Footers are already removed at this point, so the range starts footers.size()
                // below the reduced size.
                adapterContext.i(adapterItems.size() - footers.size(), footers.size());
                footers.clear();
            }
            adapterContext.notifyItemRangeChanged(0, adapterItems.size(), null);
        }
    }

    /**
     * Replaces the contents with the given list, removing missing items first and then merging the
     * rest in sorted order.
     */
    public final void setItems(ArrayList arrayList) {
        SortedList sortedList = this.items;
        // The removals and the merge are batched so the adapter gets grouped notifications.
        sortedList.a();
        // Remove the items that are not in the new list
        for (int i = sortedList.h - 1; i >= 0; i--) {
            ContactSelectModel contactSelectModel = (ContactSelectModel) sortedList.d(i);
            // Membership uses ContactSelectModel.equals, which compares contacts.
            if (!arrayList.contains(contactSelectModel)) {
                sortedList.g();
                Object[] data = sortedList.a;
                int index = sortedList.findIndexOf(contactSelectModel, data, 0, sortedList.h, 2);
                if (index != -1) {
                    System.arraycopy(data, index + 1, data, index, (sortedList.h - index) - 1);
                    int newSize = sortedList.h - 1;
                    sortedList.h = newSize;
                    data[newSize] = null;
                    sortedList.f.h(index, 1);
                }
            }
        }
        // Merge the new items into the sorted data
        Object[] newItems = arrayList.toArray((Object[]) Array.newInstance(ContactSelectModel.class, arrayList.size()));
        sortedList.g();
        if (newItems.length != 0 && newItems.length >= 1) {
            // f sorts and deduplicates newItems and returns the count that remains in use.
            int newCount = sortedList.f(newItems);
            int currentSize = sortedList.h;
            // Into an empty list, the prepared array is adopted directly as one insertion.
            if (currentSize == 0) {
                sortedList.a = newItems;
                sortedList.h = newCount;
                sortedList.f.i(0, newCount);
            } else {
                boolean z = sortedList.f instanceof SortedList.BatchedCallback;
                if (!z) {
                    sortedList.a();
                }
                sortedList.b = sortedList.a;
                sortedList.c = 0;
                int oldSize = sortedList.d = sortedList.h;
                // The new backing array has room for both lists plus 10; for example 5 old and 3
                // new give capacity 18.
                sortedList.a = (Object[]) Array.newInstance(ContactSelectModel.class, oldSize + newCount + 10);
                sortedList.e = 0;
                int newIndex = 0;
                while (true) {
                    int oldStart = sortedList.c;
                    int oldEnd = sortedList.d;
                    if (oldStart >= oldEnd && newIndex >= newCount) {
                        break;
                    }
                    // Once the old items run out, the remaining new items are appended as one
                    // insertion.
                    if (oldStart == oldEnd) {
                        int length = newCount - newIndex;
                        System.arraycopy(newItems, newIndex, sortedList.a, sortedList.e, length);
                        int newStart = sortedList.e + length;
                        sortedList.e = newStart;
                        sortedList.h += length;
                        sortedList.f.i(newStart - length, length);
                        break;
                    } else if (newIndex == newCount) {
                        int remaining = oldEnd - oldStart;
                        System.arraycopy(sortedList.b, oldStart, sortedList.a, sortedList.e, remaining);
                        sortedList.e += remaining;
                        break;
                    } else {
                        Object oldItem = sortedList.b[oldStart];
                        Object newItem = newItems[newIndex];
                        int compare = sortedList.f.compare(oldItem, newItem);
                        if (compare > 0) {
                            Object[] data = sortedList.a;
                            int position = sortedList.e;
                            sortedList.e = position + 1;
                            data[position] = newItem;
                            sortedList.h++;
                            newIndex++;
                            sortedList.f.i(position, 1);
                        } else if (compare == 0 && sortedList.f.b(oldItem, newItem)) {
                            Object[] data = sortedList.a;
                            int position = sortedList.e;
                            sortedList.e = position + 1;
                            data[position] = newItem;
                            newIndex++;
                            sortedList.c++;
                            if (!sortedList.f.a(oldItem, newItem)) {
                                SortedList.Callback callback = sortedList.f;
                                callback.onChanged(sortedList.e - 1, 1, callback.c(oldItem, newItem));
                            }
                        } else {
                            Object[] data = sortedList.a;
                            int position = sortedList.e;
                            sortedList.e = position + 1;
                            data[position] = oldItem;
                            sortedList.c++;
                        }
                    }
                }
                sortedList.b = null;
                if (!z) {
                    sortedList.b();
                }
            }
        }
        sortedList.b();
    }
}
