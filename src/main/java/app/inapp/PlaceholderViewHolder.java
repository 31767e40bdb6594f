package app.inapp;

import android.view.View;

/**
 * The row of the conversation and call log lists: everything is in {@link RecentsViewHolder}.
 */
public final class PlaceholderViewHolder extends RecentsViewHolder {
    /**
     * This holder adds nothing. RecentsAdapter casts its holders to this type.
     */
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
