/*
 * Service event kinds that AnalyticsReportTask checks for a missing partner.
 */
package app.analytics;

public enum ServiceType {PUSH, CALL}
