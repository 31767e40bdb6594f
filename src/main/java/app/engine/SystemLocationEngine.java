/*
 * Tracks only whether system location is switched on. While enabled it listens for location mode
 * changes. When location is on the engine is ENABLED; otherwise it waits in ACTIVE and shows an
 * error page whose buttons run EngineActionTask actions. onResume posts the location-off
 * notification while waiting and leaves waiting once location is back.
 */
package app.engine;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import app.inapp.MultiplexReceiver;
import app.rcs.ProfileUtils;
import app.setup.PageMode;
import app.setup.PageModel;
import app.compat.ReceiverRegistry;
import com.daldenia.vm.application.RcsApplication;
import app.common.ButtonConfig;

@SuppressLint("MissingPermission")
public final class SystemLocationEngine extends LocationEngineBase {

    /**
     * Receives the mode-change broadcast registered in setEnabled(true).
     */
    public final MultiplexReceiver stateReceiver = new MultiplexReceiver(10, this);

    /**
     * Only the waiting ACTIVE state gets a page, and it is always an error page. The first button
     * opens location settings and re-checks with action 0. The third button only hides the wizards
     * (action 1) when hide_enable_service_main_item is set, and otherwise switches the client off
     * (action 2).
     */
    @Override
    public final PageModel getUiModel() {
        if (state != ActiveState.ACTIVE) {
            return null;
        }

        final PageModel model =
                new PageModel(
                        getStringRes(2131886174),
                        getStringRes(2131886173),
                        PageMode.ERROR);

        model.firstButton =
                new ButtonConfig(
                        0,
                        new EngineActionTask(this, 0),
                        getStringRes(2131886599));
        model.firstButton.intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        if (ProfileUtils.getBoolean2("hide_enable_service_main_item", false)) {
            model.thirdButton =
                    new ButtonConfig(
                            0,
                            new EngineActionTask(this, 1),
                            getStringRes(2131886532));
        } else {
            model.thirdButton =
                    new ButtonConfig(
                            0,
                            new EngineActionTask(this, 2),
                            getStringWithArg(2131886168, 2131886230));
        }
        return model;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        final Context context = RcsApplication.instance.getApplicationContext();

        if (enabled) {
            // Exported because the system, not this app, sends MODE_CHANGED.
            ReceiverRegistry.registerReceiver(
                    context,
                    stateReceiver,
                    new IntentFilter("android.location.MODE_CHANGED"),
                    Context.RECEIVER_EXPORTED);

            if (isSystemLocationOn()) {
                setState(ActiveState.ENABLED);
                stopListening();
                updateUI();
            } else {
                startListening();
            }

        } else {
            setState(ActiveState.DISABLED);
            // Unregistering a receiver that was never registered throws, so this branch must
            // follow an enable.
            context.unregisterReceiver(stateReceiver);
            stopListening();
        }
    }

    @Override
    public final void onResume() {

        if (gpsReceiver != null) {
            final String message = getStringRes(2131886173);
            int notificationsFlags =
                    (int) ProfileUtils.getLong(3L, "notifications_location_engine");

            // Only bit 2 of the profile mask applies here; with the default of 3 the notification
            // is shown.
            if (hasFlag(notificationsFlags, 2)) {
                final PendingIntent intent =
                        gpsReceiver.createPendingIntent(RcsApplication.instance.getApplicationContext());
                showNotification(intent, message, 3);
            }
        }

        if (state == ActiveState.ACTIVE && isSystemLocationOn()) {
            setState(ActiveState.ENABLED);
            stopListening();
            updateUI();
        }
    }

    /**
     * Before Android 9 this reads the secure LOCATION_MODE setting, where 0 means off and an
     * unreadable value defaults to -1, which also counts as off. From Android 9,
     * LocationManager.isLocationEnabled answers directly.
     */
    public final boolean isSystemLocationOn() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            final ContentResolver resolver = RcsApplication.instance.getApplicationContext().getContentResolver();
            return Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE, -1) > 0;
        }
        return locationManager.isLocationEnabled();
    }
}
