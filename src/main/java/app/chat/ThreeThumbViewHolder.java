/*
 * Wraps the three thumbnail views of a row layout, each in a Tracker. ThumbnailRowItem uses them
 * to load up to three images, attach click listeners and clear the images again when a holder is
 * unbound.
 */
package app.chat;

import android.view.View;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;
import media.Tracker;

public final class ThreeThumbViewHolder extends BaseViewHolder {
    public final Tracker firstThumb;
    public final Tracker secondThumb;
    public final Tracker thirdThumb;

    public ThreeThumbViewHolder(View view, AdapterContext adapterContext) {
        super(view, adapterContext, true);
        this.firstThumb = new Tracker(view.findViewById(2131362651));
        this.secondThumb = new Tracker(view.findViewById(2131362652));
        this.thirdThumb = new Tracker(view.findViewById(2131362653));
    }
}
