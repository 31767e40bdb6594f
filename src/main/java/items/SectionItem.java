package items;

import app.items.BaseContactItem;

/**
 * A row that belongs to a section of the list (the media list groups its rows under date
 * headers).
 */
public abstract class SectionItem extends BaseContactItem {
    /** The header of the row's section, or null. */
    public final Object header;

    public SectionItem(Object header) {
        // Fixed at construction, so a row cannot move to another section.
        this.header = header;
    }
}
