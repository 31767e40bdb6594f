/*
 * Ties the RCS engine's start-up and licence expiry to the engine state machine. setEnabled(true)
 * initialises the native engine once per process and registers a minute-tick receiver and an
 * action receiver. It then picks ENABLED or ACTIVE from isLicenseValid. setEnabled(false) reverses
 * those registrations and sets DISABLED. isLicenseValid also posts or cancels the expiry
 * notification with id 5, whose tap comes back through EngineActionReceiver, and getUiModel builds
 * an error page only while ACTIVE with an invalid licence.
 */
package app.engine;

import android.content.IntentFilter;

import app.compat.ReceiverRegistry;
import app.inapp.MultiplexReceiver;
import app.rcs.ApplicationSettings;
import app.setup.PageMode;
import app.setup.PageModel;
import app.ui.base.TaskRunnable;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import app.format.DateFormatter;
import app.common.ButtonConfig;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class BootEngine extends BaseEngine {
    public EngineActionReceiver actionReceiver;
    /**
     * Static so the native init runs once per process across instances; it stays false after a
     * failed init, so the next enable tries again.
     */
    public static boolean engineInitialized = false;
    public MultiplexReceiver timeTickReceiver;

    @Override
    public PageModel getUiModel() {
        PageModel pageModel = null;
        // The state check short-circuits before isLicenseValid, which needs actionReceiver when
        // expiry is near; in the DISABLED state that receiver is null.
        if (this.state == ActiveState.ACTIVE && !isLicenseValid()) {
            pageModel = new PageModel(getStringRes(2131886656), getStringRes(2131886655), PageMode.ERROR);
            pageModel.firstButton = new ButtonConfig(0, new TaskRunnable(4, this), getStringRes(2131886579));
        }
        return pageModel;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            ApplicationSettings.putBooleanSetting("licenseToastShown", RcsEngine.rcsLicenseExpiryTime() == 0);
            if (!engineInitialized) {
                int initResult = RcsEngine.rcsInit(RcsApplication.instance.getApplicationContext(), false);
                if (initResult != 0) {
                    RcsLog.e("BootEngine", "setupEngine engine init failed: %d", Integer.valueOf(initResult));
                } else {
                    RcsEngine.setConnectionMode(RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_NOT_AVAILABLE);
                    engineInitialized = true;
                }
            }
            if (this.timeTickReceiver == null) {
                this.timeTickReceiver = new MultiplexReceiver(8, this);
                ReceiverRegistry.register(RcsApplication.instance.getApplicationContext(), this.timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"), 2);
            }
            // Created before isLicenseValid runs below, because that method builds the
            // notification's PendingIntent from this receiver.
            if (this.actionReceiver == null) {
                this.actionReceiver = new EngineActionReceiver(this);
            }
            if (isLicenseValid()) {
                setState(ActiveState.ENABLED);
            } else {
                setState(ActiveState.ACTIVE);
            }
        } else {
            setState(ActiveState.DISABLED);
            // Each receiver is set to null after unregistering, so a repeated disable does nothing
            // and the next enable registers fresh ones.
            if (this.timeTickReceiver != null) {
                RcsApplication.instance.getApplicationContext().unregisterReceiver(this.timeTickReceiver);
                this.timeTickReceiver = null;
            }
            if (this.actionReceiver != null) {
                cancelNotification(5);
                RcsApplication.instance.getApplicationContext().unregisterReceiver(this.actionReceiver);
                this.actionReceiver = null;
            }
        }
    }

    public boolean isLicenseValid() {
        // the engine reports the expiry time in seconds
        long expiryTime = RcsEngine.rcsLicenseExpiryTime() * 1000L;
        // A zero expiry multiplies to zero and means no limit: the notification is cancelled and
        // the licence counts as valid.
        if (expiryTime == 0) {
            cancelNotification(5);
        } else {
            // Example: an expiry three days ahead leaves about 259,200,000 ms, under the
            // 604,800,000 ms of seven days, so the notification shows and true is returned. A past
            // expiry gives a negative value, still shows the notification, and returns false.
            long expiryTimeInMillis = expiryTime - Calendar.getInstance().getTimeInMillis();
            if (expiryTimeInMillis <= TimeUnit.DAYS.toMillis(7)) {
                showNotification(this.actionReceiver.createPendingIntent(RcsApplication.instance.getApplicationContext()), DateFormatter.formatDuration(expiryTimeInMillis, RcsApplication.instance.getApplicationContext()), 5);
            }
            if (expiryTimeInMillis <= 0) {
                return false;
            }
        }
        return true;
    }
}
