/*
 * Lazily builds a static list of device quirk entries from a string-array resource. Entries are
 * lowercased and kept only when they begin with this device's lowercased "manufacturer,model,"
 * prefix. Callers such as FocusChangeListener then look up a full entry with contains.
 */
package app.audio;

import android.text.TextUtils;

import app.rcs.ConfigUtils;

import java.util.ArrayList;

public abstract class ScoDeviceList {
    public static final ArrayList SCO_DEVICES = new ArrayList();
    public static final String MANUFACTURER_MODEL_PREFIX = (android.os.Build.MANUFACTURER + "," + android.os.Build.MODEL + ",").toLowerCase();

    public static ArrayList getScoDevices() {
        // An empty list means not yet loaded, so a resource with no matching entries is read again
        // on every call.
        if (SCO_DEVICES.isEmpty()) {
            ArrayList<String> scoDeviceList = new ArrayList<>();
            String[] scoDevices = ConfigUtils.getResources2().getStringArray(2130903041);

            for(String scoDevice : scoDevices) {
                scoDeviceList.add(scoDevice.toLowerCase());
            }

            // Keep only the entries for this manufacturer and model
            scoDeviceList.forEach((scoDeviceStr) -> {
                if (scoDeviceStr.startsWith(MANUFACTURER_MODEL_PREFIX)) {
                    SCO_DEVICES.add(scoDeviceStr);
                }

            });
        }

        TextUtils.join(";", SCO_DEVICES);
        return SCO_DEVICES;
    }
}
