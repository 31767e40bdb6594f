/*
 * Lets the user set mute-all, vibration and notification tones for single and group messages, all
 * saved in ApplicationSettings. The tone rows open the system ringtone picker with one request
 * code per kind. onActivityResult stores the picked URI or the silence marker, updates the row
 * label, and calls applyNotificationSettings to rebuild the matching message channel through
 * NotificationEngine. Vibration changes also rebuild the channel, while mute-all is only stored.
 * onResume reloads every switch and label from storage.
 */
package com.daldenia.vm.application.settings;

import com.daldenia.vm.application.R;

import app.ui.binding.SwitchesBinding;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.ui.base.BaseAppActivity;

import app.rcs.ApplicationSettings;

import app.engine.NotificationEngine;

/**
 * Activity for notification related settings.
 */
public class NotificationSettingsActivity extends BaseAppActivity {

    /**
     * These request codes let onActivityResult tell which tone was picked, so they only need to
     * differ from each other.
     */
    private static final int REQUEST_MESSAGE_TONE = 3001;
    private static final int REQUEST_GROUP_MSG_TONE = 3002;

    public SwitchesBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.notification_settings_activity);
        setupToolbar(R.id.popup_frame);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing, so the stored tone and the channel stay as they
        // were.
        if (resultCode != RESULT_OK) {
            return;
        }

        // A null picked URI means the user chose "silent"; it is stored as the
        // "za.co.rain.raintalksilence" marker so it differs from "no tone stored yet".
        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

        if (requestCode == REQUEST_MESSAGE_TONE) {
            if (uri != null) {
                ApplicationSettings.putStringSetting("messageNotificationTone", uri.toString());
            } else {
                Uri silenceUri = Uri.parse("za.co.rain.raintalksilence");
                ApplicationSettings.putStringSetting("messageNotificationTone", silenceUri == null ? "" : silenceUri.toString());
            }
            // The label is built from the value read back through getMessageTone, not from the
            // picked URI.
            binding.label2.setText(getRingtoneTitle(ApplicationSettings.getMessageTone()));
            // false rebuilds the single-message channel; the group branch below passes true.
            applyNotificationSettings(false);
        } else if (requestCode == REQUEST_GROUP_MSG_TONE) {
            if (uri != null) {
                ApplicationSettings.putStringSetting("groupMessageNotificationTone", uri.toString());
            } else {
                Uri silenceUri = Uri.parse("za.co.rain.raintalksilence");
                ApplicationSettings.putStringSetting("groupMessageNotificationTone", silenceUri == null ? "" : silenceUri.toString());
            }
            binding.label1.setText(getRingtoneTitle(ApplicationSettings.getGroupMessageTone()));
            applyNotificationSettings(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Defaults when nothing is stored: mute-all is off and group vibration is on.
        binding.switch3.setChecked(ApplicationSettings.getBooleanSetting("muteAllNotifications", false));
        binding.switch2.setChecked(ApplicationSettings.isMessageVibrateEnabled());
        binding.switch1.setChecked(ApplicationSettings.getBooleanSetting("groupMessageVibrateSettingValue", true));

        binding.label2.setText(getRingtoneTitle(ApplicationSettings.getMessageTone()));
        binding.label1.setText(getRingtoneTitle(ApplicationSettings.getGroupMessageTone()));
    }

    /**
     * Opens the picker for notification tones with the current tone preselected. A null tone or
     * the silence marker is passed as a null existing URI, so the marker string never reaches the
     * picker.
     */
    public final void pickRingtone(int requestCode, Uri uri) {

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                getString(R.string.settings_pick_ringtone));

        if (uri == null || "za.co.rain.raintalksilence".equals(uri.toString())) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
        } else {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
        }

        startActivityForResult(intent, requestCode);
    }

    /**
     * Reloads notification settings
     */
    public final void applyNotificationSettings(boolean isGroup) {
        if (isGroup) {
            Uri ringtone = ApplicationSettings.getGroupMessageTone();
            boolean vibrate = ApplicationSettings.getBooleanSetting("groupMessageVibrateSettingValue", true);
            if (NotificationEngine.isSilentSound(ringtone)) {
                ringtone = null;
            }
            NotificationEngine.createMessageChannel(this, true, vibrate, ringtone);
        } else {
            Uri ringtone = ApplicationSettings.getMessageTone();
            boolean vibrate = ApplicationSettings.isMessageVibrateEnabled();
            if (NotificationEngine.isSilentSound(ringtone)) {
                ringtone = null;
            }
            NotificationEngine.createMessageChannel(this, false, vibrate, ringtone);
        }
    }

    /**
     * Switch clicks store the state the switch has already taken, and item clicks flip the switch
     * first. Both then rebuild the channel so the vibration change applies.
     */
    public void onGroupMessageVibrateSwitchClick(View v) {
        ApplicationSettings.putBooleanSetting("groupMessageVibrateSettingValue", binding.switch1.isChecked());
        applyNotificationSettings(true);
    }

    public void onGroupMessageVibrateItemClick(View v) {
        boolean flag = binding.switch1.isChecked();
        binding.switch1.setChecked(!flag);
        ApplicationSettings.putBooleanSetting("groupMessageVibrateSettingValue", binding.switch1.isChecked());
        applyNotificationSettings(true);
    }

    public void onMessageVibrateSwitchClick(View v) {
        ApplicationSettings.putBooleanSetting("messageVibrateSettingValue", binding.switch2.isChecked());
        applyNotificationSettings(false);
    }

    public void onMessageVibrateItemClick(View v) {
        boolean vibrate = binding.switch2.isChecked();
        binding.switch2.setChecked(!vibrate);
        ApplicationSettings.putBooleanSetting("messageVibrateSettingValue", binding.switch2.isChecked());
        applyNotificationSettings(false);
    }

    public void onGroupMessageSoundItemClick(View v) {
        pickRingtone(REQUEST_GROUP_MSG_TONE, ApplicationSettings.getGroupMessageTone());
    }

    public void onMessageSoundItemClick(View v) {
        pickRingtone(REQUEST_MESSAGE_TONE, ApplicationSettings.getMessageTone());
    }

    /**
     * Mute-all only saves the flag and rebuilds no channel.
     */
    public void onMuteAllNotificationsItemSwitchClick(View v) {
        boolean flag = binding.switch3.isChecked();
        ApplicationSettings.putBooleanSetting("muteAllNotifications", flag);
    }

    public void onMuteAllNotificationsItemClick(View v) {
        boolean flag = binding.switch3.isChecked();
        binding.switch3.setChecked(!flag);
        ApplicationSettings.putBooleanSetting("muteAllNotifications", binding.switch3.isChecked());
    }

    /**
     * Resolves a label for a tone. The silence marker maps to the silent title, and a URI that
     * RingtoneManager resolves gives that ringtone's title. A null URI or an unresolvable tone
     * falls back to the default title.
     */
    public final String getRingtoneTitle(Uri uri) {
        if (uri != null) {
            if ("za.co.rain.raintalksilence".equals(uri.toString())) {
                return getString(R.string.item_ringtone_silent_title);
            }

            Ringtone ringtone = RingtoneManager.getRingtone(this, uri);

            if (ringtone != null) {
                return ringtone.getTitle(this);
            }
        }
        return getString(R.string.item_ringtone_default_title);
    }
}
