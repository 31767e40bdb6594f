package monitor;

/**
 * Watches some system state and re-reads it when told that it may have changed.
 */
public interface StateMonitor {
    /**
     * May be called when nothing changed; implementations re-read the state anyway.
     */
    void update();
}
