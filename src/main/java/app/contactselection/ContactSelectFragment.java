/*
 * Hosts the contact RecyclerView and filters the contact list shown in it. The presenter hands
 * over allContacts once. A filter typed before that is kept in pendingFilter and applied when the
 * contacts arrive. setContactSelected records a number as selected or cleared on a model and
 * redraws its row.
 */
package app.contactselection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import app.rcs.FeatureUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactSelectFragment extends Fragment {
    public ContactSelectAdapter adapter;
    public ArrayList allContacts;
    public RecyclerView recyclerView;
    public String filterText = "";
    public String pendingFilter = "";

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2131558484, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.recyclerView = (RecyclerView) view;
        // The header row is shown only when FeatureUtils.hasGroupOrFeature is true at creation.
        ContactSelectAdapter contactSelectAdapter = new ContactSelectAdapter(FeatureUtils.hasGroupOrFeature());
        this.adapter = contactSelectAdapter;
        this.recyclerView.setAdapter(contactSelectAdapter);
    }

    public final void setContactSelected(ContactSelectModel contactSelectModel, boolean z, String str) {
        // When str is empty or equals the model's primary number, the equal model stored in the
        // list gets its own primary number marked. That stored model can be a different instance
        // whose contact is equal.
        if (TextUtils.isEmpty(str) || (!TextUtils.isEmpty(str) && contactSelectModel.getNumber().equals(str))) {
            ContactSelectAdapter contactSelectAdapter = this.adapter;
            String number = contactSelectModel.getNumber();
            SortedList sortedList = contactSelectAdapter.items;
            int e = sortedList.indexOf(contactSelectModel);
            if (e >= 0) {
                ((ContactSelectModel) sortedList.get(e)).setNumberSelected(number, z);
            }
        }
        // The passed model is always updated with str. Its row, found by contact equality, is
        // redrawn when it is in the list.
        contactSelectModel.setNumberSelected(str, z);
        ContactSelectAdapter contactSelectAdapter2 = this.adapter;
        int e2 = contactSelectAdapter2.items.indexOf(contactSelectModel);
        if (e2 >= 0) {
            contactSelectAdapter2.notifyItemChanged(e2);
        }
    }

    /**
     * Filters by case-insensitive substring on the contact's search text: "Al" becomes "al" and
     * keeps models whose getSearchText contains "al". An unchanged filter returns early. Before
     * allContacts is set, the text is only stored.
     */
    public final void filter(String str) {
        if (this.filterText.equals(str.toLowerCase())) {
            return;
        }
        if (this.allContacts == null) {
            this.pendingFilter = str.toLowerCase();
            return;
        }
        this.filterText = str.toLowerCase();
        ArrayList arrayList = new ArrayList();
        if (this.filterText.isEmpty()) {
            arrayList.addAll(this.allContacts);
        } else {
            Iterator it = this.allContacts.iterator();
            while (it.hasNext()) {
                ContactSelectModel contactSelectModel = (ContactSelectModel) it.next();
                String currentFilter = this.filterText;
                if (contactSelectModel.contact.getSearchText().contains(currentFilter)) {
                    arrayList.add(contactSelectModel);
                }
            }
        }
        this.adapter.setItems(arrayList);
        // The list scrolls to the top unless the filter being applied is the pending one.
        if (!this.filterText.equals(this.pendingFilter)) {
            this.recyclerView.scrollToPosition(0);
        }
        // After the first apply pendingFilter is null. The presenter's TextUtils.isEmpty check
        // accepts null.
        this.pendingFilter = null;
    }
}
