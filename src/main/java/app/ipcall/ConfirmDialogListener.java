/*
 * Dialog button listener that reports a call confirmation to CallManager for the stored number.
 * The outcome comes from the value given at construction, not from the button that was clicked: 0
 * confirms, and any other value declines and also cancels the dialog.
 */
package app.ipcall;

import android.content.DialogInterface;

import app.engine.CallManager;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int which;
    public final String number;

    public ConfirmDialogListener(String id, int result) {
        this.which = result;
        this.number = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.which) {
            case 0:
                CallManager.confirmCall(number, true);
                return;
            default:
                CallManager.confirmCall(number, false);
                dialog.cancel();
        }
    }
}
