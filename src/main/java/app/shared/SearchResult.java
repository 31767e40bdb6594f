package app.shared;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

/**
 * The outcome of a contact search run off the main thread: the contacts that match and the list
 * changes that turn the shown list into them.
 */
public final class SearchResult {
    /**
     * Apply it to the adapter together with the contacts, or the shown list and its positions
     * disagree.
     */
    public final DiffUtil.DiffResult callback;
    public final ArrayList contacts;

    public SearchResult(DiffUtil.DiffResult callback, ArrayList contacts) {
        this.callback = callback;
        this.contacts = contacts;
    }
}
