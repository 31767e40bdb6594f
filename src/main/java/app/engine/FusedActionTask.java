/*
 * Runs one page action of AlarmLocationEngine, chosen by the code passed in. Code 0 restarts
 * location updates, 1 re-checks through onResume, and 2 only hides the setup wizards. Any other
 * value stops waiting, switches ClientEnabled off and hides the wizards.
 */
package app.engine;

import androidx.annotation.NonNull;

import app.rcs.ApplicationSettings;

public final class FusedActionTask implements Runnable {

    public final AlarmLocationEngine engine;
    public final int action;

    public FusedActionTask(@NonNull AlarmLocationEngine engine, int action) {
        this.action = action;
        this.engine = engine;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                AlarmLocationEngine engine = this.engine;
                // Stopping first clears updatesRequested; otherwise startLocationUpdates would
                // return without requesting again.
                engine.stopLocationUpdates();
                engine.startLocationUpdates();
                break;
            }
            case 1:
                engine.onResume();
                break;
            case 2:
                engine.getClass();
                AppModel.hideSetupWizards();
                break;
            default:
                engine.stopListening();
                ApplicationSettings.putBooleanSetting("ClientEnabled", false);
                AppModel.hideSetupWizards();
        }
    }
}
