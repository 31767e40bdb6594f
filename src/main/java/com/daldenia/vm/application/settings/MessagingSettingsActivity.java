/*
 * Shows the messaging settings rows through SettingsBinding and saves each change. Boolean
 * preferences go through ApplicationSettings under string keys, while the values keyed 2002 and
 * 2018 live in the user agent's settings. Every onResume calls refreshSettings, which shows or
 * hides each row from a profile flag and reloads the stored values into the views. Each toggle has
 * two handlers: the row click flips the switch itself and then saves, while the switch click saves
 * the state the switch has already taken. Handlers that touch user agent settings return early
 * while no user agent exists.
 */
package com.daldenia.vm.application.settings;

import com.daldenia.vm.application.R;

import app.ui.settings.SettingsInputConfirmListener;

import app.ui.binding.SettingsBinding;

import app.sms.SmsManagerProvider;

import android.app.AlertDialog;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;

import com.daldenia.rcssdk.RcsUseragent;

import app.messaging.NativeMessaging;

import app.ui.base.BaseAppActivity;

import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;

import app.util.ParcelLogUtils;

import app.engine.UserAgentManager;

import app.compat.ContextColors;

import app.common.ObjectPair;

import app.ui.settings.GroupMmsClickListener;

/**
 * Activity for messaging related settings
 */
public class MessagingSettingsActivity extends BaseAppActivity {
    /**
     * Assigned in onCreate. Every handler and refreshSettings dereference it, so none of them may
     * run before onCreate.
     */
    public SettingsBinding binding;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.messaging_settings_activity);
        setupToolbar(R.id.popup_frame);
    }

    /**
     * Opens an edit dialog prefilled with setting 2002, with the cursor placed at the end. Saving
     * is handed to SettingsInputConfirmListener, which receives the field and the user agent;
     * Cancel only closes the dialog.
     */
    public void onDisplayNameItemClick(View v) {
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent == null) {
            return;
        }
        AlertDialog.Builder dialog = ParcelLogUtils.createAlertDialog(this, R.string.settings_dialog_title1, 0, false, R.style.SettingsDialogTheme);

        LayoutInflater inflater = LayoutInflater.from(this);
        View settingCell = inflater.inflate(R.layout.settings_dialog_cell, null, false);
        AppCompatEditText value = settingCell.findViewById(R.id.cell_value);
        value.setTextColor(ContextColors.getColor(this, R.color.blue));
        value.setHintTextColor(ContextColors.getColor(this, R.color.blue));

        String displayName = useragent.mSettings.getString(2002);
        // An empty or null stored name leaves the field blank, so its hint shows instead.
        if (!TextUtils.isEmpty(displayName)) {
            value.setText(displayName);
            value.setSelection(displayName.length());
        }

        dialog.setView(settingCell)
                .setPositiveButton(R.string.dialog_button_ok,
                        new SettingsInputConfirmListener(this, value,
                                useragent, 0))
                .setNegativeButton(R.string.dialog_button_cancel, null);

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    public static final int DEFAULT_VALUE = 0;

    /**
     * Row click: flips switch3 and stores the new state as 1 for on and 0 for off. Example: if the
     * switch was off (mode false), it becomes on and 1 is stored; if it was on, it becomes off and
     * 0 is stored.
     */
    public void onReadReceiptsItemClick(View v) {
        if (UserAgentManager.getUseragent() == null) {
            return;
        }
        boolean mode = binding.switch3.isChecked();
        binding.switch3.setChecked(!mode);
        UserAgentManager.getUseragent().mSettings.setValue(2018, mode ? 0 : 1);
    }

    /**
     * Switch click: the switch has already toggled itself, so its current state is stored
     * directly, 1 when checked.
     */
    public void onReadReceiptsSwitchItemClick(View v) {
        if (UserAgentManager.getUseragent() == null) {
            return;
        }
        boolean mode = binding.switch3.isChecked();
        UserAgentManager.getUseragent().mSettings.setValue(2018, mode ? 1 : 0);
    }

    /**
     * The ObjectPair is given to both radio listeners before the dialog exists. Its second field
     * is filled with the shown dialog afterwards, so the listeners get the dialog through the
     * pair.
     */
    public void onGroupChatItemClick(View v) {
        ObjectPair dialog = new ObjectPair(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = View.inflate(this, R.layout.settings_dialog_radiobutton, null);

        RadioButton option1Button = layout.findViewById(R.id.tech_option1);
        RadioButton option2Button = layout.findViewById(R.id.tech_option2);

        option1Button.setOnClickListener(new GroupMmsClickListener(dialog, 0));
        option2Button.setOnClickListener(new GroupMmsClickListener(dialog, 1));

        // Option 2 starts checked when group MMS is enabled and option 1 otherwise, so exactly one
        // radio button is selected.
        boolean checked = ApplicationSettings.isGroupMmsEnabled();
        option2Button.setChecked(checked);
        option1Button.setChecked(!checked);

        dialog.second = builder.setView(layout)
                .setTitle(R.string.groupchat_technology)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    /**
     * Follows the same row and switch pattern as the read receipts handlers, but saves a boolean
     * preference. The saved value is read back from switch4 after it has been flipped.
     */
    public void onTypingIndicatorItemClick(View v) {
        boolean flag = binding.switch4.isChecked();
        binding.switch4.setChecked(!flag);
        ApplicationSettings.putBooleanSetting("typingIndicatorsSettingValue", binding.switch4.isChecked());
    }

    public void onTypingIndicatorSwitchItemClick(View v) {
        boolean flag = binding.switch4.isChecked();
        ApplicationSettings.putBooleanSetting("typingIndicatorsSettingValue", flag);
    }

    /**
     * The MMS auto-download handlers (switch1) and the roaming auto-download handlers (switch2)
     * follow the same flip-then-save and save-current pairing.
     */
    public void onAutoDownloadMmsItemClick(View v) {
        boolean flag = binding.switch1.isChecked();
        binding.switch1.setChecked(!flag);
        ApplicationSettings.putBooleanSetting("autoDownloadMmsSettingValue", binding.switch1.isChecked());
    }

    public void onAutoDownloadMmsSwitchClick(View v) {
        boolean flag = binding.switch1.isChecked();
        ApplicationSettings.putBooleanSetting("autoDownloadMmsSettingValue", flag);
    }

    public void onAutoDownloadMmsWhenRoamingItemClick(View v) {
        boolean flag = binding.switch2.isChecked();
        binding.switch2.setChecked(!flag);
        ApplicationSettings.putBooleanSetting("autoDownloadMmsWhenRoamingSettingValue", binding.switch2.isChecked());
    }

    public void onAutoDownloadMmsWhenRoamingSwitchClick(View v) {
        boolean flag = binding.switch2.isChecked();
        ApplicationSettings.putBooleanSetting("autoDownloadMmsWhenRoamingSettingValue", flag);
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
        refreshSettings();
    }

    /**
     * Each row's visibility comes from a profile hide flag read with a default of true. A row
     * therefore stays hidden unless the profile sets its flag to false. Stored values are loaded
     * only into the rows that become visible.
     */
    public final void refreshSettings() {
        // Group SMS / group MMS
        if (!ProfileUtils.getBoolean2("hide_group_chat_technology_setting", true)) {
            boolean enableGroupMms = false;

            NativeMessaging.getInstance();
            // The group technology row also needs the carrier config, read from the SMS manager
            // for SubscriptionManager.INVALID_SUBSCRIPTION_ID, to report enableGroupMms. A null
            // config counts as false and hides the row.
            SmsManager smsManager = SmsManagerProvider.getSmsManager(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
            Bundle config = smsManager.getCarrierConfigValues();
            if ((config != null && config.getBoolean("enableGroupMms"))) {
                enableGroupMms = true;
            }

            if (enableGroupMms) {
                // The label names the active technology: group MMS when that setting is on, group
                // SMS otherwise.
                if (ApplicationSettings.isGroupMmsEnabled()) {
                    binding.label2.setText(R.string.groupchat_technology_gmms);
                } else {
                    binding.label2.setText(R.string.groupchat_technology_gsms);
                }
                binding.row5.setVisibility(View.VISIBLE);
            } else {
                binding.row5.setVisibility(View.GONE);
            }
        } else {
            binding.row5.setVisibility(View.GONE);
        }

        // AutoDownloadMms
        if (!ProfileUtils.getBoolean2("hide_auto_download_mms_settings", true)) {
            // Defaults when nothing is stored: auto-download is on and roaming auto-download is
            // off.
            binding.switch1.setChecked(ApplicationSettings.getBooleanSetting("autoDownloadMmsSettingValue", true));
            binding.switch2.setChecked(ApplicationSettings.getBooleanSetting("autoDownloadMmsWhenRoamingSettingValue", false));
            binding.row1.setVisibility(View.VISIBLE);
            binding.row2.setVisibility(View.VISIBLE);
        } else {
            binding.row1.setVisibility(View.GONE);
            binding.row2.setVisibility(View.GONE);
        }

        updateDisplayName();

        // Typing Indicator
        if (!ProfileUtils.getBoolean2("hide_typing_indicators_setting", true)) {
            // Typing indicators default to on when nothing is stored.
            boolean flag = ApplicationSettings.getBooleanSetting("typingIndicatorsSettingValue", true);
            binding.switch4.setChecked(flag);
            binding.row4.setVisibility(View.VISIBLE);
        } else {
            binding.row4.setVisibility(View.GONE);
        }

        // Read receipts

        if (ProfileUtils.getBoolean2("hide_read_receipts_setting", true)) {
            binding.row6.setVisibility(View.GONE);
        } else {
            RcsUseragent useragent = UserAgentManager.getUseragent();
            // Without a user agent, switch3 keeps its previous state, but the row is still shown.
            if (useragent != null) {
                binding.switch3.setChecked(useragent.mSettings.getInt(2018) == 1);
            }
            binding.row6.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows row3 with the stored name from setting 2002, or a hint string when the name is empty.
     * With no user agent the label keeps whatever text it already had.
     */
    public final void updateDisplayName() {
        if (ProfileUtils.getBoolean2("hide_display_name_settings", true)) {
            binding.row3.setVisibility(View.GONE);
            return;
        }

        // Make sure the row is visible.
        binding.row3.setVisibility(View.VISIBLE);
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent != null) {
            String name = useragent.mSettings.getString(2002);

            if (TextUtils.isEmpty(name)) {
                binding.label1.setText(R.string.display_name_setting_hint);
            } else {
                binding.label1.setText(name);
            }
        }
    }
}
