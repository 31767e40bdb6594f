/*
 * Runs one autoconfiguration step on a ConfigurationEngineAcs, chosen by the integer passed at
 * construction, so each user action or SDK event can be posted as a Runnable. Most steps set the
 * controller's uiState, read user input from setup wizard metadata strings, and start or feed the
 * running autoconfiguration. Steps 0 to 10 have fixed meanings, and most of them end with
 * updateUI. Any other value clears pending state, restarts configuration and shows a toast.
 */
package app.engine;

import android.os.Bundle;

import androidx.fragment.app.FileUtils;

import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;
import app.ui.toast.ToastHelper;
import maps.ContactUtils;

import com.daldenia.rcssdk.RcsAutoconfiguration;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;

public final class AutoconfigStep implements Runnable {

  public final int step;
  public final ConfigurationEngineAcs controller;

  public AutoconfigStep(ConfigurationEngineAcs controller, int step) {
    this.step = step;
    this.controller = controller;
  }

  @Override
  public final void run() {
    switch (step) {
      // Step 0 applies the received configuration. Only while the controller is ACTIVE does it
      // judge the result: it enables the engine and the connection monitor if the user agent is
      // now configured, and otherwise sets ERROR with code 3.
      case 0: {
        controller.processReceivedConfiguration();
        if (controller.state == ActiveState.ACTIVE) {
          if (UserAgentManager.isUseragentConfigured()) {
            controller.setState(ActiveState.ENABLED);
            FileUtils.x("success", new Bundle());
            controller.connectionMonitor.setEnabled(true);
          } else {
            controller.uiState = AutoconfigState2.ERROR;
            controller.errorCode = 3;
          }
          controller.updateUI();
        }
        break;
      }

      case 1: {
        controller.uiState = AutoconfigState2.LOGIN;
        controller.updateUI();
        break;
      }

      // Step 2 takes the basic-auth credentials and device name the user entered, then reruns
      // configuration with them in a fresh params object.
      case 2: {
        controller.basicAuthUsername = ContactUtils.getMetaDataString("SetupWizardController_USERNAME");
        controller.friendlyDeviceName = ContactUtils.getMetaDataString("SetupWizardController_NICK");
        controller.basicAuthPassword = ContactUtils.getMetaDataString("SetupWizardController_PASSWORD");
        // the device name is cut to 30 characters
        String nick = controller.friendlyDeviceName;
        // A 42-character name keeps its first 30 characters, while null or shorter names stay
        // unchanged.
        if (nick != null && nick.length() > 30) {
          controller.friendlyDeviceName = controller.friendlyDeviceName.substring(0, 30);
        }
        controller.uiState = AutoconfigState2.WAITING;
        RcsAutoconfiguration.ConfigurationParams params = new RcsAutoconfiguration.ConfigurationParams();
        params.basicAuthorizationUsername = controller.basicAuthUsername;
        params.basicAuthorizationPassword = controller.basicAuthPassword;
        params.friendlyDeviceName = controller.friendlyDeviceName;
        controller.runConfiguration(false, params);
        controller.updateUI();
        break;
      }

      // Step 3 cancels the run. Monitoring stops and pending state is dropped before the return to
      // the initial state, so the reset view is drawn last.
      case 3: {
        controller.connectionMonitor.setEnabled(false);
        controller.clearPendingState();
        controller.resetToInitialState();
        controller.updateUI();
        break;
      }

      // Step 4 acts only while the automatic PIN page is shown; in any other state it does
      // nothing, so a late event cannot overwrite another screen.
      case 4: {
        if (controller.uiState == AutoconfigState2.AUTOPIN) {
          controller.uiState = AutoconfigState2.ERROR;
          controller.errorCode = 4;
          controller.clearPendingState();
          controller.updateUI();
        }
        break;
      }

      // Step 5 picks the first page. The manual page wins if either the resource flag or the
      // ac_show_uri_input preference is set. The MSISDN page comes next. Otherwise configuration
      // starts at once with default settings.
      case 5: {
        ConfigUtils.getOtpMode();
        boolean isManualPreferred = ProfileUtils.getBoolean2("ac_show_uri_input", false);

        /* show manual configuration page if configured */
        if (ConfigUtils.getResources2().getBoolean(2131034120)
            || isManualPreferred) {
          controller.uiState = AutoconfigState2.MAN;
        } else {

          /* display MSISDN page if configured */
          if (ConfigUtils.getResources2().getBoolean(2131034115)) {
            controller.uiState = AutoconfigState2.MSISDN;

            /* display MSISDN page after an error */
          } else if (controller.uiState == AutoconfigState2.ERROR
              && ConfigUtils.getOtpMode() != 4) {
            controller.uiState = AutoconfigState2.MSISDN;
            /* use ACS defaults */
          } else {
            controller.uiState = AutoconfigState2.WAITING;
            controller.startConfiguration(false);
          }
        }
        controller.updateUI();
        break;
      }

      case 6: {
        controller.uiState = AutoconfigState2.WAITING;
        controller.updateUI();
        controller.startConfiguration(false);
        break;
      }

      case 7: {
        String manualSrc = ContactUtils.getMetaDataString("SetupWizardController_MANUAL_SRC");
        ApplicationSettings.putStringSetting("AutoconfigManualSource", manualSrc);
        controller.uiState = AutoconfigState2.WAITING;
        controller.startConfiguration(false);
        controller.updateUI();
        break;
      }


      // Step 8 saves the entered number. With no run in progress it starts one; otherwise it
      // passes getMsisdn(false) to the running autoconfiguration.
      case 8: {
        String userMsisdn = ContactUtils.getMetaDataString("SetupWizardController_MSISDN");
        ApplicationSettings.putStringSetting("AutoconfigMsisdn", userMsisdn);
        if (controller.autoconfiguration == null) {
          controller.startConfiguration(false);
        } else {
          String msisdn = ConfigurationEngineAcs.getMsisdn(false);
          controller.autoconfiguration.setMsisdn(msisdn);
        }
        break;
      }

      // Step 9 submits a PIN or a password. The metadata key follows whichever of the two pages is
      // shown, and any other state is only logged.
      case 9: {
        if (controller.uiState != AutoconfigState2.PIN && controller.uiState != AutoconfigState2.PASSWORD) {
          RcsLog.e("ConfigurationEngineACS", "STEP_PIN wrong AC state: %s", controller.uiState);
        } else {
          String autoConfigKey = controller.uiState == AutoconfigState2.PIN
              ? "SetupWizardController_PIN" : "SetupWizardController_PASSWORD";

          String pinValue = ContactUtils.getMetaDataString(autoConfigKey);

          // Without a running autoconfiguration the value is dropped and the state is kept.
          // Otherwise attemptCount is incremented before the value is sent and the UI waits.
          if (controller.autoconfiguration != null) {
            controller.attemptCount++;
            controller.autoconfiguration.setPin(pinValue);
            controller.uiState = AutoconfigState2.WAITING;
            controller.updateUI();
          }
        }
        break;
      }

      case 10: {
        controller.clearPendingState();
        controller.uiState = AutoconfigState2.MSISDN;
        controller.updateUI();
        break;
      }

      // Any unknown step number lands here. Pending state is cleared and configuration restarts
      // before the toast appears.
      default: {
        controller.clearPendingState();
        controller.startConfiguration(false);
        controller.uiState = AutoconfigState2.WAITING;
        ToastHelper.showToast(RcsApplication.instance.getApplicationContext(), 2131886157);
        controller.updateUI();
      }
    }
  }
}
