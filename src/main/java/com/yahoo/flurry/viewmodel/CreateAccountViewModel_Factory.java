/*
 * Dagger factory that builds CreateAccountViewModel from a provider of UserCompanyCreator. create
 * wraps the provider and newInstance calls the view model's constructor directly.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.auth2.UserCompanyCreator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CreateAccountViewModel_Factory implements Factory<CreateAccountViewModel> {
    private final Provider<UserCompanyCreator> repositoryProvider;

    /** Construct a new {@link CreateAccountViewModel_Factory}. */
    public CreateAccountViewModel_Factory(Provider<UserCompanyCreator> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    /** Create a new instance of {@link CreateAccountViewModel_Factory}. */
    public static CreateAccountViewModel_Factory create(Provider<UserCompanyCreator> repositoryProvider) {
        return new CreateAccountViewModel_Factory(repositoryProvider);
    }

    /** Create a new instance of {@link CreateAccountViewModel}. */
    public static CreateAccountViewModel newInstance(UserCompanyCreator repository) {
        return new CreateAccountViewModel(repository);
    }

    @Override
    public CreateAccountViewModel get() {
        // The provider is queried on every call, so each get returns a new view model holding
        // whatever repository the provider yields at that moment.
        return newInstance(repositoryProvider.get());
    }
}
