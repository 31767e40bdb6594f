/*
 * Broadcast receiver whose kind selects the action it handles: 0 reacts to a default dialer
 * change, and any other kind to a background data restriction change. Both act only after the
 * permission wizard has been shown and while the engine is not ACTIVE.
 */
package app.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.setup2.PermissionChecker;
import app.rcs.ApplicationSettings;

public final class SystemStateReceiver extends BroadcastReceiver {
    public final int kind;
    public final AutoconfigState engine;

    public SystemStateReceiver(AutoconfigState engine, int kind) {
        super();
        this.kind = kind;
        this.engine = engine;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0: {
                if (("android.telecom.action.DEFAULT_DIALER_CHANGED".equals(intent.getAction())) &&
                        (ApplicationSettings.isPermissionWizardShown()) && (engine.state != ActiveState.ACTIVE)) {
                    engine.updateWizardState(true);
                }
                break;
            }
            default: {
                if (("android.net.conn.RESTRICT_BACKGROUND_CHANGED".equals(intent.getAction())) &&
                        (ApplicationSettings.isPermissionWizardShown()) && (engine.state != ActiveState.ACTIVE)) {
                    boolean dataRestricted = (!PermissionChecker.isBackgroundDataAllowed());
                    // The flag is written only while it is still false. Once a restriction has
                    // been recorded as true it stays true, and an unrestricted result leaves it
                    // false.
                    if (!ApplicationSettings.getBooleanSetting("dataRestrictionWasEnabled", false)) {
                        ApplicationSettings.putBooleanSetting("dataRestrictionWasEnabled", dataRestricted);
                    }
                }
            }
        }
    }
}
