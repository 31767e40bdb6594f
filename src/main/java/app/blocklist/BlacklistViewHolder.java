/*
 * Holds a blacklist row's title, subtitle and clickable view, looked up once by id when the holder
 * is built so that BlacklistItem can bind without searching the view again.
 */
package app.blocklist;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class BlacklistViewHolder extends BaseViewHolder {

    public final AppCompatTextView subtitleView;
    /**
     * BlacklistItem attaches the row's click listener to this view.
     */
    public final View divider;
    public final AppCompatTextView titleView;


    public BlacklistViewHolder(View view, AdapterContext adapterContext) {
        super(view, adapterContext, true);
        titleView = view.findViewById(2131362135);
        subtitleView = view.findViewById(2131362136);
        divider = view.findViewById(2131363104);
    }

}
