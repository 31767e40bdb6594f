package dialogs;

import android.app.Dialog;
import android.telecom.Call;
import android.telecom.PhoneAccountHandle;
import android.view.View;

import com.daldenia.dialler.nativeintegration.integration.NativeCallService;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.telecom.CallHandle;

/**
 * A SIM row of the SIM picker sheet: hands the chosen phone account to the call that waits for
 * one, marks the choice as made and closes the sheet.
 */
public final class SimChoiceListener implements View.OnClickListener {
    public final AtomicBoolean chosen;
    public final List<PhoneAccountHandle> accounts;
    public final Dialog dialog;
    public final int index;

    public SimChoiceListener(AtomicBoolean chosen, List<PhoneAccountHandle> accounts, Dialog dialog, int index) {
        this.chosen = chosen;
        this.accounts = accounts;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // An index past the list only closes the sheet; the dismiss listener then gives the
        // waiting call up.
        if (index < accounts.size()) {
            PhoneAccountHandle account = accounts.get(index);
            // Every call waiting for an account gets this same SIM.
            for (CallHandle handle : NativeCallService.activeCalls.values()) {
                if (handle.call.getState() == Call.STATE_SELECT_PHONE_ACCOUNT) {
                    // false: the choice is not saved as the default account.
                    handle.call.phoneAccountSelected(account, false);
                    // Set only when a call took the account. Otherwise dismissing ends the waiting
                    // calls.
                    chosen.set(true);
                }
            }
        }
        dialog.dismiss();
    }
}
