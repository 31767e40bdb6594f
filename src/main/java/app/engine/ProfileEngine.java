package app.engine;

import com.daldenia.rcssdk.RcsAutoconfiguration;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.utils.RcsFields;

import app.rcs.ApplicationSettings;
import app.setup.PageMode;
import app.setup.PageModel;
import callbacks.EngineCallback;

import java.io.File;

/**
 * Configuration engine of clients without an autoconfiguration server: the user agent takes its
 * configuration from the profile bundled with the app. While the profile is not in place the
 * engine is ACTIVE and shows a waiting page; EngineTask kind 1 installs and checks the profile,
 * kind 0 refreshes the page, other kinds end the setup. Profile switches report through
 * EngineResultCallback.
 */
public final class ProfileEngine extends ConfigurationEngineBase {

    private static final String TAG = "ProfileEngine";

    /** The profile operation in flight; null when idle. */
    public EngineCallback pendingTask = null;

    public ProfileEngine() {
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        if (!enable) {
            // Queued steps are cancelled before DISABLED is set, so no queued EngineTask runs
            // after the engine is disabled.
            stopActiveWork();
            setState(ActiveState.DISABLED);
        } else if (UserAgentManager.isUseragentConfigured()) {
            setState(ActiveState.ENABLED);
        } else {
            // ACTIVE is set before kind 1 is posted, so the waiting page is shown while the
            // profile is installed and checked.
            setState(ActiveState.ACTIVE);
            handler.post(new EngineTask(this, 1));
        }
    }

    /** Copies the bundled profile files into the engine's working directory when missing. */
    public void verifyProfile() {
        File workingDir = UserAgentManager.getWorkingDir();
        // Error code 2 marks the missing working directory, and nothing is copied.
        if (workingDir == null) {
            reportError(2, "no working directory");
            return;
        }
        UserAgentManager.copyConfigFiles(workingDir);
    }

    /** Switches use of the bundled profile on or off, then refreshes the page. */
    public void setProfileEnabled(boolean enable) {
        ApplicationSettings.putBooleanSetting("ProfileConfigurationEnabled", enable);
        // Only an ACTIVE engine has a page (getUiModel returns null otherwise), so only then is it
        // refreshed.
        if (state == ActiveState.ACTIVE) {
            updateUI();
        }
    }

    /** Records an error (code as ConfigurationEngineBase.errorCode) and shows it. */
    public void reportError(int code, String detail) {
        RcsLog.e(TAG, "profile error %d %s", code, detail);
        // The code stays recorded, and while it is nonzero getUiModel shows the error page instead
        // of the waiting page.
        errorCode = code;
        errorDetail = detail;
        if (state == ActiveState.ACTIVE) {
            updateUI();
        }
    }

    /** Cancels the queued steps and forgets the operation in flight. */
    public void stopActiveWork() {
        // A null token removes every queued runnable and message of this handler, not only
        // EngineTasks.
        handler.removeCallbacksAndMessages(null);
        pendingTask = null;
    }

    /** Ends the setup: ENABLED with a configured user agent, else DISABLED until enabled again. */
    public void finishSetup() {
        // Without a configured user agent the engine goes to DISABLED rather than ACTIVE, so the
        // waiting page is not shown again until setEnabled(true).
        setState(UserAgentManager.isUseragentConfigured() ? ActiveState.ENABLED : ActiveState.DISABLED);
    }

    @Override
    public PageModel getUiModel() {
        if (state != ActiveState.ACTIVE) {
            return null;
        }
        // An error takes priority over the waiting page, and its button reruns EngineTask kind 1
        // to retry the install.
        if (errorCode != 0) {
            PageModel model = new PageModel(getStringRes(2131886230),
                    errorDetail != null ? errorDetail : "", PageMode.ERROR);
            model.firstButton = new app.common.ButtonConfig(0, new EngineTask(this, 1), getStringRes(2131886579));
            return model;
        }
        return new PageModel(getStringRes(2131886230), "", PageMode.WAITING);
    }

    @Override
    public void clearPendingState() {
        // Both the operation in flight and any pending configuration are dropped.
        pendingTask = null;
        pendingConfig = null;
    }

    @Override
    public boolean isDefaultConfig() {
        return true;
    }

    @Override
    public void onAutoConfigurationEvent(RcsAutoconfiguration source, RcsAutoconfiguration.RcsAutoconfigurationEvent event,
                                         int errorValue, RcsFields payload) {
        // Nothing is provisioned from a server here.
        RcsLog.w(TAG, "unexpected autoconfiguration event %s", event);
    }
}
