package items;

import java.io.Serializable;

import app.items.BaseContactItem;
import listitems.FilterableItem;

/**
 * A row under a section header that can be filtered by a search text (the chatbot directory
 * rows).
 */
public abstract class AdapterSectionItem extends BaseContactItem implements FilterableItem {
    /** The header of the row's section, or null. */
    public final Object header;

    public AdapterSectionItem(Object header) {
        this.header = header;
    }

    /** Whether the row matches the filter; rows that don't say match every filter. */
    @Override
    public boolean matchesFilter(Serializable filter) {
        // The default keeps every row visible; rows that filter override this.
        return true;
    }
}
