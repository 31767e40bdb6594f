/*
 * Turns proximity sensor readings into showing or hiding the call screen of an
 * IpCallProximityFragment. While the owner's UI is marked not visible, an earlier near state is
 * undone by restoring fullscreen mode and the call UI, then cleared. Otherwise each proximity
 * reading with an attached activity decides near or far and applies the matching visibility to
 * both.
 */
package app.ipcall;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.view.View;

public final class ProximitySensorListener implements  SensorEventListener {

    public final IpCallProximityFragment owner;

    public ProximitySensorListener(IpCallProximityFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) { }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        final float distance;
        final float max;
        // If the activity is gone, proximityNear stays set so a later event can still restore the
        // UI.
        if (!owner.uiVisible) {
            if (owner.proximityNear) {
                if (owner.getActivity() != null) {
                    IpCallProximityFragment.setFullscreen(owner, View.VISIBLE);
                    owner.setIpCallUiVisibility(View.VISIBLE);
                } else {
                    return;
                }
            }
            owner.proximityNear = false;
            return;
        }
        if (Sensor.TYPE_PROXIMITY == event.sensor.getType()) {
            if (owner.getActivity() != null) {
                distance = event.values[0];
                max = event.sensor.getMaximumRange();
                if (owner.lastDistance != distance) {
                    owner.lastDistance = distance;
                    String deviceName =
                            Build.MANUFACTURER
                                + " "
                                + Build.MODEL
                                + " ("
                                + Build.PRODUCT
                                + ")";
                }
                // Near means a reading from 0 to 3 that is also below the sensor's maximum range;
                // with a maximum of 5, a reading of 0 hides the UI and 5 shows it, and a reading
                // equal to the maximum is always far.
                boolean near = 0.0 <= distance && distance <= 3.0f && distance < max;
                int visibility = near ? View.INVISIBLE : View.VISIBLE;
                owner.proximityNear = near;
                IpCallProximityFragment.setFullscreen(owner, visibility);
                owner.setIpCallUiVisibility(visibility);
            } else {
                return;
            }
        }
    }
}
