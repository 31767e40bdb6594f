package app.adapteritem;

import app.items.BaseContactItem;

/**
 * The type of a group of list rows, shown as the group's header row (a letter of the contact
 * list, a section title). Rows of an {@link app.adapter.AdapterContext} that belong to a group
 * point at their type; the adapter inserts the type itself as the header row.
 */
public abstract class AdapterItem extends BaseContactItem {

    /** Whether the header of this group is shown (set on the first row of the group). */
    public boolean headerShown;

    /** Layout of the header row; types name it here or through {@link #getLayoutId()}. */
    public int getLayoutResource() {
        // Must call super, not getLayoutResId(), because getLayoutResId() below calls this method
        // and the two would recurse without end.
        return super.getLayoutResId();
    }

    /**
     * Routes the base class's layout lookup through getLayoutResource(), so a type only needs to
     * override that one method.
     */
    @Override
    public int getLayoutResId() {
        return getLayoutResource();
    }
}
