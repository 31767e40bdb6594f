/*
 * Holds a media card's views: title, subtitle, image, video, an overlay and a nested list. The
 * constructor creates a separate AdapterContext for this holder, sets it on the nested
 * RecyclerView, and hands context menu creation for the whole card to the given CardListHolder.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.media2.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;

import app.holders.BaseViewHolder;
import app.adapter.AdapterContext;

public final class MediaCardVH extends BaseViewHolder {
    public final ImageView imageView;
    public final View overlayView;
    public final View rootView;
    public final AdapterContext suggestionsAdapter;
    public final RecyclerView suggestionsList;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView titleView;
    public final VideoView videoView;

    public MediaCardVH(View view, AdapterContext adapterContext, CardListHolder cardListHolder) {
        super(view, adapterContext, true);
        this.titleView = (AppCompatTextView) view.findViewById(2131362875);
        this.subtitleView = (AppCompatTextView) view.findViewById(2131362872);
        this.imageView = (ImageView) view.findViewById(2131362873);
        this.videoView = (VideoView) view.findViewById(2131362876);
        this.overlayView = view.findViewById(2131361931);
        this.rootView = view;
        com.google.android.play.core.appupdate.b_2.b = "suggestionsAdapter";
        // The nested list gets its own adapter, created with a null first argument and this
        // holder.
        this.suggestionsAdapter = new AdapterContext(null, this, true);
        this.suggestionsList = (RecyclerView) view.findViewById(2131363017);
        this.suggestionsList.setAdapter(this.suggestionsAdapter);
        // Long presses on the card build their menu in cardListHolder rather than here.
        view.setOnCreateContextMenuListener(cardListHolder);
    }
}
