package app.result;

/**
 * Supplies a value that is made when first asked for.
 */
public interface ValueHolder {
    /**
     * The first call makes the value; later calls return that value.
     */
    Object get();
}
