/*
 * Dispatches clicks for the default messaging step by action code. Action 0 requests the default
 * SMS role for a fixed package. Action 1 records the step as shown and goes back. Action 2
 * requests the fragment's missing permissions. Any other action requests the role with a null
 * package.
 */
package app.setup;

import android.view.View;

import app.messaging.NativeMessaging;
import app.rcs.ApplicationSettings;

public final class DefaultMessagingClickListener implements View.OnClickListener {

    public final int action;
    public final DefaultMessagingFragment fragment;

    public DefaultMessagingClickListener(DefaultMessagingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: /* Request Default */
                // DefaultMessagingFragment overrides no onActivityResult; it re-evaluates in
                // onResume when the system screen returns.
                fragment.startActivityForResult(NativeMessaging.createDefaultSmsIntent(fragment.requireContext(), "com.example.messenger"), 1504);
                break;
            case 1: /* Skip default */
                ApplicationSettings.putBooleanSetting("DefaultMessagingAppWizardShown", true);
                ApplicationSettings.putBooleanSetting("DefaultMsgQueryNotShownInThisStart", false);
                fragment.requireActivity().onBackPressed();
                break;
            case 2: /* Request permissions */
                fragment.requestPermissions(fragment.missingPermissions, 1501);
                break;
            default:
                fragment.startActivityForResult(NativeMessaging.createDefaultSmsIntent(fragment.requireContext(), null), 1504);
                break;
        }
    }
}
