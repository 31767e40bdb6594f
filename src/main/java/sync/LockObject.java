package sync;

/**
 * A lock shared by the objects that synchronize on one application-wide monitor.
 */
public final class LockObject {
    /**
     * The only instance; all users synchronize on this object.
     */
    public static final LockObject INSTANCE = new LockObject();

    private LockObject() {
    }
}
