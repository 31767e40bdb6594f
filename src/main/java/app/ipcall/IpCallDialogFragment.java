/*
 * Shows a localized DTMF message followed by the string from the arguments, with OK and cancel
 * buttons that pass the call id to ConfirmDialogListener with 0 and 1 respectively.
 */
package app.ipcall;

import com.daldenia.vm.application.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.util.ParcelLogUtils;

public class IpCallDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when no arguments were set; a missing dtmf key is null and is
        // appended as the text "null".
        String ipcallCallId = requireArguments().getString("za.co.rain.raintalk.ipcall_call_id");
        String dtmf = requireArguments().getString("za.co.rain.raintalk.ipcall_dtmf_str");
        String message = getString(R.string.ipcall_accept_dtmf_message) + dtmf;

        AlertDialog.Builder builder = ParcelLogUtils.createAlertDialogBuilder(
                R.style.Theme_AppCompat_Dialog, getActivity(), false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ipcall_ok, new ConfirmDialogListener(
                ipcallCallId, 0));
        builder.setNegativeButton(R.string.ipcall_cancel, new ConfirmDialogListener(
                ipcallCallId, 1));

        return builder.create();
    }
}
