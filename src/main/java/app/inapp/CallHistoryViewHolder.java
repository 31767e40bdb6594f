/*
 * Base holder for a call-history row: it caches the context and five child views once at
 * construction, and bindTimes fills the time and duration texts.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

abstract public class CallHistoryViewHolder
extends RecyclerView.ViewHolder {

    public final AppCompatImageView iconView;
    public final Context context;
    public final AppCompatTextView titleView;
    public final AppCompatTextView timeView;
    public final AppCompatTextView dateView;
    public final AppCompatTextView durationView;

    public CallHistoryViewHolder(View view) {
        super(view);
        context      = view.getContext();
        titleView    = view.findViewById(2131362448);
        dateView     = view.findViewById(2131362449);
        timeView     = view.findViewById(2131362445);
        durationView = view.findViewById(2131362447);
        iconView     = view.findViewById(2131362444);
    }

    /**
     * durationSec of -1 means no duration, so the view is emptied and hidden; otherwise it is
     * formatted as elapsed time, for example 125 seconds gives "02:05".
     */
    public final void bindTimes(long durationSec, long timeMillis) {
        String timeTxt = DateUtils.formatDateTime(
                this.itemView.getContext(), timeMillis, 98327);
        timeView.setText(timeTxt);

        if (durationSec != -1) {
            durationView.setText(DateUtils.formatElapsedTime(durationSec));
            durationView.setVisibility(View.VISIBLE);
        } else {
            durationView.setText("");
            durationView.setVisibility(View.GONE);
        }
    }
}
