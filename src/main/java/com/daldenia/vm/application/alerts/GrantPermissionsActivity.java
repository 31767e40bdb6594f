/*
 * Shows a dialog asking the user to grant permissions, once when the activity is created and again
 * for each new intent. Start goes to ActionDialogClickListener with code 5. Cancel goes to
 * DialogClickListener with code 4 and the "don't show again" checkbox, so the checkbox state can
 * be read when the user cancels. Each call builds and shows a new dialog.
 */
package com.daldenia.vm.application.alerts;

import app.inapp.ActionDialogClickListener;

import app.chat.DialogClickListener;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.vm.application.R;

import app.ui.base.UpdateActivity;

import app.util.ParcelLogUtils;

public class GrantPermissionsActivity extends UpdateActivity {
    public static final int TYPE_NONE = 0;

    public final void showPermissionDialog() {
        final LayoutInflater inflater = this.getLayoutInflater();
        final View checkboxLayout = inflater.inflate(R.layout.dialog_disable_alert, null);
        final AlertDialog.Builder builder
            = ParcelLogUtils.createAlertDialogBuilder(2131951963, this, false)
            .setTitle(R.string.app_name)
            .setIcon(2131689472)
            ;
        final AppCompatTextView telTextView = checkboxLayout.findViewById(R.id.app_disable_tel);
        // The message names the app by formatting the app_name string into app_grant_permissions.
        telTextView.setText(this.getString(R.string.app_grant_permissions, this.getString(
            R.string.app_name)));
        final CheckBox checkBox = checkboxLayout.findViewById(R.id.app_disable_checkbox);
        builder.setView(checkboxLayout);
        builder.setPositiveButton(R.string.app_start, new ActionDialogClickListener(5, this));
        // The checkbox view itself is passed, so the listener can read whether it was ticked at
        // the moment Cancel is pressed.
        builder.setNegativeButton(R.string.app_cancel, new DialogClickListener(this, 4, checkBox));
        final AlertDialog dialog2 = builder.create();
        dialog2.show();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.showPermissionDialog();
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        this.showPermissionDialog();
    }
}
