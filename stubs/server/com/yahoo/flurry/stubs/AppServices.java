/*
 * AppServices: the app's own network services (AlertService, ClientConfig, MetricsService,
 * UnifiedApiMetricsService, AuthRepository, OktaService, SessionRepository, ViewModelBuilder) built with the same
 * factories and providers com.yahoo.flurry.component.FlappyComponent uses, for tests and local runs against
 * StubServers (start the servers first: the services read the "flappy.server" setting when they are built).
 * Not part of the app.
 */
package com.yahoo.flurry.stubs;

import android.app.Application;

import com.google.gson.Gson;
import com.yahoo.flurry.account.AccountManager;
import com.yahoo.flurry.alerts.AlertService;
import com.yahoo.flurry.alerts.AlertServiceFactory;
import com.yahoo.flurry.alerts.ClientConfig;
import com.yahoo.flurry.alerts.ClientConfigFactory;
import com.yahoo.flurry.alerts.LoggingInterceptor;
import com.yahoo.flurry.alerts.LoggingInterceptorFactory;
import com.yahoo.flurry.alerts.MetricsService;
import com.yahoo.flurry.alerts.MetricsServiceFactory;
import com.yahoo.flurry.alerts.ReportApiProvider;
import com.yahoo.flurry.alerts.UnifiedApiMetricsService;
import com.yahoo.flurry.auth.AuthRepository;
import com.yahoo.flurry.auth.AuthToken;
import com.yahoo.flurry.auth.OktaService;
import com.yahoo.flurry.auth.TokenAuthenticator;
import com.yahoo.flurry.auth.TokenInterceptor;
import com.yahoo.flurry.auth2.ServiceInstanceFactory;
import com.yahoo.flurry.auth2.SessionRepository;
import com.yahoo.flurry.auth2.TimeRangeProvider;
import com.yahoo.flurry.auth2.ViewModelBuilder;
import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.database.FlappyDatabase;
import com.yahoo.flurry.di.AppModule;
import com.yahoo.flurry.di.DatabaseFactory;
import com.yahoo.flurry.di.DatabaseModule;
import com.yahoo.flurry.di.ProvideConverterFactory;
import com.yahoo.flurry.di.ProvideEctoApiFactory;
import com.yahoo.flurry.di.ProvideGsonFactory;
import com.yahoo.flurry.di.ProvideMetricsApiFactory;
import com.yahoo.flurry.di.ProvideMetricsV2ApiFactory;
import com.yahoo.flurry.di.ProvideOktaApiFactory;
import com.yahoo.flurry.di.ProvideRailSplitterApiFactory;
import com.yahoo.flurry.di.RepositoryFactory;
import com.yahoo.flurry.di.UseCaseFactory;
import com.yahoo.flurry.model.user.User;

import javax.inject.Provider;

import io.reactivex.rxjava3.schedulers.Schedulers;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

public final class AppServices {
    public final AlertService alertService;
    public final ClientConfig clientConfig;
    public final MetricsService metricsService;
    public final UnifiedApiMetricsService unifiedApiMetricsService;
    public final AuthRepository authRepository;
    public final OktaService oktaService;
    public final SessionRepository sessionRepository;
    public final ViewModelBuilder alertRepository;

    /** Builds the services as FlappyComponent's constructor wires them. */
    public AppServices(Application application) {
        AppModule appModule = new AppModule();
        Provider<Application> applicationProvider = InstanceFactory.create(application);
        Provider<Gson> gsonProvider = DoubleCheck.provider(ProvideGsonFactory.create(appModule));
        Provider<FlappyDatabase> databaseProvider = DoubleCheck.provider(DatabaseFactory.create(new DatabaseModule(), applicationProvider));
        Provider<LoggingInterceptor> loggingInterceptorProvider = DoubleCheck.provider(LoggingInterceptorFactory.getInstance());
        SessionProvider sessionRepositoryProvider = new SessionProvider();
        Provider<TokenAuthenticator> tokenAuthenticatorProvider = DoubleCheck.provider(() -> new TokenAuthenticator(sessionRepositoryProvider));
        Provider<TokenInterceptor> tokenInterceptorProvider = DoubleCheck.provider(TokenInterceptor::new);
        Provider<AlertService> alertServiceProvider = DoubleCheck.provider(AlertServiceFactory.create(DoubleCheck.provider(ProvideEctoApiFactory.create(
                appModule, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider)), gsonProvider));
        Provider<MetricsService> metricsServiceProvider = DoubleCheck.provider(MetricsServiceFactory.create(DoubleCheck.provider(ProvideMetricsApiFactory.create(
                appModule, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider))));
        Provider<UnifiedApiMetricsService> unifiedProvider = DoubleCheck.provider(ReportApiProvider.create(DoubleCheck.provider(ProvideMetricsV2ApiFactory.create(
                appModule, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider))));
        Provider<ClientConfig> clientConfigProvider = DoubleCheck.provider(ClientConfigFactory.create(DoubleCheck.provider(ProvideRailSplitterApiFactory.create(
                appModule, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider)), gsonProvider));
        Provider<AuthRepository.AuthService> zuulApiProvider = DoubleCheck.provider(UseCaseFactory.create(appModule, loggingInterceptorProvider));
        Provider<AuthRepository> authRepositoryProvider = DoubleCheck.provider(() -> {
            AuthRepository repository = new AuthRepository();
            repository.mApi = zuulApiProvider.get();
            return repository;
        });
        Provider<OktaService.OktaApi> oktaApiProvider = DoubleCheck.provider(ProvideOktaApiFactory.create(appModule, loggingInterceptorProvider));
        Provider<OktaService> oktaServiceProvider = DoubleCheck.provider(() -> new OktaService(oktaApiProvider.get()));
        Provider<AppConfigManager> appConfigManagerProvider = DoubleCheck.provider(ProvideConverterFactory.create(appModule, gsonProvider));
        Provider<FilterStateManager> filterStateManagerProvider = DoubleCheck.provider(RepositoryFactory.create(appModule, databaseProvider, applicationProvider));
        sessionRepositoryProvider.delegate = DoubleCheck.provider(TimeRangeProvider.create(
                authRepositoryProvider, alertServiceProvider, oktaServiceProvider, databaseProvider, filterStateManagerProvider, appConfigManagerProvider));

        alertService = alertServiceProvider.get();
        clientConfig = clientConfigProvider.get();
        metricsService = metricsServiceProvider.get();
        unifiedApiMetricsService = unifiedProvider.get();
        authRepository = authRepositoryProvider.get();
        oktaService = oktaServiceProvider.get();
        sessionRepository = sessionRepositoryProvider.get();
        alertRepository = ServiceInstanceFactory.create(alertServiceProvider).get();
    }

    /**
     * Signs in as the app's login does with a password (Zuul session, authorize, token), stores the account and
     * tokens in the app's AccountManager, and syncs the user (which stores the user id). Returns the token.
     */
    public AuthToken signIn(String email, String password) {
        AuthToken token = (AuthToken) sessionRepository.createZuulSession(email, password, null).blockingFirst();
        AccountManager.INSTANCE.login(new User(email, password), token);
        // the sync writes the app's database, which Room refuses on the main thread
        sessionRepository.syncUserData().subscribeOn(Schedulers.io()).blockingFirst();
        return token;
    }

    /** A provider set after construction, for the cycle session -> services -> token authenticator -> session. */
    private static final class SessionProvider implements Provider<SessionRepository> {
        Provider<SessionRepository> delegate;

        @Override
        public SessionRepository get() {
            return delegate.get();
        }
    }
}
