/*
 * Dagger factory for LanguageConfigLoader. Each get call pulls a config manager and a download
 * service from their providers, constructs a new loader, then fetches the database from its
 * provider and injects it. A loader from get is therefore ready for syncLanguageDimensions.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.alerts.DimensionService;
import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.database.FlappyDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LanguageConfigLoaderFactory implements Factory<LanguageConfigLoader> {
    private final Provider<AppConfigManager> appConfigManagerProvider;
    private final Provider<DimensionService> downloadServiceProvider;
    private final Provider<FlappyDatabase> databaseProvider;

    public LanguageConfigLoaderFactory(Provider<AppConfigManager> appConfigManagerProvider,
                                       Provider<DimensionService> downloadServiceProvider, Provider<FlappyDatabase> databaseProvider) {
        this.appConfigManagerProvider = appConfigManagerProvider;
        this.downloadServiceProvider = downloadServiceProvider;
        this.databaseProvider = databaseProvider;
    }

    public static LanguageConfigLoaderFactory create(Provider<AppConfigManager> appConfigManagerProvider,
                                                     Provider<DimensionService> downloadServiceProvider, Provider<FlappyDatabase> databaseProvider) {
        return new LanguageConfigLoaderFactory(
                appConfigManagerProvider, downloadServiceProvider, databaseProvider);
    }

    /**
     * A loader made here has no database yet and needs DatabaseMembersInjector.injectDatabase
     * before syncLanguageDimensions, or getDatabase throws.
     */
    public static LanguageConfigLoader newInstance(AppConfigManager appConfigManager,
                                                   DimensionService downloadService) {
        return new LanguageConfigLoader(appConfigManager, downloadService);
    }

    @Override
    public LanguageConfigLoader get() {
        LanguageConfigLoader instance =
                newInstance(appConfigManagerProvider.get(), downloadServiceProvider.get());
        // Injection must follow construction because the constructor takes no database and leaves
        // the field null.
        DatabaseMembersInjector.injectDatabase(instance, databaseProvider.get());
        return instance;
    }
}
