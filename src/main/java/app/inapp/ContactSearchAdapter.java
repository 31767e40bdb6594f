/*
 * Lists contacts from ContactRepository in item_contact rows and filters them through a queue of
 * search strings, each searched on a new background thread. enqueueSearch records the newest
 * filter and appends it, starting a thread only when the queue was empty. PendingAction case 0
 * later pops the head and either starts the next search or applies the result once none remain.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import com.daldenia.vm.application.R;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

import app.contacts.Contact;
import app.contacts.ContactNames;

public final class ContactSearchAdapter extends RecyclerView.Adapter {
    public InAppContactFragment fragment;
    public final boolean compact;
    public final boolean selectable;
    public final int layoutMode;
    public ArrayList contacts;
    /**
     * Search strings, oldest first; while non-empty, a search on its head has been started.
     */
    public final ArrayList pendingQueries = new ArrayList();
    public final Handler handler;
    /**
     * Starts empty, which String.contains matches in every name, so a badge row with any non-empty
     * name shows its detail until a filter is set.
     */
    public String filterText = "";

    public ContactSearchAdapter(int layoutMode, boolean compact, boolean selectable) {
        this.handler = new Handler(Looper.getMainLooper());
        this.layoutMode = layoutMode;
        this.compact = compact;
        this.selectable = selectable;
        setHasStableIds(true);
        this.contacts = ContactRepository.getInstance().getContacts(compact);
    }

    @Override
    public final int getItemCount() {
        return this.contacts.size();
    }

    @Override
    public final long getItemId(int i) {
        // Stable ids are switched on in the constructor and come from Contact.hashCode, so a
        // contact keeps its row across a refill while its hash is unchanged.
        return ((Contact) this.contacts.get(i)).hashCode();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ContactRowViewHolder contactRowViewHolder = (ContactRowViewHolder) holder;
        Contact contact = (Contact) this.contacts.get(i);
        String str = this.filterText;
        contactRowViewHolder.contact = contact;
        contactRowViewHolder.nameView.setText(ContactNames.format(contact));
        contactRowViewHolder.contactBadge.setBadgeFromContact(contactRowViewHolder.contact);
        int mode = contactRowViewHolder.position;
        AppCompatTextView detailView = contactRowViewHolder.detailView;
        // The detail line is hidden unless in mode 1, or the badge is shown and the detail matches the filter
        if (mode != 1 && (!contactRowViewHolder.showBadge || (!TextUtils.isEmpty(contactRowViewHolder.contact.getNames().name) ? !contactRowViewHolder.contact.getNames().name.contains(str) : true))) {
            // For example, outside mode 1 with the badge shown and filter "55", the name "5551234"
            // shows as detail while "4440000" or an empty name hides it.
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setText(contact.getNames().name);
            detailView.setVisibility(View.VISIBLE);
        }
        ActionClickListener actionClickListener = new ActionClickListener(1, contactRowViewHolder);
        contactRowViewHolder.itemView.setOnClickListener(actionClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ContactRowViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact, viewGroup, false), this.layoutMode, this.compact);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ContactRowViewHolder contactRowViewHolder = (ContactRowViewHolder) holder;
        // Blanking the badge and both texts keeps a reused row from showing the previous contact
        // before it is bound again.
        contactRowViewHolder.contactBadge.setImage(null);
        contactRowViewHolder.nameView.setText("");
        contactRowViewHolder.detailView.setText("");
    }

    public final void runNextSearch() {
        ArrayList arrayList = this.pendingQueries;
        if (arrayList.size() > 0) {
            // The worker gets a copy of the list, so it never reads the list that PendingAction
            // case 0 clears and refills.
            new Thread(new MultiTaskRunnable(this, (String) arrayList.get(0), new ArrayList(this.contacts), 0)).start();
        }
    }

    public final void enqueueSearch(String search) {
        // Set before the search starts, so rows bound meanwhile already test their detail line
        // against the new text.
        this.filterText = search;
        ArrayList arrayList = this.pendingQueries;
        arrayList.add(search);
        arrayList.size();
        // Start a search only when no other one is pending
        if (arrayList.size() == 1) {
            runNextSearch();
        }
    }
}
