/*
 * Supplies one value on demand, typed only as Object.
 */
package app.metrics;

public interface ValueSupplier {
    Object get();
}
