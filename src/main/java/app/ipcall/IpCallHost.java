package app.ipcall;

/**
 * The activity that hosts the IP call screen (IpCallActivity): it follows the calls and tells
 * the call manager whether its screen is in the foreground.
 */
public interface IpCallHost {
    /** True when the host listens while in the background. */
    boolean isBackgroundListener();

    /** True when the host listens while in the foreground. */
    boolean isForegroundListener();

    /** A call changed state; the host updates or closes its screen. */
    void onCallStateChanged();
}
