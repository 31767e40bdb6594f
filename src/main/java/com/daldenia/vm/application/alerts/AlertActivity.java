/*
 * Shows a single alert dialog chosen by the ALERT_INTENT_EXTRA_TYPE extra, both when the activity
 * is created and when it receives a new intent. Types 3 to 6 each build a dialog whose OK button
 * goes to AlertDismissListener. Type 99 closes the current dialog and the activity, and any other
 * value is logged and ends the activity. The dialog field holds the current dialog so that a later
 * intent can dismiss it.
 */
package com.daldenia.vm.application.alerts;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.R;

import app.ui.base.UpdateActivity;

import app.util.ParcelLogUtils;

import dialogs.AlertDismissListener;

public class AlertActivity extends UpdateActivity {
    /**
     * Holds the last dialog created by showAlert, and is null until the first one is shown.
     */
    public AlertDialog dialog = null;

    /**
     * Types 3 and 4 inflate their own layout with a message that names the app, and types 5 and 6
     * are message-only dialogs. A missing extra arrives as -1 and takes the unknown-type branch,
     * which finishes the activity.
     */
    public final void showAlert(final int type) {
        if (type == 3) {
            final View view = View.inflate(this, R.layout.dialog_number_unavailable, null);
            final TextView textView = view.findViewById(R.id.alert_number_unavailable_message);
            textView.setText(getString(R.string.app_number_unavailable, getString(R.string.app_name)));
            final AlertDialog.Builder builder = ParcelLogUtils.createAlertDialog(this, R.string.app_name, 0, false, 2131951912);
            this.dialog = builder.setView(view).setPositiveButton(getString(R.string.app_dialog_ok), new AlertDismissListener(this)).create();
            this.dialog.show();
        } else if (type == 4) {
            final View view = View.inflate(this, R.layout.dialog_emergency_call, null);
            final TextView textView = view.findViewById(R.id.alert_emergency_call_message);
            textView.setText(getString(R.string.app_emergency_call_not_allowed, getString(R.string.app_name)));
            final AlertDialog.Builder builder = ParcelLogUtils.createAlertDialog(this, R.string.app_emergency, 0, false, 2131951912);
            this.dialog = builder.setView(view).setPositiveButton(getString(R.string.app_dialog_ok), new AlertDismissListener(this)).create();
            this.dialog.show();
        } else if (type == 5) {
            final AlertDialog.Builder builder = ParcelLogUtils.createAlertDialogBuilder(2131951963, this, true);
            builder.setMessage(getString(R.string.app_call_dropped));
            builder.setPositiveButton(R.string.app_dialog_ok, new AlertDismissListener(this));
            this.dialog = builder.create();
            this.dialog.show();
        } else if (type == 6) {
            final AlertDialog.Builder builder = ParcelLogUtils.createAlertDialogBuilder(2131951963, this, true);
            // The call-failed text is formatted with a second string resource as its argument.
            builder.setMessage(getString(R.string.app_call_failed, getString(2131886231)));
            builder.setPositiveButton(R.string.app_dialog_ok, new AlertDismissListener(this));
            this.dialog = builder.create();
            this.dialog.show();
        } else if (type == 99) {
            // The dialog is dismissed before finish, so it is not left attached to a finishing
            // activity.
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            this.finish();
        } else {
            RcsLog.e("AlertActivity", "Received unknown alert type %d", type);
            this.finish();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the value used when the launching intent carries no type.
        this.showAlert(this.getIntent().getIntExtra("ALERT_INTENT_EXTRA_TYPE", -1));
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        // The same activity is reused for a new alert, and the old dialog is dismissed before
        // its reference is overwritten.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.showAlert(intent.getIntExtra("ALERT_INTENT_EXTRA_TYPE", -1));
    }
}
