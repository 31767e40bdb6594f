/*
 * Shows the in-app contact list with section headers and, depending on fragment arguments, a
 * create button. Tapping a contact opens its card or calls it. onViewCreated reads the arguments,
 * builds the adapter and its headers, and then attaches the adapter. Later click, empty-state and
 * reload calls all use that adapter field.
 */
package app.inapp;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.contacthandling.ContactArgs;
import com.daldenia.vm.application.inapp.InAppContactCardActivity;

import java.util.Objects;

public class InAppContactsFragment extends BaseListFragment implements app.adapter.ItemClickListener {
    public ContactsAdapter adapter;
    /**
     * Read from the arguments in onViewCreated. onItemClick opens the contact card when it is 0,
     * including when the key is absent because getInt then returns 0, and places a call for any
     * other value.
     */
    public int createButtonVisibility;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BaseBundle args = getArguments();
        // The fragment must be created with arguments. Without them, this line throws a
        // NullPointerException.
        Objects.requireNonNull(args);
        // Defaults to -1 when absent, which falls into the default branch below and shows the
        // button view.
        final int createButtonPlacement = args.getInt("InAppFragmentBase_KEY_CREATE_BUTTON_PLACEMENT", -1);

        createButtonVisibility = args.getInt("InAppFragmentBase_KEY_CREATE_BUTTON_VISIBILITY");

        RecyclerView rvContacts = (RecyclerView) view.findViewById(2131362437);

        com.google.android.play.core.appupdate.b_2.b = "StickyHeaderContactAdapter";

        adapter = new ContactsAdapter(ContactsAdapter.createItems(), this, true);

        // flag the first item of each type as a header owner and insert the headers once
        if (!adapter.headersAdded) {
            app.adapteritem.AdapterItem previousType = null;
            // The bound excludes footers and is re-read on each pass, so it grows as headers are
            // inserted. When insertHeader returns true, the index skips one extra position to step
            // over the new row.
            for (int i = 0; i < adapter.currentItems.size() - adapter.footers.size(); i++) {
                app.items.BaseContactItem listItem = adapter.getItem(i);
                app.adapteritem.AdapterItem type = ContactsAdapter.typeOf(listItem);
                // Types are compared with equals, so consecutive items whose types compare equal
                // form one section, and only the first type of each run gets headerShown.
                if (type != null && !type.equals(previousType)) {
                    type.headerShown = true;
                    previousType = type;
                }
                if (adapter.insertHeader(i, listItem, true)) {
                    i++;
                }
            }
            adapter.headersAdded = true;
        }
        adapter.headersEnabled = true;
        adapter.setDisplayHeaders(true);

        // Placements 2 and 3 only log and leave the button view untouched. Any other value,
        // including the -1 default, makes the button view visible.
        switch (createButtonPlacement) {
            case 2:
            case 3: {

                RcsLog.e("InAppHeaderContacts", "onViewCreated unused placement!");
            }
            break;

            default:
                view.findViewById(2131362754).setVisibility(View.VISIBLE);
                break;
        }

        rvContacts.setAdapter(adapter);
    }

    @Override
    public final int getLayoutId() {
        return 2131558561;
    }

    @Override
    public final boolean onItemClick(View v, int pos) {
        // The position indexes the adapter's rows, which include headers. Only ContactListItem
        // rows act, and the method returns false in every case.
        app.items.BaseContactItem baseItem = adapter.getItem(pos);
        if (baseItem instanceof ContactListItem) {
            ContactListItem item = (ContactListItem) baseItem;
            app.contacts.Contact contact = item.contact;
            if (createButtonVisibility == 0) {
                Context context = requireContext();
                int launchMode = InAppContactCardActivity.launchMode;
                Intent contactCardsIntent = new Intent(context, InAppContactCardActivity.class);
                // The card receives one ContactArgs extra holding the primary number, the display
                // name and the lookup key.
                ContactArgs args = new ContactArgs(contact.getPrimaryNumber().number, app.contacts.ContactNames.getDisplayName(contact), contact.lookupKey);
                contactCardsIntent.putExtra("za.co.rain.raintalk.CONTACT_EXTRA", args);
                context.startActivity(contactCardsIntent);
            } else {
                app.intents.ConversationIntents.startCall(getActivity(), contact.getPrimaryNumber().number, null);
            }
        }
        return false;
    }

    @Override
    public final boolean isEmptyStateShown() {
        // Returns false until onViewCreated has built the adapter, so no empty state shows before
        // that.
        return adapter != null && adapter.currentItems.size() == 0;
    }

    @Override
    public final void onReleaseEmptyView() {
        if (adapter != null) {
            // Rebuilds the item list from scratch and feeds it into the existing adapter instead
            // of creating a new one.
            adapter.updateItems(ContactsAdapter.createItems());
        }
    }
}
