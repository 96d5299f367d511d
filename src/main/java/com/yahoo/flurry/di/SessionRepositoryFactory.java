/*
 * Supplies a SettingsStore to the Dagger graph by calling AppModule.provideUserManager with a
 * FilterStateManager and a SessionRepository. The FilterStateManager is the same type
 * RepositoryFactory produces, so this store sits one step further along the same chain. get()
 * fetches both inputs from their providers and passes them through the static
 * provideSessionRepository helper, which turns a null result into a NullPointerException.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.auth2.SessionRepository;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.SettingsStore;

public final class SessionRepositoryFactory implements dagger.internal.Factory<SettingsStore> {
    private final AppModule module;

    /**
     * Supplies the FilterStateManager that the store is built on; it is read again on each get().
     */
    private final javax.inject.Provider<com.yahoo.flurry.config.FilterStateManager> repositoryProvider;

    /**
     * Supplies the SessionRepository that is passed to the module as the second argument.
     */
    private final javax.inject.Provider<com.yahoo.flurry.auth2.SessionRepository> sessionProvider;

    public SessionRepositoryFactory(
            AppModule module,
            javax.inject.Provider<com.yahoo.flurry.config.FilterStateManager> repositoryProvider,
            javax.inject.Provider<com.yahoo.flurry.auth2.SessionRepository> sessionProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Static twin of the constructor; the providers go in the order repository first, session
     * second.
     */
    public static SessionRepositoryFactory create(
            AppModule module,
            javax.inject.Provider<com.yahoo.flurry.config.FilterStateManager> repositoryProvider,
            javax.inject.Provider<com.yahoo.flurry.auth2.SessionRepository> sessionProvider) {
        return new SessionRepositoryFactory(module, repositoryProvider, sessionProvider);
    }

    public static SettingsStore provideSessionRepository(
            AppModule instance, FilterStateManager repository, SessionRepository sessionRepository) {
        // A null from provideUserManager makes checkNotNullFromProvides throw a
        // NullPointerException, so callers never receive a null store.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserManager(repository, sessionRepository));
    }

    @Override
    public SettingsStore get() {
        // Arguments are evaluated left to right, so the repository provider is asked before the
        // session provider, and each call builds a fresh store.
        return provideSessionRepository(
                module, repositoryProvider.get(), sessionProvider.get());
    }
}
