/*
 * Holds the header's two rows and their badges, found by id once. ContactSelectAdapter shows or
 * hides each row and sets its badge from feature checks.
 */
package app.contactselection;

import com.daldenia.vm.application.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.vm.application.contacthandling.ContactBadge;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final ContactBadge firstBadge;
    public final View firstRow;
    public final View secondRow;
    public final ContactBadge secondBadge;

    public HeaderViewHolder(View view) {
        super(view);
        this.firstRow = view.findViewById(R.id.newGroupBtn);
        this.secondRow = view.findViewById(R.id.richMessaging);
        this.firstBadge = (ContactBadge) view.findViewById(R.id.newGroupBadge);
        this.secondBadge = (ContactBadge) view.findViewById(R.id.richMessagingImage);
    }
}
