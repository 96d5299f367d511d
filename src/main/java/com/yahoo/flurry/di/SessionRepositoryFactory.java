package com.yahoo.flurry.di;

import com.yahoo.flurry.auth2.SessionRepository;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.SettingsStore;

public final class SessionRepositoryFactory implements com.yahoo.flurry.x3.e<SettingsStore> {
    private final AppModule module;

    private final com.yahoo.flurry.z4.a<com.yahoo.flurry.config.FilterStateManager> repositoryProvider;

    private final com.yahoo.flurry.z4.a<com.yahoo.flurry.auth2.SessionRepository> sessionProvider;

    public SessionRepositoryFactory(
            AppModule module,
            com.yahoo.flurry.z4.a<com.yahoo.flurry.config.FilterStateManager> repositoryProvider,
            com.yahoo.flurry.z4.a<com.yahoo.flurry.auth2.SessionRepository> sessionProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.sessionProvider = sessionProvider;
    }

    public static SessionRepositoryFactory create(
            AppModule module,
            com.yahoo.flurry.z4.a<com.yahoo.flurry.config.FilterStateManager> repositoryProvider,
            com.yahoo.flurry.z4.a<com.yahoo.flurry.auth2.SessionRepository> sessionProvider) {
        return new SessionRepositoryFactory(module, repositoryProvider, sessionProvider);
    }

    public static SettingsStore provideSessionRepository(
            AppModule instance, FilterStateManager repository, SessionRepository sessionRepository) {
        return com.yahoo.flurry.x3.i.e(instance.provideUserManager(repository, sessionRepository));
    }

    @Override
    public SettingsStore get() {
        return provideSessionRepository(
                module, repositoryProvider.get(), sessionProvider.get());
    }
}
