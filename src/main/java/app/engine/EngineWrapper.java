/*
 * Holds at most one inner configuration engine and forwards reset, UI, name, state and page-model
 * calls to it. While there is none, each call answers with a default. setEnabled(true) builds and
 * enables the inner engine; setEnabled(false) disables it and drops it. A repeated call in the
 * same direction only logs an error. The wrapper itself reports not available, allowed in no
 * messaging mode and no settings intent.
 */
package app.engine;

import com.daldenia.vm.application.R;

import android.content.Intent;

import com.daldenia.rcssdk.RcsLog;

import persistence.handlers.CallbackDispatcher;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;
import app.setup.PageModel;

/**
 * Engine that delegates to a wrapped configuration engine,
 * either ConfigurationEngineAcs or ProfileEngine.
 */
public final class EngineWrapper extends BaseEngine {

    public ConfigurationEngineBase mWrapped;
    public final CallbackDispatcher host;

    public EngineWrapper(CallbackDispatcher owner) {
        this.host = owner;
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final void setEnabled(boolean isEnabled) {
        if (isEnabled) {
            if (mWrapped == null) {
                EngineWrapper engineWrapper = this;
                host.getClass();
                ConfigurationEngineBase engineWrapped;
                String acsUri = ProfileUtils.getString("ac_uri", "acs.operator.example");
                // ConfigurationEngineAcs is used unless ac_uri is empty and the
                // ac_use_default_client resource is true. The profile default for ac_uri is
                // non-empty, so ProfileEngine needs an explicitly empty value.
                if (!acsUri.isEmpty() || !ConfigUtils.getResources2().getBoolean(R.bool.ac_use_default_client)) {
                    engineWrapped = new ConfigurationEngineAcs();
                } else {
                    engineWrapped = new ProfileEngine();
                }
                engineWrapper.mWrapped = engineWrapped;
                mWrapped.setEnabled(true);
            } else {
                RcsLog.e("EngineWrapper", "setEnabled(true) mWrapped exists!");
            }
        } else if (mWrapped != null) {
            mWrapped.setEnabled(false);
            // Dropping the reference lets the next setEnabled(true) build a new engine, chosen
            // again from the current settings.
            mWrapped = null;
        } else {
            RcsLog.e("EngineWrapper", "setEnabled(false) mWrapped does not exist!");
        }
    }

    @Override
    public final void onReset() {
        if (mWrapped != null) {
            mWrapped.onReset();
        }
    }

    @Override
    public final void updateUI() {
        if (mWrapped != null) {
            mWrapped.updateUI();
        }
    }

    @Override
    public final String getEngineName() {
        String base = super.getEngineName();
        if (mWrapped != null) {
            return base + ": " + mWrapped.getEngineName();
        }
        return base;
    }

    @Override
    public final ActiveState getState2() {
        if (mWrapped != null) {
            // Returns the inner engine's state field, or DISABLED while there is no inner engine.
            return mWrapped.state;
        }
        return ActiveState.DISABLED;
    }

    @Override
    public final Intent getSettingsIntent() {
        return null;
    }

    @Override
    public final PageModel getUiModel() {
        if (mWrapped != null) {
            return mWrapped.getUiModel();
        }
        return null;
    }

    @Override
    public final boolean isAllowed(int messagingMode) {
        return false;
    }

    @Override
    public final void onResume() {
        return;
    }
}
