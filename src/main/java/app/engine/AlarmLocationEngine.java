/*
 * Keeps a recent, non-mock device location and uses exact wake-up alarms to keep it fresh. The
 * last fix is held in a static field shared with LocationUpdateListener. It is handed to
 * ApplicationSettings on each change and restored from stored JSON when the engine is built.
 * setEnabled either schedules alarms from an existing valid fix (ENABLED) or drops into the ACTIVE
 * waiting state, and in both cases requests network and GPS updates; each accepted fix stops
 * updates and re-arms the refresh alarm. The alarm broadcasts and provider changes go to the
 * multiplexed state receiver, which setEnabled(true) registers and setEnabled(false) removes, so
 * those calls must alternate.
 */
package app.engine;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.inapp.MultiplexReceiver;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;
import app.setup.PageMode;
import app.setup.PageModel;
import app.compat.ReceiverRegistry;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import app.wakelock.WakeLockHelper;
import app.common.ButtonConfig;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

@SuppressLint("MissingPermission")
public final class AlarmLocationEngine extends LocationEngineBase {

    /**
     * The three actions are distinct, so each PendingIntent below stays separate even though all
     * share request code 0; the same strings make up the receiver's filter in setEnabled.
     */
    private static final String LOCATION_ENGINE_REFRESH_ALARM =
            "za.co.rain.raintalk.engine.LOCATION_ENGINE_REFRESH_ALARM";
    private static final String LOCATION_ENGINE_CHECK_ALARM =
            "za.co.rain.raintalk.engine.LOCATION_ENGINE_CHECK_ALARM";
    private static final String LOCATION_ENGINE_WAKE_ALARM =
            "za.co.rain.raintalk.engine.LOCATION_ENGINE_WAKE_ALARM";

    /**
     * Reads the refresh period in seconds from the profile and converts it to milliseconds: the
     * default 10800 s (3 hours) becomes 10,800,000 ms.
     */
    public static long getRefreshIntervalMillis() {
        return (int) ProfileUtils.getLong(10800L, "location_refresh_time") * 1000L;
    }

    public static void logLocation(@Nullable Location location) {
        if (location != null) {
            location.toString();
            new Date(location.getTime()).toString();
        }
    }

    /**
     * Static, so the fix is shared by every instance and by LocationUpdateListener; null means no
     * usable fix.
     */
    @Nullable public static Location lastLocation;

    /**
     * Absolute expiry time: the fix time plus the profile validity in seconds, which defaults to
     * 259200 (72 hours). A fix taken at T expires at T + 259,200,000 ms. With no fix the base is
     * 0, which gives a time long past.
     */
    public static long getValidityMillis() {

        final long locationTime;
        if (lastLocation != null) {
            locationTime = lastLocation.getTime();
        } else {
            RcsLog.w("LocationEngineFINE", "locationValidityMillis current location is NULL");
            locationTime = 0L;
        }

        return locationTime
                + ((int) ProfileUtils.getLong(259200L, "location_validity_time") * 1000L);
    }

    /**
     * The single place that changes the fix at runtime. Besides the field, it passes the value to
     * ApplicationSettings.setLocation and, when a call controller exists, asks it to refresh its
     * PANI header. Null clears the fix the same way.
     */
    public static void setLastLocation(@Nullable Location location) {
        lastLocation = location;

        ApplicationSettings.setLocation(location);

        if (AppModel.callController != null) {
            AppModel.callController.updatePaniHeader(false);
        }
    }

    public final MultiplexReceiver stateReceiver =
            new MultiplexReceiver(11, this);

    /**
     * Screen-dim wake lock with ACQUIRE_CAUSES_WAKEUP, so acquiring it turns the screen on;
     * LocationUpdateListener acquires it on each accepted fix.
     */
    public final WakeLockHelper wakeLock =
            new WakeLockHelper(
                    "com.example.vowifi:LocationWakeLock",
                    PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    0);

    public final AlarmManager alarmManager;
    public final PendingIntent refreshAlarmIntent;
    public final PendingIntent checkAlarmIntent;
    public final PendingIntent wakeAlarmIntent;

    public final LocationUpdateListener locationListener;
    /**
     * Prevents registering the listener twice. It becomes true once either provider request
     * succeeds, and only stopLocationUpdates resets it.
     */
    public boolean updatesRequested;

    @SuppressLint("MissingPermission")
    public AlarmLocationEngine() {
        super();

        // Restore the last stored location
        Location location = null;
        // Restores the fix saved under LOCATION as a JSON object with latitude, longitude,
        // accuracy and time. A missing key or bad JSON is logged and leaves the engine with no
        // fix.
        final String json = ApplicationSettings.getStringSetting("LOCATION", null);
        if (json != null) {
            try {
                final JSONObject object = new JSONObject(json);
                final Location stored = new Location("STORAGE");
                stored.setLatitude(object.getDouble("latitude"));
                stored.setLongitude(object.getDouble("longitude"));
                stored.setAccuracy((float) object.getDouble("accuracy"));
                stored.setTime(object.getLong("time"));
                location = stored;
            } catch (Exception e) {
                RcsLog.e("ApplicationSettings", "getLocation", e);
            }
        }
        // Assigned directly rather than through setLastLocation, so restoring neither writes the
        // value back nor touches the call controller.
        lastLocation = location;

        this.locationListener = new LocationUpdateListener(this);

        this.alarmManager =
                (AlarmManager) RcsApplication.requireSystemService(Context.ALARM_SERVICE);

        // Immutable broadcasts limited to this app's package. PendingIntent identity includes the
        // action, so the three intents with request code 0 stay separate alarms that can be
        // cancelled one by one.
        this.refreshAlarmIntent =
                PendingIntent.getBroadcast(
                        RcsApplication.instance.getApplicationContext(),
                        0,
                        new Intent(LOCATION_ENGINE_REFRESH_ALARM)
                                .setPackage(RcsApplication.instance.getApplicationContext().getPackageName()),
                        PendingIntent.FLAG_IMMUTABLE);
        this.checkAlarmIntent =
                PendingIntent.getBroadcast(
                        RcsApplication.instance.getApplicationContext(),
                        0,
                        new Intent(LOCATION_ENGINE_CHECK_ALARM)
                                .setPackage(RcsApplication.instance.getApplicationContext().getPackageName()),
                        PendingIntent.FLAG_IMMUTABLE);
        this.wakeAlarmIntent =
                PendingIntent.getBroadcast(
                        RcsApplication.instance.getApplicationContext(),
                        0,
                        new Intent(LOCATION_ENGINE_WAKE_ALARM)
                                .setPackage(RcsApplication.instance.getApplicationContext().getPackageName()),
                        PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Wraps the platform lookup so a refused permission or an unknown provider yields null instead
     * of an exception.
     */
    @Nullable
    public final Location getLastKnownLocation(@NonNull String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (Exception e) {
            RcsLog.e("LocationEngineFINE", "getLastKnownLocation", e);
        }
        return null;
    }

    /**
     * Returns whether a fix exists and has not expired. With no stored fix, it adopts the newer of
     * the last-known network and GPS fixes, ignoring mock ones; on equal times network wins. An
     * expired fix is cleared through setLastLocation, so the next call searches again.
     */
    public final boolean hasValidLocation() {

        if (lastLocation == null) {

            logKnownLocations();

            final Location network = getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            final Location gps = getLastKnownLocation(LocationManager.GPS_PROVIDER);

            final Location filteredNetwork = (network != null && network.isFromMockProvider()) ? null : network;
            final Location filteredGps = (gps != null && gps.isFromMockProvider()) ? null : gps;

            if (filteredGps != null && filteredNetwork != null) {
                if (filteredNetwork.getTime() >= filteredGps.getTime()) {
                    setLastLocation(filteredNetwork);
                } else {
                    setLastLocation(filteredGps);
                }

            } else if (filteredNetwork != null) {
                setLastLocation(filteredNetwork);
            } else {
                // Reached when there is no network fix, so this stores the GPS fix or null.
                setLastLocation(filteredGps);
            }

            if (lastLocation == null) {
                return false;
            }
        }

        // Example with the default validity: a fix from 80 hours ago expired at 72 hours, so it is
        // dropped and false is returned; a fix from 10 hours ago stays valid.
        final long currentTime = System.currentTimeMillis();
        final long validityTime = getValidityMillis();
        if (currentTime > validityTime) {
            lastLocation.getTime();
            setLastLocation(null);
            return false;
        }
        return true;
    }

    /**
     * Counts only enabled providers, and only network or GPS; with passive alone this returns
     * false.
     */
    public final boolean isAnyProviderEnabled() {
        final List<String> providers = locationManager.getProviders(true);
        return providers.contains(LocationManager.NETWORK_PROVIDER)
                || providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Arms the check alarm delay ms from now and, on Android 8 and later, the wake alarm 20 s
     * before it. Example: a delay of 600000 sets the wake alarm at +580000 and the check alarm at
     * +600000. Both are exact, allowed in Doze, and use RTC_WAKEUP to wake the device.
     */
    public final void scheduleAlarms(long delay) {
        final Date nextTime = new Date(System.currentTimeMillis() + delay);
        final long currentTime = System.currentTimeMillis();

        long triggerAtMillis = currentTime + delay;
        alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP, triggerAtMillis, checkAlarmIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final long delayMillis = delay - 20000L;
            final Date wakeTime = new Date(System.currentTimeMillis() + delayMillis);

            long triggerAtMillis2 = System.currentTimeMillis() + delayMillis;
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, triggerAtMillis2, wakeAlarmIntent);
        }
    }

    /**
     * Does nothing when no provider is enabled or updates are already requested. Each provider is
     * tried on its own, so a failure on one still lets the other register. Both use a 10 ms
     * minimum interval and a 1 m minimum distance.
     */
    public final void startLocationUpdates() {

        if (isAnyProviderEnabled() && !updatesRequested) {

            boolean success = false;

            try {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 10L, 1.0f, locationListener);
                success = true;
            } catch (Exception e) {
                RcsLog.e("LocationEngineFINE", "requestLocationUpdates", e);
            }

            boolean networkSuccess = success;
            boolean success2 = false;
            try {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 10L, 1.0f, locationListener);
                success2 = true;
            } catch (Exception e) {
                RcsLog.e("LocationEngineFINE", "requestLocationUpdates", e);
            }
            boolean gpsSuccess = success2;
            // False only when both requests threw, which lets a later call try again.
            this.updatesRequested = networkSuccess || gpsSuccess;
        }
    }

    /**
     * removeUpdates detaches the listener from every provider at once.
     */
    public final void stopLocationUpdates() {
        if (updatesRequested) {
            locationManager.removeUpdates(locationListener);
            updatesRequested = false;
        }
    }

    /**
     * Only the ACTIVE (waiting) state gets a page. With a provider on, the page waits and its
     * timeout restarts updates through action 0. With none on, an error page offers location
     * settings and a third button whose action depends on hide_enable_service_main_item.
     */
    @Override public final PageModel getUiModel() {
        if (state != ActiveState.ACTIVE) {
            return null;
        }

        final PageModel model = new PageModel();

        if (isAnyProviderEnabled()) {
            model.title = getStringRes(2131886176);
            model.message = getStringRes(2131886175);
            model.mode = PageMode.WAITING;
            model.timeoutAction = new FusedActionTask(this, 0);
        } else {
            model.title = getStringRes(2131886174);
            model.message = getStringRes(2131886173);
            model.mode = PageMode.ERROR;

            model.firstButton =
                    new ButtonConfig(
                            0,
                            new FusedActionTask(this, 1),
                            getStringRes(2131886599));
            model.firstButton.intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

            if (ProfileUtils.getBoolean2("hide_enable_service_main_item", false)) {
                model.thirdButton =
                        new ButtonConfig(
                                0, new FusedActionTask(this, 2), getStringRes(2131886532));
            } else {
                model.thirdButton =
                        new ButtonConfig(
                                0,
                                new FusedActionTask(this, 3),
                                getStringWithArg(2131886168, 2131886230));
            }
        }
        return model;
    }

    /**
     * Enabling registers the receiver, then either schedules from a valid fix or starts waiting,
     * and always requests updates. Disabling reverses this: the state goes to DISABLED, all three
     * alarms are cancelled, the receiver is unregistered, and waiting and updates stop.
     * unregisterReceiver throws for a receiver that is not registered, so a disable must follow an
     * enable.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;

        final long currentTime;
        long refreshTimeInterval;
        long refreshTimeDiff;
        long validityDiff;

        final Context context = RcsApplication.instance.getApplicationContext();
        if (enabled) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(LOCATION_ENGINE_REFRESH_ALARM);
            filter.addAction(LOCATION_ENGINE_CHECK_ALARM);
            filter.addAction(LOCATION_ENGINE_WAKE_ALARM);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);

            ReceiverRegistry.registerReceiver(context, stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

            if (hasValidLocation()) {
                setState(ActiveState.ENABLED);

                currentTime = System.currentTimeMillis();
                // Worked example with the defaults and a fix 1 hour old: 72 h - 1 h leaves 71 h
                // until the check alarm, and 3 h - 1 h leaves 2 h until the refresh alarm. For a
                // fix older than 3 h the refresh delay clamps to 0, so that alarm fires at once.
                validityDiff = Math.max(0L, (getValidityMillis() - currentTime));

                refreshTimeInterval = getRefreshIntervalMillis();
                refreshTimeDiff =
                        Math.max(
                                0L, ((Objects.requireNonNull(lastLocation).getTime() + refreshTimeInterval) - currentTime));

                scheduleAlarms(validityDiff);
                new Date(System.currentTimeMillis() + refreshTimeDiff);

                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + refreshTimeDiff, refreshAlarmIntent);
            } else {
                // With no valid fix, the engine moves to ACTIVE and waits for
                // LocationUpdateListener to deliver one.
                startListening();
            }
            // Requested in both branches, so a fresh fix replaces the stored one even while the
            // stored one is still valid.
            startLocationUpdates();
        } else {
            setState(ActiveState.DISABLED);

            alarmManager.cancel(refreshAlarmIntent);
            alarmManager.cancel(checkAlarmIntent);
            alarmManager.cancel(wakeAlarmIntent);

            context.unregisterReceiver(stateReceiver);
            stopListening();
            stopLocationUpdates();
        }
    }

    /**
     * While waiting (gpsReceiver set), this shows notification id 3: flag 1 applies when a
     * provider is on and flag 2 when none is. The profile bitmask, default 3, enables both; a
     * setting of 2 shows only the no-provider case. An ACTIVE engine whose providers came back
     * then returns to ENABLED.
     */
    @Override
    public final void onResume() {

        if (gpsReceiver != null) {
            final int flag;
            final String message;

            if (isAnyProviderEnabled()) {
                message = getStringRes(2131886175);
                flag = 1;
            } else {
                message = getStringRes(2131886173);
                flag = 2;
            }

            final int notifications =
                    (int) ProfileUtils.getLong(3L, "notifications_location_engine");
            if (hasFlag(notifications, flag)) {
                final PendingIntent intent =
                        gpsReceiver.createPendingIntent(RcsApplication.instance.getApplicationContext());
                showNotification(intent, message, 3);
            }
        }

        if (state == ActiveState.ACTIVE && isAnyProviderEnabled()) {
            setState(ActiveState.ENABLED);
            stopListening();
            updateUI();
        }
    }

    /**
     * A valid fix arrived while the engine was waiting: the check alarm is set for the end of its
     * validity and the refresh alarm for its age plus the refresh interval, as setEnabled does.
     */
    public final void onTimeout() {
        // Without a fix there is nothing to time the alarms from, so the engine is left unchanged.
        if (lastLocation == null) {
            return;
        }
        final long currentTime = System.currentTimeMillis();
        final long validityDiff = Math.max(0L, getValidityMillis() - currentTime);
        final long refreshTimeDiff =
                Math.max(0L, (lastLocation.getTime() + getRefreshIntervalMillis()) - currentTime);
        scheduleAlarms(validityDiff);
        alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + refreshTimeDiff, refreshAlarmIntent);
        stopListening();
        updateUI();
    }

    public final void logKnownLocations() {
        final Location passive = getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        final Location network = getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        final Location gps = getLastKnownLocation(LocationManager.GPS_PROVIDER);
        logLocation(passive);
        logLocation(network);
        logLocation(gps);
        logLocation(lastLocation);
    }
}
