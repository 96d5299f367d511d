/*
 * Dagger factory for UserCompanyCreator. Each get call takes an AuthRepository from the provider
 * and wraps it in a new creator.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.auth.AuthRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserCompanyCreatorFactory implements Factory<UserCompanyCreator> {
    private final Provider<AuthRepository> zuulServiceProvider;

    public UserCompanyCreatorFactory(Provider<AuthRepository> zuulServiceProvider) {
        this.zuulServiceProvider = zuulServiceProvider;
    }

    public static UserCompanyCreatorFactory create(Provider<AuthRepository> zuulServiceProvider) {
        return new UserCompanyCreatorFactory(zuulServiceProvider);
    }

    /**
     * Builds a creator directly from a repository the caller already holds, without a provider.
     */
    public static UserCompanyCreator newInstance(AuthRepository zuulService) {
        return new UserCompanyCreator(zuulService);
    }

    @Override
    public UserCompanyCreator get() {
        return newInstance(zuulServiceProvider.get());
    }
}
