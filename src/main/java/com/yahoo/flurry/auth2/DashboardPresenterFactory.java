/*
 * Produces a MetricRepository on each get(): the constructor takes the metrics service and the
 * unified metrics API, and DashboardPresenterInjector then sets its database, settings and user
 * data manager fields. Each call fetches from all five providers and returns a new instance, while
 * newInstance performs only the constructor call, without that field injection.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.alerts.MetricsService;
import com.yahoo.flurry.alerts.UnifiedApiMetricsService;
import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.database.FlappyDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DashboardPresenterFactory implements
        Factory<MetricRepository> {
    private final Provider<MetricsService> metricServiceProvider;

    private final Provider<UnifiedApiMetricsService> metricApiProvider;

    private final Provider<FlappyDatabase> databaseProvider;

    private final Provider<AppConfigManager> dataManagerProvider;

    private final Provider<FilterStateManager> userDataManagerProvider;

    public DashboardPresenterFactory(Provider<MetricsService> metricServiceProvider,
                                     Provider<UnifiedApiMetricsService> metricApiProvider, Provider<FlappyDatabase> databaseProvider, Provider<AppConfigManager> dataManagerProvider, Provider<FilterStateManager> userDataManagerProvider) {
        this.metricServiceProvider = metricServiceProvider;
        this.metricApiProvider = metricApiProvider;
        this.databaseProvider = databaseProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.userDataManagerProvider = userDataManagerProvider;
    }

    /**
     * The three injector calls are independent field writes, done on the new instance before it is
     * returned.
     */
    @Override public MetricRepository get() {
        MetricRepository metricRepository = newInstance(metricServiceProvider.get(), metricApiProvider.get());
        DashboardPresenterInjector.setDatabase(metricRepository, databaseProvider.get());
        DashboardPresenterInjector.setDataManager(metricRepository, dataManagerProvider.get());
        DashboardPresenterInjector.setUserDataManager(metricRepository, userDataManagerProvider.get());
        return metricRepository;
    }

    public static DashboardPresenterFactory create(Provider<MetricsService> metricServiceProvider,
            Provider<UnifiedApiMetricsService> metricApiProvider, Provider<FlappyDatabase> databaseProvider, Provider<AppConfigManager> dataManagerProvider, Provider<FilterStateManager> userDataManagerProvider) {
        return new DashboardPresenterFactory(metricServiceProvider, metricApiProvider, databaseProvider, dataManagerProvider, userDataManagerProvider);
    }

    public static MetricRepository newInstance(MetricsService metricService,
                                               UnifiedApiMetricsService metricApi) {
        return new MetricRepository(metricService, metricApi);
    }
}
