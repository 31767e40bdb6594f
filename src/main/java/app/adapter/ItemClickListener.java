package app.adapter;

import adapters.OnItemClickListener;

/**
 * A screen or listener that handles clicks on the rows of an {@link AdapterContext}: the adapter
 * made for it passes its row clicks on.
 */
public interface ItemClickListener extends OnItemClickListener {
}
