/*
 * Row holder for CallCardAdapter; it adds nothing to CallHistoryViewHolder.
 */
package app.inapp;

import android.view.View;

public final class EngRecentViewHolder extends CallHistoryViewHolder {
	public EngRecentViewHolder(final View view) {
		super(view);
	}
}
