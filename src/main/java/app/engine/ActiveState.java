/*
 * Lifecycle states that engines set on themselves, including the in-between ENABLING and
 * DISABLING.
 */
package app.engine;

public enum ActiveState {
    DISABLED, ENABLING, ENABLED, ACTIVE, DISABLING
}
