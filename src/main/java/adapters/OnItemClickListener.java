package adapters;

import android.view.View;

/**
 * Receives clicks on the rows of an {@link app.adapter.AdapterContext}.
 */
public interface OnItemClickListener {
    /** Returns whether the click was handled. */
    boolean onItemClick(View view, int position);
}
