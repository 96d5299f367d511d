/*
 * Dagger factory that builds SessionRepository objects from six providers. get fetches an
 * AuthRepository, AlertService, OktaService and FlappyDatabase for the constructor through
 * newInstance, then fetches a FilterStateManager and an AppConfigManager and assigns them through
 * TimeRangeInjector. Every object that get returns therefore has all six dependencies set. Each
 * call to get asks every provider again and builds a new object. The static create method is the
 * way to construct the factory itself.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.alerts.AlertService;
import com.yahoo.flurry.auth.AuthRepository;
import com.yahoo.flurry.auth.OktaService;
import dagger.internal.Factory;
import com.yahoo.flurry.database.FlappyDatabase;
import javax.inject.Provider;
import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;

public final class TimeRangeProvider implements Factory<SessionRepository> {
    /**
     * Each provider field supplies the dependency named by its type parameter, not its field name;
     * for example, configProvider supplies AlertService.
     */
    private final Provider<AuthRepository> serviceProvider;

    private final Provider<AlertService> configProvider;

    private final Provider<OktaService> cacheProvider;

    private final Provider<FlappyDatabase> databaseProvider;

    private final Provider<FilterStateManager> reporterProvider;

    private final Provider<AppConfigManager> loggerProvider;

    public TimeRangeProvider(Provider<AuthRepository> serviceProvider,
                             Provider<AlertService> configProvider,
                             Provider<OktaService> cacheProvider,
                             Provider<FlappyDatabase> databaseProvider,
                             Provider<FilterStateManager> reporterProvider,
                             Provider<AppConfigManager> loggerProvider) {
        this.serviceProvider = serviceProvider;
        this.configProvider = configProvider;
        this.cacheProvider = cacheProvider;
        this.databaseProvider = databaseProvider;
        this.reporterProvider = reporterProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public SessionRepository get() {
        // Only four dependencies go through the constructor, so the two managers are missing until
        // the setter calls that follow.
        final SessionRepository object = newInstance(this.serviceProvider.get(), this.configProvider.get(), this.cacheProvider.get(), this.databaseProvider.get());
        TimeRangeInjector.setSource(object, this.reporterProvider.get());
        TimeRangeInjector.setSink(object, this.loggerProvider.get());
        return object;
    }

    public static TimeRangeProvider create(Provider<AuthRepository> serviceProvider, Provider<AlertService> configProvider,  Provider<OktaService> cacheProvider, Provider<FlappyDatabase> databaseProvider, Provider<FilterStateManager> reporterProvider, Provider<AppConfigManager> loggerProvider) {
        return new TimeRangeProvider(serviceProvider, configProvider, cacheProvider, databaseProvider, reporterProvider, loggerProvider);
    }

    /**
     * Leaves both manager fields for the caller to set, as get does.
     */
    public static SessionRepository newInstance(AuthRepository authRepository, AlertService alertService, OktaService oktaService, FlappyDatabase flappyDatabase) {
        return new SessionRepository(authRepository, alertService, oktaService, flappyDatabase);
    }

}
