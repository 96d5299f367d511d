/*
 * Assigns a report service to a metrics service instance by writing its public field directly.
 */
package com.yahoo.flurry.alerts;

public final class ReportApiInjector {
    public static void injectService(UnifiedApiMetricsService apiMetricsService, UnifiedApiMetricsService.ReportService reportService) {
        apiMetricsService.service = reportService;
    }
}
