package app.inapp;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.Locale;

import app.contacts.Contact;
import app.shared.SearchResult;

/**
 * Background work of the contact lists. Kind 0 is a contact search: the contacts whose name or
 * numbers contain the query are picked (all of them for an empty query), the list changes are
 * worked out, and the result is handed to the adapter on the main thread (PendingAction 0).
 */
public final class MultiTaskRunnable implements Runnable {
    public final ContactSearchAdapter adapter;
    public final String query;
    public final ArrayList contacts;
    public final int kind;

    public MultiTaskRunnable(ContactSearchAdapter adapter, String query, ArrayList contacts, int kind) {
        this.adapter = adapter;
        this.query = query;
        this.contacts = contacts;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A null query acts as an empty one. The query is lowercased, and contains is
        // case-sensitive, so a match depends on getSearchableName returning lowercase text.
        String text = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        ArrayList result = new ArrayList();
        for (Object o : contacts) {
            Contact contact = (Contact) o;
            if (TextUtils.isEmpty(text) || contact.getSearchableName().contains(text)) {
                result.add(contact);
            }
        }
        // The diff is worked out on this thread against a copy of the adapter's current contacts.
        // kind is not read here.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new ItemDiffCallback(new ArrayList(adapter.contacts), result, 0));
        // The adapter receives the diff and the new list together on its handler's thread.
        adapter.handler.post(new PendingAction(adapter, 0, new SearchResult(diff, result)));
    }
}
