/*
 * Lifecycle contract for an optional call analytics feature.
 */
package app.analytics;

public interface CallAnalyticsFeature {
    boolean create();

    void destroy();

    boolean isEnabled();
}
