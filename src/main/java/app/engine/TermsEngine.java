/*
 * Decides whether the terms-and-conditions or welcome pages must show, and builds the page for the
 * current step. setEnabled sets ACTIVE or ENABLED from stored settings and the service's terms
 * version. getUiModel returns a page only while ACTIVE. It picks the mode and buttons from step,
 * which this class never writes, and binds them to TermsCheckTask actions 0 to 4.
 */
package app.engine;

import app.config.CertificateManager;
import app.ipcall.DelayedTask;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.setup.PageMode;
import app.setup.PageModel;
import app.common.ButtonConfig;

public final class TermsEngine extends BaseEngine {
    public int step;

    @Override
    public final PageModel getUiModel() {
        if (super.state != ActiveState.ACTIVE) {
            return null;
        } else {
            PageModel model = new PageModel();
            model.closable = true;
            // Step 1 is a splash page whose timeout runs TermsCheckTask 0. Its mode depends on the
            // same boolean resource that turns on the terms check in setEnabled.
            if (this.step == 1) {
                if (ConfigUtils.getResources2().getBoolean(2131034151)) {
                    model.mode = PageMode.WAITING_TERMS_AND_CONDITIONS;
                } else {
                    model.mode = PageMode.SPLASH;
                }

                model.cancelable = false;
                model.tag = this.getDrawableId("bg_splash");
                model.imageResId = this.getDrawableId("ic_splash_logo");
                if (ConfigUtils.getResources2().getBoolean(2131034159)) {
                    model.title = this.getStringRes(2131886230);
                }

                model.timeoutAction = new TermsCheckTask(this, 0);
            } else if (this.step == 2) {
                model.mode = PageMode.ERROR;
                model.title = this.getStringRes(2131886147);
                model.message = this.getStringRes(2131886146);
                String closeLabel = this.getStringRes(2131886532);
                DelayedTask closeTask = new DelayedTask(8);
                model.secondButton = new ButtonConfig(0, closeTask, closeLabel);
                String retryLabel = this.getStringRes(2131886587);
                TermsCheckTask retryTask = new TermsCheckTask(this, 1);
                model.firstButton = new ButtonConfig(0, retryTask, retryLabel);
            } else if (this.step == 3) {
                model.mode = PageMode.TERMS_AND_CONDITIONS;
                TermsCheckTask acceptTask = new TermsCheckTask(this, 2);
                model.firstButton = new ButtonConfig(0, acceptTask, "");
            } else {
                model.mode = PageMode.TUTORIAL;
                TermsCheckTask firstTask = new TermsCheckTask(this, 3);
                model.firstButton = new ButtonConfig(0, firstTask, "");
                TermsCheckTask secondTask = new TermsCheckTask(this, 4);
                model.secondButton = new ButtonConfig(0, secondTask, "");
            }

            return model;
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            if (ConfigUtils.getResources2().getBoolean(2131034151)) {
                boolean firstInstall = ApplicationSettings.isAppFirstInstall();
                int currentVersion = ApplicationSettings.getIntSetting(-1, "currentTermsAndConditionsVersion");
                int serviceVersion = CertificateManager.getInstance().getInt("terms_and_conditions_version");
                // Terms show on a first install with no stored version, or on a later start when
                // the service reports a positive version that differs from the stored one.
                // Example: stored 3 and service 4 gives ACTIVE, while service 0 falls through to
                // the welcome check.
                if (currentVersion == -1 && firstInstall || !firstInstall && serviceVersion > 0 && currentVersion != serviceVersion) {
                    this.setState(ActiveState.ACTIVE);
                    return;
                }
            }

            // The setting defaults to true when absent, so the engine is ACTIVE unless
            // DoNotShowWelcomeWizard was stored as false.
            if (!ApplicationSettings.getBooleanSetting("DoNotShowWelcomeWizard", true)) {
                this.setState(ActiveState.ENABLED);
            } else {
                this.setState(ActiveState.ACTIVE);
            }
        } else {
            this.setState(ActiveState.DISABLED);
        }

    }
}
