/*
 * Tracks and switches the call audio route among four numbers: 0, speakerphone (1), earpiece-group
 * devices (2) and Bluetooth SCO (3). startMonitoring registers an AudioDeviceChangeCallback and a
 * broadcast receiver. The callback clears the cached devices and calls setRoute or
 * handleRouteLost, and both read getAvailableRoutes. setRoute turns off the old route through the
 * AudioManager, applies the new one, stores it in currentRoute and signals through Clock2.
 * stopMonitoring unregisters both listeners and clears the cache.
 */
package app.audio;

import app.inapp.MultiplexReceiver;
import app.metrics.Clock2;
import app.compat.ReceiverRegistry;
import app.ui.base.TaskRunnable;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.daldenia.rcssdk.RcsLog;

import java.util.ArrayList;

public final class AudioRouteManager {
    public final AudioManager audioManager;
    public final Clock2 routeListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public AudioDeviceChangeCallback deviceCallback = null;
    /**
     * Cached output device list; null means stale. Both the device callback and stopMonitoring
     * reset it, so only getAvailableRoutes refills it.
     */
    public Object[] devices = null;
    /**
     * Route last applied by setRoute, kept in 0–3; starts at 0 and is not read back from the
     * AudioManager.
     */
    public int currentRoute = 0;
    public MultiplexReceiver scoReceiver = null;
    /**
     * Task that setScoEnabled posts on the main handler on API 31.
     */
    public final TaskRunnable routeRetry = new TaskRunnable(9, this);

    public AudioRouteManager(AudioManager audioManager, Clock2 routeListener) {
        this.audioManager = audioManager;
        this.routeListener = routeListener;
    }

    /**
     * Returns false when the device has no default Bluetooth adapter instead of failing.
     */
    public static boolean isBluetoothScoConnected() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && 2 == bluetoothAdapter.getProfileConnectionState(1);
    }

    /**
     * Acts only when the lost route is the one in use. If the route is gone from the fresh
     * available list, it switches to the fallback if that is listed, else to route 0. Example:
     * current 3, available [2, 1] gives setRoute(2). If the route is still listed and it is 3, SCO
     * is restarted when it is off but a headset profile is still connected.
     */
    public final void handleRouteLost(int lostRoute, int fallbackRoute) {
        if (this.currentRoute == lostRoute) {
            ArrayList availableRoutes = this.getAvailableRoutes();
            if (!availableRoutes.contains(lostRoute)) {
                if (availableRoutes.contains(fallbackRoute)) {
                    this.setRoute(fallbackRoute);
                    return;
                }

                this.setRoute(0);
                return;
            }

            AudioManager audioManager = this.audioManager;
            audioManager.isBluetoothScoOn();
            if (lostRoute == 3 && !audioManager.isBluetoothScoOn() && isBluetoothScoConnected()) {
                RcsLog.w("RouteHandler", "deviceDisconnected re-starting SCO");
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            }
        }

    }

    /**
     * Cycles through the available routes. It returns the entry after currentRoute, wraps to the
     * first entry when currentRoute is last or not listed, and returns 0 for an empty list.
     * Example: with [2, 1, 3], current 1 gives 3 and current 3 wraps to 2.
     */
    public final int nextAvailableRoute(int currentRoute) {
        ArrayList availableRoutes = this.getAvailableRoutes();
        int next = 0;
        int availableRoutesSize;
        if (availableRoutes.size() > 0) {
            next = (Integer) availableRoutes.get(0);
        }

        int currentRouteIndex = availableRoutes.indexOf(currentRoute);
        if (currentRouteIndex >= 0) {
            availableRoutesSize = currentRouteIndex + 1;
            if (availableRoutesSize < availableRoutes.size()) {
                next = (Integer) availableRoutes.get(availableRoutesSize);
            }
        }

        return next;
    }

    /**
     * Reads the live AudioManager state, not currentRoute. SCO on wins over speakerphone, then
     * route 2 if an earpiece-group device is present, else 0.
     */
    public final int getCurrentRoute() {
        AudioManager audioManager = this.audioManager;
        return audioManager.isBluetoothScoOn() ? 3 : (audioManager.isSpeakerphoneOn() ? 1 : (this.getAvailableRoutes().contains(2) ? 2 : 0));
    }

    /**
     * The list always starts with exactly one of 2 or 0, then 1 and then 3 when present. That
     * order is the cycling order used by nextAvailableRoute. Devices are fetched once and reused
     * until the field is nulled.
     */
    public final ArrayList getAvailableRoutes() {
        if (this.devices == null) {
            this.devices = this.audioManager.getDevices(2);
        }

        Object[] devices = this.devices;
        boolean hasEarpiece = false;
        boolean hasSpeaker = false;
        boolean hasBluetooth = false;

        for (Object dev : devices) {
            AudioDeviceInfo device = (AudioDeviceInfo) dev;
            switch (device.getType()) {
                case 2:
                    hasSpeaker = true;
                    break;
                case 3:
                case 4:
                case 11:
                case 22:
                    hasEarpiece = true;
                    break;
                case 7:
                    hasBluetooth = true;
            }
        }

        ArrayList routes = new ArrayList();
        if (hasEarpiece) {
            routes.add(2);
        } else {
            routes.add(0);
        }

        if (hasSpeaker) {
            routes.add(1);
        }

        if (hasBluetooth) {
            routes.add(3);
        }

        return routes;
    }

    public final void setScoEnabled(boolean enable) {
        Handler mainHandler = this.mainHandler;
        AudioManager audioManager = this.audioManager;
        TaskRunnable routeRetry = this.routeRetry;
        if (enable) {
            // On API 31 starting SCO is deferred by 500 ms
            if (Build.VERSION.SDK_INT == 31) {
                // Removing before posting keeps at most one pending start, so quick repeated
                // enables don't stack.
                mainHandler.removeCallbacks(routeRetry);
                mainHandler.postDelayed(routeRetry, 500L);
            } else {
                audioManager.startBluetoothSco();
            }
        } else {
            if (Build.VERSION.SDK_INT == 31) {
                // Cancels a start still waiting from an earlier enable, so SCO isn't started after
                // this stop.
                mainHandler.removeCallbacks(routeRetry);
            }

            audioManager.stopBluetoothSco();
        }
    }

    /**
     * Routes outside 0–3 are logged and ignored. The old route is turned off before the new one is
     * applied, and routes 0 and 2 need no AudioManager call. Every path ends in
     * notifyRouteChanged, including a request for the current route, so callers always get a
     * signal.
     */
    public final void setRoute(int route) {
        this.getCurrentRoute();
        if (route >= 0 && route <= 3) {
            if (route == this.currentRoute) {
                Clock2.notifyRouteChanged();
            } else {
                AudioManager audioManager = this.audioManager;
                switch (this.currentRoute) {
                    case 1:
                        audioManager.setSpeakerphoneOn(false);
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                        this.setScoEnabled(false);
                }

                switch (route) {
                    case 1:
                        audioManager.setSpeakerphoneOn(true);
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                        this.setScoEnabled(true);
                }

                this.currentRoute = route;
                Clock2.notifyRouteChanged();
            }
        } else {
            RcsLog.e("RouteHandler", "Route %d is not available", route);
            Clock2.notifyRouteChanged();
        }

    }

    /**
     * Each listener is created and registered only if absent, so repeated calls never register
     * twice. The receiver covers SCO audio state, headset audio state and headset plug broadcasts.
     */
    public final void startMonitoring(Context context) {
        AudioManager audioManager = this.audioManager;
        audioManager.isBluetoothScoOn();
        audioManager.isWiredHeadsetOn();
        isBluetoothScoConnected();
        audioManager.isBluetoothScoAvailableOffCall();
        if (this.deviceCallback == null) {
            this.deviceCallback = new AudioDeviceChangeCallback(this);
            audioManager.registerAudioDeviceCallback(this.deviceCallback, null);
        }

        if (this.scoReceiver == null) {
            this.scoReceiver = new MultiplexReceiver(14, this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
            intentFilter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
            intentFilter.addAction("android.intent.action.HEADSET_PLUG");
            ReceiverRegistry.registerReceiver(context, this.scoReceiver, intentFilter, 2);
        }
    }

    /**
     * Undoes startMonitoring. Clearing devices forces a fresh query next time, and calling it with
     * nothing registered does nothing.
     */
    public final void stopMonitoring(Context context) {
        AudioManager audioManager = this.audioManager;
        audioManager.isBluetoothScoOn();
        audioManager.isWiredHeadsetOn();
        isBluetoothScoConnected();
        if (this.deviceCallback != null) {
            audioManager.unregisterAudioDeviceCallback(this.deviceCallback);
            this.deviceCallback = null;
            this.devices = null;
        }

        if (this.scoReceiver != null) {
            context.unregisterReceiver(this.scoReceiver);
            this.scoReceiver = null;
        }

    }
}
