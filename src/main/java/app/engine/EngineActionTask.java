/*
 * Runs one button action from the SystemLocationEngine page, chosen by the code passed in. Code 0
 * re-checks through onResume, and 1 only hides the setup wizards. Any other value stops waiting,
 * switches the ClientEnabled setting off and hides the wizards.
 */
package app.engine;

import androidx.annotation.NonNull;

import app.rcs.ApplicationSettings;

public final class EngineActionTask implements Runnable {

    public final SystemLocationEngine engine;
    public final int action;

    public EngineActionTask(@NonNull SystemLocationEngine engine, int action) {
        this.action = action;
        this.engine = engine;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                engine.onResume();
                break;
            case 1:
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
