package callbacks;

/**
 * Result of an asynchronous engine operation (for example switching the configuration profile).
 */
public interface EngineCallback {
    /**
     * Carries only a flag; no reason for a failure is passed.
     */
    void onResult(boolean success);
}
