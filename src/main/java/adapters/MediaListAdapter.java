package adapters;

import java.util.List;

import app.adapter.AdapterContext;

/**
 * Adapter of the conversation media list (files and thumbnails grouped by date).
 */
public class MediaListAdapter extends AdapterContext {
    /**
     * Items, owner and the stable-id flag pass unchanged to AdapterContext.
     */
    public MediaListAdapter(List items, Object owner, boolean stableIds) {
        super(items, owner, stableIds);
    }
}
