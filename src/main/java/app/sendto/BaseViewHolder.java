/*
 * Common base for the send-to list rows; the adapter hands each row its resolved item and
 * selection flag through bind, which every subclass implements.
 */
package app.sendto;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public boolean selected = false;
    public Object boundItem;

    public abstract void bind(Object object, boolean isSelected);

    public BaseViewHolder(View root) {
        super(root);
    }

    /**
     * The found view is cast, so id must name an AppCompatTextView inside itemView, or the call
     * throws.
     */
    public final void setTextById(int id, String text) {
        ((AppCompatTextView) this.itemView.findViewById(id)).setText(text);
    }
}
