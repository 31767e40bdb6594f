package intrinsics;

/**
 * Marker a suspending call returns when it suspended instead of producing a value.
 */
public enum SuspendMarker {
    /**
     * Compared by identity: a result that is this value means no value is available yet.
     */
    COROUTINE_SUSPENDED
}
