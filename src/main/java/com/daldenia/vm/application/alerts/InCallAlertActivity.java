/*
 * Shows the "in call not allowed" warning for type 1 of the ALERT_INTENT_EXTRA_TYPE extra and
 * plays a beep on the voice-call stream. Type 99 dismisses the dialog and finishes the activity,
 * and any other value is logged and finishes it. A new intent runs the same choice again.
 */
package com.daldenia.vm.application.alerts;

import app.inapp.ActionDialogClickListener;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.R;

import app.ui.base.UpdateActivity;

import app.util.ParcelLogUtils;

public class InCallAlertActivity extends UpdateActivity {
    public AlertDialog dialog = null;
    public static final int TYPE_NONE = 0;

    public final void showAlert(final int type) {
        if (type == 1) {
            // OK is handled by ActionDialogClickListener with code 6 and this activity.
            this.dialog = ParcelLogUtils.createAlertDialog(this, R.string.app_in_call_number, R.string.app_in_call_not_allowed, false, 2131951912)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setPositiveButton(getString(R.string.app_dialog_ok), new ActionDialogClickListener(6, this))
                .create();
            this.dialog.show();
            // Volume 50 is on ToneGenerator's 0 to 100 scale, and the voice-call stream plays the
            // beep through the call audio path.
            final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 50);
            toneG.stopTone();
            toneG.startTone(ToneGenerator.TONE_PROP_BEEP2);
        } else if (type == 99) {
            // The dialog is null when no type-1 alert has been shown yet, so the check avoids
            // dismissing nothing.
            if (this.dialog != null) {
                this.dialog.dismiss();
            }

            this.finish();
        } else {
            RcsLog.e("InCallAlertActivity", "Received unknown alert type %d", type);
            this.finish();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.showAlert(this.getIntent().getIntExtra("ALERT_INTENT_EXTRA_TYPE", -1));
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        this.showAlert(intent.getIntExtra("ALERT_INTENT_EXTRA_TYPE", -1));
    }
}
