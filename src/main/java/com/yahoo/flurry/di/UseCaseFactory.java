/*
 * Supplies an AuthService to the Dagger graph. get() takes a LoggingInterceptor from its provider
 * and passes it to AppModule.provideZuulApi through the static provideUseCase helper, which turns
 * a null result into a NullPointerException.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.auth.AuthRepository.AuthService;
import com.yahoo.flurry.alerts.LoggingInterceptor;

public final class UseCaseFactory implements dagger.internal.Factory<AuthService> {
    private final AppModule module;

    private final javax.inject.Provider<LoggingInterceptor> clientProvider;

    public UseCaseFactory(AppModule module, javax.inject.Provider<LoggingInterceptor> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    /**
     * Static twin of the constructor, taking the same two arguments in the same order.
     */
    public static UseCaseFactory create(
            AppModule module, javax.inject.Provider<LoggingInterceptor> clientProvider) {
        return new UseCaseFactory(module, clientProvider);
    }

    public static AuthService provideUseCase(
            AppModule instance, LoggingInterceptor loggingInterceptor) {
        // The interceptor is the module method's only input, so each service object returned
        // depends only on the interceptor supplied for that call.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideZuulApi(loggingInterceptor));
    }

    @Override
    public AuthService get() {
        // Nothing is cached: every call asks for an interceptor and runs provideZuulApi again.
        return provideUseCase(module, clientProvider.get());
    }
}
