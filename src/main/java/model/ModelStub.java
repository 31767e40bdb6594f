package model;

/**
 * Base transaction code of the maps model stubs (the first user method of a binder interface).
 */
public final class ModelStub {
    /**
     * Equal to 1. The interface's user transaction codes count up from here.
     */
    public static final int code = android.os.IBinder.FIRST_CALL_TRANSACTION;

    private ModelStub() {
    }
}
