/*
 * Listens for audio output devices being added or removed and hands each batch to an
 * AudioRouteManager. Only sink devices are sorted, into an earpiece group or a Bluetooth group; on
 * connect the manager switches to that route, and on removal it is asked to fall back if the route
 * in use disappeared.
 */
package app.audio;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

public final class AudioDeviceChangeCallback extends AudioDeviceCallback {
    public final AudioRouteManager routeHandler;

    public AudioDeviceChangeCallback(AudioRouteManager routeHandler) {
        this.routeHandler = routeHandler;
    }

    public final void updateRoutes(AudioDeviceInfo[] audioDeviceInfo, boolean deviceConnected) {
        // Clearing the manager's cached device list makes its next getAvailableRoutes call query
        // the system again, so the routes it checks include this change.
        this.routeHandler.devices = null;
        boolean hasBluetooth = false;
        boolean hasEarpiece = false;

        for (AudioDeviceInfo device : audioDeviceInfo) {
            if (device.isSink()) {
                int type = device.getType();
                switch (type) {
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
        }

        // Bluetooth is handled before the earpiece group, so when both appear in one added batch
        // setRoute(2) runs last and wins.
        if (hasBluetooth) {
            if (deviceConnected) {
                this.routeHandler.setRoute(3);
            } else {
                this.routeHandler.handleRouteLost(3, 2);
            }
        }

        if (hasEarpiece) {
            if (deviceConnected) {
                this.routeHandler.setRoute(2);
            } else {
                this.routeHandler.handleRouteLost(2, 3);
            }
        }

    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfo) {
        this.updateRoutes(audioDeviceInfo, true);
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfo) {
        this.updateRoutes(audioDeviceInfo, false);
    }
}
