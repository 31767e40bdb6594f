package app.net;

/**
 * How urgently a network request is handled.
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    /**
     * Constants are declared from least to most urgent, so ordinal order is urgency order.
     */
    IMMEDIATE
}
