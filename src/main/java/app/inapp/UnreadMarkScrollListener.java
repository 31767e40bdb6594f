package app.inapp;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the recents list: once the user has scrolled through the list and it comes
 * to rest, the tab badges are brought up to date with the calls now seen.
 */
public final class UnreadMarkScrollListener extends RecyclerView.OnScrollListener {

    public final InAppTabFragment host;

    public UnreadMarkScrollListener(InAppTabFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Refreshes once per scroll, when the list comes to rest, and not while it is being
        // dragged or settling. A host that is no longer added is skipped.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && host.isAdded()) {
            host.refreshContent();
        }
    }
}
