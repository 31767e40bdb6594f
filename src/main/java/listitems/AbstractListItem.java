package listitems;

import app.adapteritem.AdapterItem;
import app.items.BaseContactItem;

/**
 * A list row that belongs to a group of rows (a letter of the contact list): it keeps the group's
 * type, whose header the adapter shows above the group.
 */
public abstract class AbstractListItem extends BaseContactItem {

    /** The type (header) of the row's group, or null. */
    public final AdapterItem adapterItem;

    public AbstractListItem(AdapterItem adapterItem) {
        this.adapterItem = adapterItem;
    }

    /** Layout of the row; rows name it here or through {@link #getLayoutId()}. */
    public int getLayoutResource() {
        // Calls the base implementation directly, not getLayoutResId, which would call back here
        // without end.
        return super.getLayoutResId();
    }

    @Override
    public int getLayoutResId() {
        // Routes the base class's layout lookup through getLayoutResource.
        return getLayoutResource();
    }
}
