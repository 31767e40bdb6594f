package androidx.appcompat.widget;

/**
 * The host that a lifecycle2.HostOwner hands out (the app's own class under a library package
 * name): StartStopObserver keeps its started flag, so the host knows whether its owner is between
 * ON_START and ON_STOP.
 */
public class t_2 {
    /** True while the owner's lifecycle is started. */
    public boolean e;
}
