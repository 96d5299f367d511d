/*
 * Builds a metrics service each time get is called. It creates a fresh instance, then fills its
 * report service from the wrapped provider through the injector, so each call returns a new object
 * with its dependency already set.
 */
package com.yahoo.flurry.alerts;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReportApiProvider implements Factory<UnifiedApiMetricsService> {

    private final Provider<UnifiedApiMetricsService.ReportService> serviceProvider;

    public ReportApiProvider(Provider<UnifiedApiMetricsService.ReportService> unifiedApiMetricsReportService) {
        this.serviceProvider = unifiedApiMetricsReportService;
    }

    public static ReportApiProvider create(Provider<UnifiedApiMetricsService.ReportService> prov) {
        return new ReportApiProvider(prov);
    }

    public static UnifiedApiMetricsService newInstance() {
        return new UnifiedApiMetricsService();
    }

    @Override
    public UnifiedApiMetricsService get() {
        UnifiedApiMetricsService result = ReportApiProvider.newInstance();
        // The wrapped provider is asked again on every build, so whether instances share one
        // report service is up to that provider.
        ReportApiInjector.injectService(result, this.serviceProvider.get());
        return result;
    }


}
