/*
 * Each task's step selects one move of the terms-and-conditions flow on TermsEngine. Step 0
 * chooses the engine's starting step from config and the accepted version. Step 2 records the
 * current version as accepted, and the other steps close the setup wizards and set engine step 1.
 */
package app.engine;

import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.config.CertificateManager;

public final class TermsCheckTask implements Runnable {
    public final TermsEngine engine;
    public final int step;

    public TermsCheckTask(TermsEngine engine, int step) {
        this.step = step;
        this.engine = engine;
    }

    @Override
    public void run() {
        switch (step) {
            case 0: {
                TermsEngine engine = this.engine;

                boolean termsEnabled = ConfigUtils.getResources2().getBoolean(2131034151);
                int termsVersion = CertificateManager.getInstance()
                                .getInt("terms_and_conditions_version");
                // Example: terms are enabled and the certificate reports version 3 while the
                // stored accepted version is the default -1, so engine step becomes 3; a
                // certificate value of -1 gives engine step 2 instead.
                if (termsEnabled && termsVersion == -1) {
                    engine.step = 2;
                } else if (termsEnabled && termsVersion != ApplicationSettings
                                .getIntSetting(-1, "currentTermsAndConditionsVersion")) {
                    engine.step = 3;
                } else if (ConfigUtils.getResources2().getInteger(2131427366) > 0) {
                    engine.step = 4;
                } else {
                    // Of the three outcomes, only this branch enables the engine directly; the
                    // others wait for a later task.
                    engine.step = 1;
                    engine.setState(ActiveState.ENABLED);
                }

                engine.updateUI();
                return;
            }
            case 1: {
                TermsEngine engine = this.engine;

                AppModel.hideSetupWizards();
                engine.step = 1;
                engine.updateUI();
                return;
            }
            case 2: {
                TermsEngine engine = this.engine;

                // Stores the version now reported, so the version comparison in step 0 matches on
                // the next run.
                ApplicationSettings.putIntSetting(
                        CertificateManager.getInstance()
                                .getInt("terms_and_conditions_version"),
                        "currentTermsAndConditionsVersion");
                if (ConfigUtils.getResources2().getInteger(2131427366) > 0) {
                    engine.step = 4;
                    engine.updateUI();
                } else {
                    AppModel.hideSetupWizards();
                    engine.setState(ActiveState.ENABLED);
                }
                return;
            }
            case 3:
                engine.step = 1;
                AppModel.hideSetupWizards();
                engine.setState(ActiveState.ENABLED);
                return;
            // Unlike step 3, the default case neither sets ENABLED nor refreshes the UI.
            default:
                engine.step = 1;
                AppModel.hideSetupWizards();
        }
    }
}
