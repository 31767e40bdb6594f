/*
 * DiffUtil callback that compares an old and a new list in one of two ways, set by mode. Mode 0
 * uses equals both for item identity and for contents. Any other mode casts items to SendToItem
 * and compares their kind, index and selected fields. DiffUtil reads both sizes, matches items
 * with areItemsTheSame, and calls areContentsTheSame only for matched pairs.
 */
package app.inapp;

import androidx.recyclerview.widget.DiffUtil;

import app.sendto.SendToItem;

import java.util.ArrayList;

public final class ItemDiffCallback extends DiffUtil.Callback
{
    public final ArrayList newItems;
    public final ArrayList oldItems;
    public final int mode;

    /**
     * @param mode
     * 0: items are compared with equals, otherwise they are compared as SendToItem
     */
    public ItemDiffCallback(ArrayList oldItems, ArrayList newItems, int mode) {
        this.mode = mode;

        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public final int getNewListSize() {
        // Both branches return the same size; mode has no effect on list sizes.
        switch (mode) {
            case 0:
                return newItems.size();
            default:
                return newItems.size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (mode) {
            case 0:
                return oldItems.size();
            default:
                return oldItems.size();
        }
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        switch (mode) {
            case 0:
                // In mode 0 identity and contents coincide, so an item whose equals result changes
                // is seen as removed and re-inserted rather than changed.
                return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));

            default:
                SendToItem oldObj = (SendToItem) oldItems.get(oldItemPosition);
                SendToItem newObj = (SendToItem) newItems.get(newItemPosition);

                // Selection is the only extra field: for example, the same kind and index with
                // selected going from false to true counts as the same item with changed contents,
                // so the row is rebound in place.
                return (oldObj.kind == newObj.kind) && (oldObj.index == newObj.index) && (oldObj.selected == newObj.selected);
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        switch (mode) {
            case 0:
                return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));

            default:
                SendToItem oldObj = (SendToItem) oldItems.get(oldItemPosition);
                SendToItem newObj = (SendToItem) newItems.get(newItemPosition);

                // Identity is kind plus index; selection is ignored here.
                return (oldObj.kind == newObj.kind) && (oldObj.index == newObj.index);
        }
    }
}
