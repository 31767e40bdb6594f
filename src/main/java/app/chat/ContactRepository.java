package app.chat;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daldenia.vm.application.R;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

/**
 * View holder of a conversation setting row ({@link ConversationSettingItem}): title, subtitle,
 * an action mark, a secondary view and a switch. Switch changes go to the conversation info
 * presenter.
 */
public final class ContactRepository extends BaseViewHolder {
    /** Receives the row's switch changes. */
    public final ConversationInfoPresenter settingsUpdater;
    public final View rowView;
    public final CompoundButton toggleSwitch;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View actionView;
    public final View secondaryView;

    public ContactRepository(ConversationInfoPresenter settingsUpdater, View view, AdapterContext adapter) {
        super(view, adapter, false);
        this.settingsUpdater = settingsUpdater;
        // Falls back to the item view when the layout has no settings_row, so rowView is never
        // null.
        this.rowView = view.findViewById(R.id.settings_row) != null ? view.findViewById(R.id.settings_row) : view;
        // findViewById returns null for views the row layout lacks, so these fields may be null.
        this.toggleSwitch = view.findViewById(R.id.settings_switch);
        this.titleView = view.findViewById(R.id.settings_title);
        this.subtitleView = view.findViewById(R.id.settings_subtitle);
        this.actionView = view.findViewById(R.id.settings_action);
        this.secondaryView = view.findViewById(R.id.settings_secondary);
    }
}
