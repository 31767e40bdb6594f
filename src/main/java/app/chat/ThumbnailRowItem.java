/*
 * Row of up to three image or video thumbnails under a date header. bind loads each present path
 * into the matching Tracker of a ThreeThumbViewHolder, and attaches a FileClickListener for that
 * slot that holds the whole path list. unbind clears all three images and hides their overlays.
 * Because bind touches only slots that have a path, a recycled holder relies on unbind to blank
 * its unused slots.
 */
package app.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdapterContext;
import items.SectionItem;
import media.Tracker;

import java.util.ArrayList;
import java.util.Objects;

public final class ThumbnailRowItem extends SectionItem {
    public final ArrayList paths;

    public ThumbnailRowItem(ArrayList arrayList, HeaderItem headerItem) {
        super(headerItem);
        this.paths = arrayList;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof ThumbnailRowItem)) {
            return false;
        }
        // Rows are equal when their path lists hold equal paths in the same order.
        return this.paths.equals(((ThumbnailRowItem) object).paths);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.paths);
    }

    @Override
    public final void bind(AdapterContext adapterContext, RecyclerView.ViewHolder viewHolder, int position) {
        ThreeThumbViewHolder threeThumbViewHolder = (ThreeThumbViewHolder) viewHolder;
        Context context = threeThumbViewHolder.getRoot().getContext();
        ArrayList arrayList = this.paths;
        // With two paths, the first two slots are bound and the third keeps the state unbind left
        // it in.
        if (arrayList.size() > 0) {
            Object obj = arrayList.get(0);
            Tracker tracker = threeThumbViewHolder.firstThumb;
            tracker.loadThumbnail(context, (String) obj);
            ((ImageView) tracker.imageView).setOnClickListener(new FileClickListener(context, arrayList, 0));
        }
        if (arrayList.size() > 1) {
            Object obj2 = arrayList.get(1);
            Tracker tracker2 = threeThumbViewHolder.secondThumb;
            tracker2.loadThumbnail(context, (String) obj2);
            ((ImageView) tracker2.imageView).setOnClickListener(new FileClickListener(context, arrayList, 1));
        }
        if (arrayList.size() > 2) {
            Object obj3 = arrayList.get(2);
            Tracker tracker3 = threeThumbViewHolder.thirdThumb;
            tracker3.loadThumbnail(context, (String) obj3);
            ((ImageView) tracker3.imageView).setOnClickListener(new FileClickListener(context, arrayList, 2));
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapterContext) {
        return new ThreeThumbViewHolder(view, adapterContext);
    }

    @Override
    public final int getLayoutId() {
        return 2131558496;
    }

    @Override
    public final void unbind(RecyclerView.ViewHolder viewHolder) {
        ThreeThumbViewHolder threeThumbViewHolder = (ThreeThumbViewHolder) viewHolder;
        Tracker firstThumb = threeThumbViewHolder.firstThumb;
        ((ImageView) firstThumb.imageView).setImageDrawable(null);
        ((ImageView) firstThumb.overlay).setVisibility(View.GONE);
        Tracker secondThumb = threeThumbViewHolder.secondThumb;
        ((ImageView) secondThumb.imageView).setImageDrawable(null);
        ((ImageView) secondThumb.overlay).setVisibility(View.GONE);
        Tracker thirdThumb = threeThumbViewHolder.thirdThumb;
        ((ImageView) thirdThumb.imageView).setImageDrawable(null);
        ((ImageView) thirdThumb.overlay).setVisibility(View.GONE);
    }
}
