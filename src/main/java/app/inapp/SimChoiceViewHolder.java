/*
 * Holder for a BlockedNumberItem row; it finds the title, subtitle, icon, two action buttons, the
 * SIM selector and its label, and setSimSelection writes the chosen SIM into the item and updates
 * the label.
 */
package app.inapp;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.adapter.AdapterContext;
import app.helpers.CallStateHelper;
import app.holders.BaseViewHolder;

public final class SimChoiceViewHolder
extends BaseViewHolder {

    public final AppCompatTextView actionText;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final AppCompatImageView iconView;
    public final View selectedView;
    public final View firstView;
    public final View secondView;

    public SimChoiceViewHolder(View view, AdapterContext kwargs) {
        super(view, kwargs, true);
        titleView = view.findViewById(2131362422);
        subtitleView = view.findViewById(2131362423);
        iconView = view.findViewById(2131362818);
        firstView = view.findViewById(2131362920);
        secondView = view.findViewById(2131361957);
        actionText = view.findViewById(2131362916);
        selectedView = view.findViewById(2131362915);
        view.findViewById(2131362914);
    }

    /**
     * Selected picks the default SIM; unselected picks the other slot, for example default 0 gives
     * 1 and default 1 gives 0, while any other default gives 0.
     */
    public final void setSimSelection(BlockedNumberItem bi, boolean selected) {
        int i;
        // Made visible on every call, so a selector that is being set is shown again.
        selectedView.setVisibility(View.VISIBLE);
        if (selected) {
            i = CallStateHelper.getDefaultSim();
            bi.sim = i;
        } else {
            i = CallStateHelper.getDefaultSim() == 0 ? 1 : 0;
            bi.sim = i;
        }
        // The label resource depends only on whether the chosen SIM is 0.
        int textId = i == 0 ? 2131886530 : 2131886531;
        actionText.setText(textId);
    }
}
