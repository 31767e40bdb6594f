/*
 * Stores the group MMS setting from a dialog button, then closes the dialog and refreshes the
 * settings activity. The host pair holds the activity as its first element and the AlertDialog as
 * its second.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.view.View;

import com.daldenia.vm.application.settings.MessagingSettingsActivity;

import app.common.ObjectPair;
import app.rcs.ApplicationSettings;

/**
 * Implements listener interface for different group mms settings dialog click actions.
 */
public final class GroupMmsClickListener implements View.OnClickListener {
    /**
     * Mode 0 stores false. Every other mode stores true.
     */
    public final int mode;
    public final ObjectPair host;

    public GroupMmsClickListener(ObjectPair host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ApplicationSettings.putBooleanSetting("groupMmsSettingValue", false);
                ((AlertDialog) host.second).dismiss();
                ((MessagingSettingsActivity) host.first).refreshSettings();
                break;
            default:
                ApplicationSettings.putBooleanSetting("groupMmsSettingValue", true);
                ((AlertDialog) host.second).dismiss();
                ((MessagingSettingsActivity) host.first).refreshSettings();
                break;
        }
    }
}
