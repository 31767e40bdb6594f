/*
 * Looks up a media-file row's thumbnail image and its title and subtitle text views once, when the
 * holder is built, for MediaFileItem.bind to fill.
 */
package app.chat;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

public final class MediaFileViewHolder extends BaseViewHolder {
    public final AppCompatImageView thumbnail;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;

    public MediaFileViewHolder(View view, AdapterContext adapterContext) {
        super(view, adapterContext, true);
        this.thumbnail = (AppCompatImageView) view.findViewById(2131362335);
        this.titleView = (AppCompatTextView) view.findViewById(2131362333);
        this.subtitleView = (AppCompatTextView) view.findViewById(2131362334);
    }
}
