/*
 * Dialog button listener for the send-to fragment whose effect is fixed at construction by
 * actionType. Values 0, 1 and 2 finish the hosting activity; any other value starts the intent
 * from NativeMessaging.createDefaultSmsIntent for a result.
 */
package app.sendto;

import sendto.SendToFragment;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import app.messaging.NativeMessaging;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int actionType;
    public final SendToFragment host;

    public DialogClickListener(SendToFragment host, int i) {
        this.actionType = i;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionType) {
            case 0:
                this.host.requireActivity().finish();
                return;
            case 1:
                this.host.requireActivity().finish();
                return;
            case 2:
                this.host.requireActivity().finish();
                return;
            default:
                Fragment fragment = this.host;
                // Request code 1101 identifies this launch when the result comes back to the
                // fragment's onActivityResult.
                fragment.startActivityForResult(NativeMessaging.createDefaultSmsIntent(fragment.requireContext(), null), 1101);
                return;
        }
    }
}
