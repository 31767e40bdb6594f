package identity;

import app.rcs.SimSettings;

/**
 * The SIM identity read for this device, shared by the configuration code: it stays null until a
 * SIM has been read, and readers check for that.
 */
public final class DeviceIdentity {
    /**
     * Volatile so that a SIM read on one thread is seen by readers on other threads.
     */
    public static volatile SimSettings instance;

    private DeviceIdentity() {
    }
}
