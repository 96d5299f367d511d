package com.yahoo.flurry.di;

import com.yahoo.flurry.auth.AuthService;
import com.yahoo.flurry.alerts.LoggingInterceptor;

public final class UseCaseFactory implements com.yahoo.flurry.x3.e<AuthService> {
    private final AppModule module;

    private final com.yahoo.flurry.z4.a<LoggingInterceptor> clientProvider;

    public UseCaseFactory(AppModule module, com.yahoo.flurry.z4.a<LoggingInterceptor> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    public static UseCaseFactory create(
            AppModule module, com.yahoo.flurry.z4.a<LoggingInterceptor> clientProvider) {
        return new UseCaseFactory(module, clientProvider);
    }

    public static AuthService provideUseCase(
            AppModule instance, LoggingInterceptor loggingInterceptor) {
        return com.yahoo.flurry.x3.i.e(instance.provideZuulApi(loggingInterceptor));
    }

    @Override
    public AuthService get() {
        return provideUseCase(module, clientProvider.get());
    }
}
