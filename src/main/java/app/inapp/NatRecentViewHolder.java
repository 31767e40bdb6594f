/*
 * Row holder for NatRecentCursorAdapter; it adds nothing to CallHistoryViewHolder.
 */
package app.inapp;

import android.view.View;

public final class NatRecentViewHolder extends CallHistoryViewHolder {
	public NatRecentViewHolder(final View view) {
		super(view);
	}
}
