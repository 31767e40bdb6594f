/*
 * Shows the name of CallManager.secondaryCall in one text view, refreshed on each call state
 * change and cleared when there is no secondary call. Telecom-backed calls use their own
 * getDisplayName. For other calls the name is built here from the original number: the conference
 * or unknown label when the number is empty, and the looked-up contact otherwise.
 */
package app.ipcall;

import com.daldenia.vm.application.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.contacts.ContactLookup;
import app.contacts.ContactNames;
import app.engine.CallManager;
import com.daldenia.rcssdk.RcsCall;

public class CallerNameFragment extends CallControlsFragmentBase {
    public TextView nameView;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_caller_name, container, false);
        nameView = fragmentView.findViewById(R.id.caller_name);

        return fragmentView;
    }

    @Override
    public final void onCallStateChanged() {
        CallWrapper call = CallManager.secondaryCall;

        if (call != null) {
            // TelecomCallAdapter supplies its own display name. The branch below repeats the RCS
            // naming but uses ContactLookup.lookup instead of resolve.
            if (call instanceof TelecomCallAdapter) {
                nameView.setText(call.getDisplayName(requireContext()));
            } else {
                Context context = requireContext();
                boolean isConference = call.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE;
                String originalMsisdn = call.getOriginalMsisdn();
                nameView.setText(TextUtils.isEmpty(originalMsisdn)
                    ? context.getString(isConference
                    ? R.string.conference_call_contact_name
                    : R.string.unknown_contact_name)
                    : ContactNames.getDisplayName(ContactLookup.lookup(originalMsisdn), call));
            }
        } else {
            nameView.setText("");
        }
    }
}
