/*
 * Builds LoginViewModel instances for Dagger. The constructor keeps four Providers, and each get
 * call pulls a value from every Provider and hands them to newInstance, which calls the view model
 * constructor. The static create and newInstance let generated wiring build the factory or the
 * model directly. Whether get passes shared or new dependencies depends on how each Provider is
 * bound.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.auth2.SessionRepository;
import com.yahoo.flurry.config.FilterStateManager;
import dagger.internal.Factory;
import com.yahoo.flurry.messaging.FlurryMarketingManager;
import com.yahoo.flurry.messaging.HarkerNotifier;
import javax.inject.Provider;

public final class LoginViewModelFactory implements Factory<LoginViewModel> {
    /**
     * Providers are stored rather than their values, so dependencies are resolved at each get, not
     * when the factory is built.
     */
    private final Provider<SessionRepository> userRepositoryProvider;
    private final Provider<HarkerNotifier> harkerPushManagerProvider;
    private final Provider<FlurryMarketingManager> flurryPushManagerProvider;
    private final Provider<FilterStateManager> userDataManagerProvider;

    public LoginViewModelFactory(Provider<SessionRepository> userRepositoryProvider,
                                 Provider<HarkerNotifier> harkerPushManagerProvider,
                                 Provider<FlurryMarketingManager> flurryPushManagerProvider,
                                 Provider<FilterStateManager> userDataManagerProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.harkerPushManagerProvider = harkerPushManagerProvider;
        this.flurryPushManagerProvider = flurryPushManagerProvider;
        this.userDataManagerProvider = userDataManagerProvider;
    }

    public static LoginViewModelFactory create(Provider<SessionRepository> userRepositoryProvider,
                                               Provider<HarkerNotifier> harkerPushManagerProvider,
                                               Provider<FlurryMarketingManager> flurryPushManagerProvider,
                                               Provider<FilterStateManager> userDataManagerProvider) {
        return new LoginViewModelFactory(userRepositoryProvider,
                harkerPushManagerProvider,
                flurryPushManagerProvider,
                userDataManagerProvider);
    }

    public static LoginViewModel newInstance(SessionRepository userRepository,
                                             HarkerNotifier harkerPushManager,
                                             FlurryMarketingManager flurryPushManager,
                                             FilterStateManager userDataManager) {
        return new LoginViewModel(userRepository,
                harkerPushManager,
                flurryPushManager,
                userDataManager);
    }

    /**
     * Every call builds a new LoginViewModel. The four Providers are asked in the same order as
     * the constructor parameters.
     */
    @Override public LoginViewModel get() {
        return newInstance(userRepositoryProvider.get(),
                harkerPushManagerProvider.get(),
                flurryPushManagerProvider.get(),
                userDataManagerProvider.get());
    }
}
