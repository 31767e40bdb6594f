/*
 * Enumerates six SIM conditions, declared from NO_SIM through READY.
 */
package app.engine;

public enum SimState {
    NO_SIM,
    INCORRECT_SIM,
    WRONG_SUBSCRIPTION,
    VOLTE_PLACEHOLDER,
    CARRIER_PRIVILEGES,
    READY
}
