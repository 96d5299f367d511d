/*
 * Builds a CustomDashboardRepository on each get(). The service and the database go through the
 * constructor, then the filter-state manager, the app config manager and Gson are written into its
 * public fields through CustomDashboardRepositoryInjector. Each get() calls every provider once
 * and returns a new repository, while newInstance skips the field injection, leaving an instance
 * whose cache-using methods throw until the fields are set.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.alerts.ClientConfig;
import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.database.FlappyDatabase;
import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CustomDashboardRepositoryFactory implements
        Factory<CustomDashboardRepository> {
    private final Provider<ClientConfig> customDashboardServiceProvider;

    private final Provider<FlappyDatabase> databaseProvider;

    private final Provider<FilterStateManager> userDataManagerProvider;

    private final Provider<AppConfigManager> dataManagerProvider;

    private final Provider<Gson> gsonProvider;

    public CustomDashboardRepositoryFactory(Provider<ClientConfig> customDashboardServiceProvider,
                                            Provider<FlappyDatabase> databaseProvider, Provider<FilterStateManager> userDataManagerProvider, Provider<AppConfigManager> dataManagerProvider, Provider<Gson> gsonProvider ) {
       
        this.customDashboardServiceProvider = customDashboardServiceProvider;
       
        this.databaseProvider = databaseProvider;
        this.userDataManagerProvider = userDataManagerProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Field injection finishes before the repository is returned, because its methods reach
     * userDataManager and gson through getters that throw when those fields are unset.
     */
    @Override public CustomDashboardRepository get() {
        CustomDashboardRepository customDashboardRepository = newInstance(customDashboardServiceProvider.get(), databaseProvider.get());
        CustomDashboardRepositoryInjector.setUserDataManager(customDashboardRepository, userDataManagerProvider.get());
        CustomDashboardRepositoryInjector.setDataManager(customDashboardRepository, dataManagerProvider.get());
        CustomDashboardRepositoryInjector.setGson(customDashboardRepository, gsonProvider.get());
        return customDashboardRepository;
    }

    /**
     * Static entry point equivalent to the constructor; the providers are only stored here and are
     * not called until get().
     */
    public static CustomDashboardRepositoryFactory create(Provider<ClientConfig> customDashboardServiceProvider,
            Provider<FlappyDatabase> databaseProvider, Provider<FilterStateManager> userDataManagerProvider, Provider<AppConfigManager> dataManagerProvider, Provider<Gson> gsonProvider) {
        return new CustomDashboardRepositoryFactory(customDashboardServiceProvider, databaseProvider, userDataManagerProvider, dataManagerProvider, gsonProvider);
    }

    public static CustomDashboardRepository newInstance(ClientConfig customDashboardService, FlappyDatabase database) {
        return new CustomDashboardRepository(customDashboardService, database);
    }
}
