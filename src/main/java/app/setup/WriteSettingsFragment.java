package app.setup;

import android.content.Intent;

/**
 * A wizard step that sends the user to a system settings page of this app (modify system
 * settings, usage access) and checks the result when he comes back.
 */
public abstract class WriteSettingsFragment extends PermissionWizardFragment {

    /** The settings page of the action, opened for this app. */
    public final Intent createSettingsIntent(String action) {
        // Final, so subclasses choose only the action passed in, not how the intent is built.
        return createAppSettingsIntent(action);
    }
}
