/*
 * Builds the app's dependency graph by hand in the shape of a Dagger component. The constructor
 * wires every application-wide provider once, most of them wrapped in DoubleCheck so each get()
 * after the first returns the same object. The API clients share one logging interceptor, and the
 * authenticated ones also share one TokenAuthenticator and one TokenInterceptor, whose session
 * repository is reached through a DelegateProvider completed later in the constructor to break the
 * cycle between them. viewModels() maps each ViewModel class to a provider behind the shared
 * ViewModelFactory, and dispatchingAndroidInjector() maps activity, fragment and service classes
 * to subcomponents whose inject call lands on the matching private inject overload here. Callers
 * use builder().application(...).build() and then inject(FlappyApplication); each BaseActivity
 * gets its own dispatcher through injectBase.
 */
package com.yahoo.flurry.component;

import android.app.Application;
import android.app.NotificationManager;
import android.net.ConnectivityManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.yahoo.flurry.FlappyApplication;
import com.yahoo.flurry.FlappyInjector;
import com.yahoo.flurry.activity.BaseActivity;
import com.yahoo.flurry.activity.BaseActivityInjector;
import com.yahoo.flurry.activity.LauncherActivityInjector;
import com.yahoo.flurry.alerts.AlertService;
import com.yahoo.flurry.alerts.AlertServiceFactory;
import com.yahoo.flurry.alerts.ClientConfig;
import com.yahoo.flurry.alerts.ClientConfigFactory;
import com.yahoo.flurry.alerts.DimensionService;
import com.yahoo.flurry.alerts.DimensionServiceFactory;
import com.yahoo.flurry.alerts.LoggingInterceptor;
import com.yahoo.flurry.alerts.LoggingInterceptorFactory;
import com.yahoo.flurry.alerts.MetricsService;
import com.yahoo.flurry.alerts.MetricsServiceFactory;
import com.yahoo.flurry.alerts.ReportApiProvider;
import com.yahoo.flurry.alerts.UnifiedApiMetricsService;
import com.yahoo.flurry.auth.AuthRepository;
import com.yahoo.flurry.auth.OktaService;
import com.yahoo.flurry.auth.TokenAuthenticator;
import com.yahoo.flurry.auth.TokenInterceptor;
import com.yahoo.flurry.auth2.CustomDashboardRepository;
import com.yahoo.flurry.auth2.CustomDashboardRepositoryFactory;
import com.yahoo.flurry.auth2.LanguageConfigLoader;
import com.yahoo.flurry.auth2.LanguageConfigLoaderFactory;
import com.yahoo.flurry.auth2.ServiceInstanceFactory;
import com.yahoo.flurry.auth2.SessionRepository;
import com.yahoo.flurry.auth2.TimeRangeProvider;
import com.yahoo.flurry.auth2.ViewModelBuilder;
import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.database.FlappyDatabase;
import com.yahoo.flurry.di.AppModule;
import com.yahoo.flurry.di.ConnectivityManagerFactory;
import com.yahoo.flurry.di.DatabaseFactory;
import com.yahoo.flurry.di.DatabaseModule;
import com.yahoo.flurry.di.NotificationManagerFactory;
import com.yahoo.flurry.di.ProvideAlertNotifierFactory;
import com.yahoo.flurry.di.ProvideConverterFactory;
import com.yahoo.flurry.di.ProvideDownloadApiFactory;
import com.yahoo.flurry.di.ProvideEctoApiFactory;
import com.yahoo.flurry.di.ProvideGsonFactory;
import com.yahoo.flurry.di.ProvideMetricsApiFactory;
import com.yahoo.flurry.di.ProvideMetricsV2ApiFactory;
import com.yahoo.flurry.di.ProvideNotificationHelperFactory;
import com.yahoo.flurry.di.ProvideOktaApiFactory;
import com.yahoo.flurry.di.ProvideRailSplitterApiFactory;
import com.yahoo.flurry.di.RepositoryFactory;
import com.yahoo.flurry.di.ServiceModule;
import com.yahoo.flurry.di.UseCaseFactory;
import com.yahoo.flurry.messaging.FlurryMarketingManager;
import com.yahoo.flurry.messaging.HarkerNotifier;
import com.yahoo.flurry.viewmodel.AppConfigViewModel;
import com.yahoo.flurry.viewmodel.AppConfigViewModel_Factory;
import com.yahoo.flurry.viewmodel.ConnectivityViewModel;
import com.yahoo.flurry.viewmodel.ConnectivityViewModel_Factory;
import com.yahoo.flurry.viewmodel.CustomDashboardViewModel;
import com.yahoo.flurry.viewmodel.LoginViewModel;
import com.yahoo.flurry.viewmodel.LoginViewModelFactory;
import com.yahoo.flurry.viewmodel.ProviderViewModelFactory;
import com.yahoo.flurry.viewmodel.ViewModelFactory;
import com.yahoo.flurry.viewmodel.ViewModelFactory_Factory;

import android.content.ClipboardManager;
import android.os.Vibrator;
import com.yahoo.flurry.activity.AddNewAppActivity;
import com.yahoo.flurry.activity.AlertsActivity;
import com.yahoo.flurry.activity.CreateAccountActivity;
import com.yahoo.flurry.activity.CreateAlertActivity;
import com.yahoo.flurry.activity.CreateFunnelActivity;
import com.yahoo.flurry.activity.DashboardSettingsActivity;
import com.yahoo.flurry.activity.EmailConfirmationActivity;
import com.yahoo.flurry.activity.IndividualDashboardSettingsActivity;
import com.yahoo.flurry.activity.LauncherActivity;
import com.yahoo.flurry.activity.LoginActivity;
import com.yahoo.flurry.activity.MainActivity;
import com.yahoo.flurry.activity.MainActivityInjector;
import com.yahoo.flurry.activity.MetricDetailActivity;
import com.yahoo.flurry.activity.MetricsActivity;
import com.yahoo.flurry.activity.OnBoardingActivity;
import com.yahoo.flurry.activity.SettingsActivity;
import com.yahoo.flurry.auth2.DashboardPresenterFactory;
import com.yahoo.flurry.auth2.MetricRepository;
import com.yahoo.flurry.auth2.RailSplitterFetcherFactory;
import com.yahoo.flurry.auth2.UserCompanyCreatorFactory;
import com.yahoo.flurry.config.SettingsStore;
import com.yahoo.flurry.di.AddNewAppActivitySubcomponent;
import com.yahoo.flurry.di.AddNewAppFragmentSubcomponent;
import com.yahoo.flurry.di.AlertBottomSheetDialogFragmentSubcomponent;
import com.yahoo.flurry.di.AlertsActivitySubcomponent;
import com.yahoo.flurry.di.AlertsFragmentSubcomponent;
import com.yahoo.flurry.di.AllDashboardsSettingsFragmentSubcomponent;
import com.yahoo.flurry.di.AppPreferenceFragmentSubcomponent;
import com.yahoo.flurry.di.AppsFragmentSubcomponent;
import com.yahoo.flurry.di.BreakoutBottomSheetDialogFragmentSubcomponent;
import com.yahoo.flurry.di.ClipboardManagerFactory;
import com.yahoo.flurry.di.CreateAccountActivitySubcomponent;
import com.yahoo.flurry.di.CreateAccountFragmentSubcomponent;
import com.yahoo.flurry.di.CreateAlertActivitySubcomponent;
import com.yahoo.flurry.di.CreateAlertFragmentV2Subcomponent;
import com.yahoo.flurry.di.CreateFunnelActivitySubcomponent;
import com.yahoo.flurry.di.CreateFunnelFragmentSubcomponent;
import com.yahoo.flurry.di.CustomEmptyFragmentSubcomponent;
import com.yahoo.flurry.di.DashboardSettingsActivitySubcomponent;
import com.yahoo.flurry.di.DatePickerFragmentSubcomponent;
import com.yahoo.flurry.di.EditDashboardDialogSubcomponent;
import com.yahoo.flurry.di.EmailConfirmationActivitySubcomponent;
import com.yahoo.flurry.di.EmailConfirmationFragmentSubcomponent;
import com.yahoo.flurry.di.EventsDialogFragmentSubcomponent;
import com.yahoo.flurry.di.FilterFragmentSubcomponent;
import com.yahoo.flurry.di.FlappyMessagingServiceSubcomponent;
import com.yahoo.flurry.di.HarkerRegistrationServiceSubcomponent;
import com.yahoo.flurry.di.IndividualDashboardSettingFragmentSubcomponent;
import com.yahoo.flurry.di.IndividualDashboardSettingsActivitySubcomponent;
import com.yahoo.flurry.di.LauncherActivitySubcomponent;
import com.yahoo.flurry.di.LoginActivitySubcomponent;
import com.yahoo.flurry.di.LoginFragmentSubcomponent;
import com.yahoo.flurry.di.MainActivitySubcomponent;
import com.yahoo.flurry.di.MetricDetailActivitySubcomponent;
import com.yahoo.flurry.di.MetricDetailFragmentSubcomponent;
import com.yahoo.flurry.di.MetricsActivitySubcomponent;
import com.yahoo.flurry.di.MetricsFlatListFragmentSubcomponent;
import com.yahoo.flurry.di.MetricsFragmentSubcomponent;
import com.yahoo.flurry.di.NoAppEmptyViewFragmentSubcomponent;
import com.yahoo.flurry.di.OnBoardingActivitySubcomponent;
import com.yahoo.flurry.di.OnBoardingFragmentSubcomponent;
import com.yahoo.flurry.di.ProfileFragmentSubcomponent;
import com.yahoo.flurry.di.SessionRepositoryFactory;
import com.yahoo.flurry.di.SettingsActivitySubcomponent;
import com.yahoo.flurry.di.SettingsFragmentSubcomponent;
import com.yahoo.flurry.di.SubFilterFragmentSubcomponent;
import com.yahoo.flurry.di.VibratorFactory;
import com.yahoo.flurry.fragment.AddNewAppFragment;
import com.yahoo.flurry.fragment.AddNewAppFragmentInjector;
import com.yahoo.flurry.fragment.AlertBottomSheetDialogFragment;
import com.yahoo.flurry.fragment.AlertsFragment;
import com.yahoo.flurry.fragment.AlertsFragmentInjector;
import com.yahoo.flurry.fragment.AllDashboardsSettingsFragment;
import com.yahoo.flurry.fragment.AllDashboardsSettingsFragmentInjector;
import com.yahoo.flurry.fragment.AppPreferenceFragment;
import com.yahoo.flurry.fragment.AppPreferenceFragmentInjector;
import com.yahoo.flurry.fragment.AppsFragment;
import com.yahoo.flurry.fragment.AppsFragmentInjector;
import com.yahoo.flurry.fragment.BreakoutBottomSheetDialogFragment;
import com.yahoo.flurry.fragment.ChartFragmentInjector;
import com.yahoo.flurry.fragment.ConnectivityAwareFragment;
import com.yahoo.flurry.fragment.ConnectivityAwareFragmentInjector;
import com.yahoo.flurry.fragment.CreateAccountFragment;
import com.yahoo.flurry.fragment.CreateAlertFragmentV2;
import com.yahoo.flurry.fragment.CreateAlertFragmentV2Injector;
import com.yahoo.flurry.fragment.CreateFunnelFragment;
import com.yahoo.flurry.fragment.CreateFunnelFragmentInjector;
import com.yahoo.flurry.fragment.CustomDashboardChartFragment;
import com.yahoo.flurry.fragment.CustomEmptyFragment;
import com.yahoo.flurry.fragment.CustomEmptyFragmentInjector;
import com.yahoo.flurry.fragment.DatePickerFragment;
import com.yahoo.flurry.fragment.EditDashboardDialog;
import com.yahoo.flurry.fragment.EmailConfirmationFragment;
import com.yahoo.flurry.fragment.EventsDialogFragment;
import com.yahoo.flurry.fragment.EventsDialogFragmentInjector;
import com.yahoo.flurry.fragment.FilterFragment;
import com.yahoo.flurry.fragment.FilterFragmentInjector;
import com.yahoo.flurry.fragment.IndividualDashboardSettingFragment;
import com.yahoo.flurry.fragment.IndividualDashboardSettingFragmentInjector;
import com.yahoo.flurry.fragment.LoginFragment;
import com.yahoo.flurry.fragment.MetricDetailFragment;
import com.yahoo.flurry.fragment.MetricDetailFragmentInjector;
import com.yahoo.flurry.fragment.MetricsFlatListFragment;
import com.yahoo.flurry.fragment.MetricsFlatListFragmentInjector;
import com.yahoo.flurry.fragment.MetricsFragment;
import com.yahoo.flurry.fragment.MetricsFragmentInjector;
import com.yahoo.flurry.fragment.NoAppEmptyViewFragment;
import com.yahoo.flurry.fragment.NoAppEmptyViewFragmentInjector;
import com.yahoo.flurry.fragment.OnBoardingFragment;
import com.yahoo.flurry.fragment.ProfileFragment;
import com.yahoo.flurry.fragment.ProfileFragmentInjector;
import com.yahoo.flurry.fragment.SettingsFragment;
import com.yahoo.flurry.fragment.SettingsFragmentInjector;
import com.yahoo.flurry.fragment.SubFilterFragment;
import com.yahoo.flurry.fragment.SubFilterFragmentInjector;
import com.yahoo.flurry.messaging.FlappyMessagingService;
import com.yahoo.flurry.messaging.HarkerRegistrationInjector;
import com.yahoo.flurry.messaging.HarkerRegistrationService;
import com.yahoo.flurry.util.DialogFactory;
import com.yahoo.flurry.viewmodel.AddNewAppViewModel;
import com.yahoo.flurry.viewmodel.AddNewAppViewModel_Factory;
import com.yahoo.flurry.viewmodel.AlertViewModel;
import com.yahoo.flurry.viewmodel.CreateAccountViewModel;
import com.yahoo.flurry.viewmodel.CreateAccountViewModel_Factory;
import com.yahoo.flurry.viewmodel.CreateFunnelViewModel;
import com.yahoo.flurry.viewmodel.CreateFunnelViewModel_Factory;
import com.yahoo.flurry.viewmodel.DashboardViewModel;
import com.yahoo.flurry.viewmodel.DashboardViewModel_Factory2;
import com.yahoo.flurry.viewmodel.DashboardViewModel_Factory;
import com.yahoo.flurry.viewmodel.MetricViewModel;
import com.yahoo.flurry.viewmodel.ModelFactory;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

/**
 * The application's object graph, written out as Dagger's generated component would be: application-wide
 * singletons, the view-model map behind the {@link ViewModelProvider.Factory}, and one subcomponent per screen
 * handed to dagger-android's {@link DispatchingAndroidInjector}.
 */
public final class FlappyComponent {
    /**
     * Holds the Application given to the builder; the database, the filter state manager and the
     * system-service factories all take it.
     */
    private final Provider<Application> applicationProvider;
    /**
     * One Gson shared by the alert service, client config, app config manager and custom dashboard
     * repository.
     */
    private final Provider<Gson> gsonProvider;
    /**
     * One database shared by the session, filter state, custom dashboard, language and metric
     * repositories.
     */
    private final Provider<FlappyDatabase> databaseProvider;
    private final Provider<LoggingInterceptor> loggingInterceptorProvider;
    /**
     * Declared as a plain Provider but holds a DelegateProvider, whose target is assigned near the
     * end of the constructor once the services it needs exist.
     */
    private final Provider<SessionRepository> sessionRepositoryProvider;
    /**
     * Memoized, so every authenticated client gets the same authenticator and therefore the same
     * lock that TokenAuthenticator takes around a token refresh.
     */
    private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;
    /**
     * One interceptor for all authenticated clients; it reads the current bearer token from
     * AccountManager on every request.
     */
    private final Provider<TokenInterceptor> tokenInterceptorProvider;
    private final Provider<AlertService> alertServiceProvider;
    private final Provider<MetricsService> metricsServiceProvider;
    private final Provider<DimensionService> dimensionServiceProvider;
    private final Provider<UnifiedApiMetricsService> unifiedApiMetricsServiceProvider;
    private final Provider<ClientConfig> clientConfigProvider;
    private final Provider<AuthRepository> authRepositoryProvider;
    private final Provider<OktaService> oktaServiceProvider;
    private final Provider<AppConfigManager> appConfigManagerProvider;
    private final Provider<FilterStateManager> filterStateManagerProvider;
    private final Provider<ViewModelBuilder> viewModelBuilderProvider;
    private final Provider<CustomDashboardRepository> customDashboardRepositoryProvider;
    private final Provider<LanguageConfigLoader> languageConfigLoaderProvider;
    /**
     * The system-service providers here and below are not wrapped in DoubleCheck, so each get()
     * goes back to the service-module factory.
     */
    private final Provider<ConnectivityManager> connectivityManagerProvider;
    private final Provider<NotificationManager> notificationManagerProvider;
    private final Provider<FlurryMarketingManager> flurryMarketingManagerProvider;
    private final Provider<HarkerNotifier> harkerNotifierProvider;
    /**
     * One ViewModelFactory for the whole app, backed by the class-to-provider map that
     * viewModels() builds.
     */
    private final Provider<ViewModelFactory> viewModelFactoryProvider;
    private final Provider<SettingsStore> settingsStoreProvider;
    private final Provider<MetricRepository> metricRepositoryProvider;
    private final Provider<ClipboardManager> clipboardManagerProvider;
    private final Provider<Vibrator> vibratorProvider;

    /**
     * Statements run in dependency order: each provider is created after the providers it is
     * handed, except the session repository, which is referenced early through the
     * DelegateProvider and completed later. The DoubleCheck wrappers defer creating each object
     * until its first get().
     */
    private FlappyComponent(Application application) {
        // One AppModule and one ServiceModule serve every factory below that takes a module.
        AppModule appModule = new AppModule();
        ServiceModule serviceModule = new ServiceModule();
        // InstanceFactory returns this same Application on every get().
        applicationProvider = InstanceFactory.create(application);
        // DoubleCheck memoizes: the first get() calls the wrapped factory and every later get()
        // returns that result, so this yields a single Gson for the app.
        gsonProvider = DoubleCheck.provider(ProvideGsonFactory.create(appModule));
        // A separate DatabaseModule instance is created just for the database factory.
        databaseProvider = DoubleCheck.provider(DatabaseFactory.create(new DatabaseModule(), applicationProvider));
        // The interceptor from this factory is shared by every API client built below,
        // authenticated or not.
        loggingInterceptorProvider = DoubleCheck.provider(LoggingInterceptorFactory.getInstance());
        // Placeholder that breaks a cycle: TokenAuthenticator needs the session repository, yet
        // the session repository needs the alert service, whose client needs the authenticator.
        // Until the delegate is assigned further down, get() would dereference a null delegate.
        sessionRepositoryProvider = new DelegateProvider<>();
        // The authenticator receives the provider rather than a repository, so the repository is
        // only resolved inside refreshSession after a 401, long after the constructor has filled
        // in the delegate.
        tokenAuthenticatorProvider = DoubleCheck.provider(() -> new TokenAuthenticator(sessionRepositoryProvider));
        // TokenInterceptor takes no dependencies.
        tokenInterceptorProvider = DoubleCheck.provider(TokenInterceptor::new);
        // The Ecto API client gets the logging interceptor, the authenticator and the token
        // interceptor; the API and the AlertService built on it and Gson are memoized separately.
        alertServiceProvider = DoubleCheck.provider(AlertServiceFactory.create(DoubleCheck.provider(ProvideEctoApiFactory.create(
                appModule, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider)), gsonProvider));
        // The metrics API client gets the same three hooks as the Ecto client.
        metricsServiceProvider = DoubleCheck.provider(MetricsServiceFactory.create(DoubleCheck.provider(ProvideMetricsApiFactory.create(
                appModule, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider))));
        // The download API factory is handed only the logging interceptor, neither token provider,
        // and the dimension service is built on that API.
        dimensionServiceProvider = DoubleCheck.provider(DimensionServiceFactory.create(DoubleCheck.provider(
                ProvideDownloadApiFactory.create(appModule, loggingInterceptorProvider))));
        // The metrics V2 API gets the token hooks, and ReportApiProvider wraps it as the
        // UnifiedApiMetricsService.
        unifiedApiMetricsServiceProvider = DoubleCheck.provider(ReportApiProvider.create(DoubleCheck.provider(ProvideMetricsV2ApiFactory.create(
                appModule, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider))));
        // The rail splitter API gets the token hooks and, together with Gson, backs the client
        // config.
        clientConfigProvider = DoubleCheck.provider(ClientConfigFactory.create(DoubleCheck.provider(ProvideRailSplitterApiFactory.create(
                appModule, loggingInterceptorProvider, tokenAuthenticatorProvider, tokenInterceptorProvider)), gsonProvider));
        // The AuthRepository API is built with the logging interceptor only; neither token
        // provider is passed to it.
        Provider<AuthRepository.AuthService> zuulApiProvider = DoubleCheck.provider(UseCaseFactory.create(appModule, loggingInterceptorProvider));
        // AuthRepository is wired by field assignment: mApi is set inside the memoized lambda
        // right after construction, so the first get() already returns a repository with its API
        // in place.
        authRepositoryProvider = DoubleCheck.provider(() -> {
            AuthRepository repository = new AuthRepository();
            repository.mApi = zuulApiProvider.get();
            return repository;
        });
        // The Okta token API is built with the logging interceptor only; OktaService posts the
        // code-exchange and refresh grants through it.
        Provider<OktaService.OktaApi> oktaApiProvider = DoubleCheck.provider(ProvideOktaApiFactory.create(appModule, loggingInterceptorProvider));
        // The Okta API is created on the first request for OktaService, since the lambda calls
        // oktaApiProvider.get() then.
        oktaServiceProvider = DoubleCheck.provider(() -> new OktaService(oktaApiProvider.get()));
        // ProvideConverterFactory supplies the AppConfigManager, built on the shared Gson.
        appConfigManagerProvider = DoubleCheck.provider(ProvideConverterFactory.create(appModule, gsonProvider));
        // The filter state manager must exist before the next statement, which completes the
        // DelegateProvider: the session repository from TimeRangeProvider takes the auth
        // repository, alert service, Okta service, database, filter state and app config
        // providers, all assigned by this point.
        filterStateManagerProvider = DoubleCheck.provider(RepositoryFactory.create(appModule, databaseProvider, applicationProvider));
        ((DelegateProvider<SessionRepository>) sessionRepositoryProvider).delegate = DoubleCheck.provider(TimeRangeProvider.create(
                authRepositoryProvider, alertServiceProvider, oktaServiceProvider, databaseProvider, filterStateManagerProvider, appConfigManagerProvider));
        // The ViewModelBuilder wraps the alert service; the marketing manager, AlertViewModel and
        // HarkerRegistrationService all receive it.
        viewModelBuilderProvider = DoubleCheck.provider(ServiceInstanceFactory.create(alertServiceProvider));
        // Custom dashboards combine the client config, database, filter state, app config and
        // Gson.
        customDashboardRepositoryProvider = DoubleCheck.provider(CustomDashboardRepositoryFactory.create(
                clientConfigProvider, databaseProvider, filterStateManagerProvider, appConfigManagerProvider, gsonProvider));
        // The language config loader combines app config, the dimension service built on the
        // download API, and the database.
        languageConfigLoaderProvider = DoubleCheck.provider(LanguageConfigLoaderFactory.create(
                appConfigManagerProvider, dimensionServiceProvider, databaseProvider));
        // Connectivity and notification managers come from unwrapped factories, so each get()
        // calls them again.
        connectivityManagerProvider = ConnectivityManagerFactory.create(serviceModule, applicationProvider);
        notificationManagerProvider = NotificationManagerFactory.create(serviceModule, applicationProvider);
        // The marketing push manager is memoized, so the application, LoginViewModel and
        // FlappyMessagingService all receive the same instance.
        flurryMarketingManagerProvider = DoubleCheck.provider(ProvideAlertNotifierFactory.create(
                appModule, notificationManagerProvider, viewModelBuilderProvider));
        // HarkerNotifier is memoized as well, shared by LoginViewModel and FlappyMessagingService.
        harkerNotifierProvider = DoubleCheck.provider(ProvideNotificationHelperFactory.create(appModule, notificationManagerProvider));
        // The settings store is made by SessionRepositoryFactory from filter state and the session
        // repository provider, whose delegate has already been assigned here.
        settingsStoreProvider = DoubleCheck.provider(SessionRepositoryFactory.create(appModule, filterStateManagerProvider, sessionRepositoryProvider));
        // MetricRepository combines both metrics services with the database, app config and filter
        // state.
        metricRepositoryProvider = DoubleCheck.provider(DashboardPresenterFactory.create(metricsServiceProvider,
                unifiedApiMetricsServiceProvider, databaseProvider, appConfigManagerProvider, filterStateManagerProvider));
        // Clipboard and vibrator providers are unwrapped like the other system services;
        // SettingsFragment is the one injection that uses them.
        clipboardManagerProvider = ClipboardManagerFactory.create(serviceModule, applicationProvider);
        vibratorProvider = VibratorFactory.create(serviceModule, applicationProvider);
        // Created last and given a method reference, so the view-model map is only built when the
        // factory asks for it, after every field that viewModels() reads has been assigned.
        viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(this::viewModels));
    }

    /**
     * Set the application on the returned builder, then call build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Hands the application a dispatcher holding every registered activity, fragment and service,
     * plus the memoized marketing push manager.
     */
    public void inject(FlappyApplication application) {
        FlappyInjector.setDispatchingInjector(application, dispatchingAndroidInjector());
        FlappyInjector.setFlurryPushManager(application, flurryMarketingManagerProvider.get());
    }

    /**
     * Each call builds a fresh map; ViewModelFactory looks up the class it is asked for. Values
     * are providers, so a view model's dependencies are fetched when that view model is created,
     * and a class missing from the map has no entry to find.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels() {
        Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new HashMap<>();
        // The raw Provider casts let each typed factory stand as Provider<ViewModel>; the key must
        // be the exact class a caller passes to create.
        map.put(ConnectivityViewModel.class, (Provider) ConnectivityViewModel_Factory.create(connectivityManagerProvider));
        // LoginViewModel gets the session repository through the DelegateProvider, both push
        // managers and the filter state manager.
        map.put(LoginViewModel.class, (Provider) LoginViewModelFactory.create(
                sessionRepositoryProvider, harkerNotifierProvider, flurryMarketingManagerProvider, filterStateManagerProvider));
        map.put(AppConfigViewModel.class, (Provider) AppConfigViewModel_Factory.create(languageConfigLoaderProvider, filterStateManagerProvider));
        map.put(CustomDashboardViewModel.class, (Provider) ProviderViewModelFactory.create(customDashboardRepositoryProvider));
        // AlertViewModel is produced by DashboardViewModel_Factory and DashboardViewModel by
        // DashboardViewModel_Factory2; the map key, not the factory's name, decides what a caller
        // gets.
        map.put(AlertViewModel.class, (Provider) DashboardViewModel_Factory.create(viewModelBuilderProvider, filterStateManagerProvider));
        map.put(DashboardViewModel.class, (Provider) DashboardViewModel_Factory2.create(filterStateManagerProvider, appConfigManagerProvider));
        map.put(MetricViewModel.class, (Provider) ModelFactory.create(metricRepositoryProvider));
        // The UserCompanyCreatorFactory wrapper over the auth repository is created anew on each
        // viewModels() call.
        map.put(CreateAccountViewModel.class, (Provider) CreateAccountViewModel_Factory.create(
                UserCompanyCreatorFactory.create(authRepositoryProvider)));
        map.put(CreateFunnelViewModel.class, (Provider) CreateFunnelViewModel_Factory.create(filterStateManagerProvider));
        // Likewise the RailSplitterFetcherFactory over the alert service is created on each
        // viewModels() call.
        map.put(AddNewAppViewModel.class, (Provider) AddNewAppViewModel_Factory.create(
                RailSplitterFetcherFactory.create(alertServiceProvider), filterStateManagerProvider));
        return map;
    }

    /**
     * Each call builds a new map and dispatcher, so the application and every BaseActivity hold
     * separate ones. Each entry is a provider of a factory that ignores the instance and returns a
     * subcomponent whose inject is a method reference to this component, resolved to the private
     * inject overload matching the subcomponent's parameter type. The name-keyed map passed last
     * is empty, so this class-keyed map is the only source of injectors.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
        // Every activity entry lands on an inject(…Activity) overload, and each of those calls
        // injectBase(BaseActivity).
        map.put(AddNewAppActivity.class, () -> (AddNewAppActivitySubcomponent.Factory) instance -> (AddNewAppActivitySubcomponent) this::inject);
        map.put(AlertsActivity.class, () -> (AlertsActivitySubcomponent.Factory) instance -> (AlertsActivitySubcomponent) this::inject);
        map.put(CreateAccountActivity.class, () -> (CreateAccountActivitySubcomponent.Factory) instance -> (CreateAccountActivitySubcomponent) this::inject);
        map.put(CreateAlertActivity.class, () -> (CreateAlertActivitySubcomponent.Factory) instance -> (CreateAlertActivitySubcomponent) this::inject);
        map.put(CreateFunnelActivity.class, () -> (CreateFunnelActivitySubcomponent.Factory) instance -> (CreateFunnelActivitySubcomponent) this::inject);
        map.put(DashboardSettingsActivity.class, () -> (DashboardSettingsActivitySubcomponent.Factory) instance -> (DashboardSettingsActivitySubcomponent) this::inject);
        map.put(EmailConfirmationActivity.class, () -> (EmailConfirmationActivitySubcomponent.Factory) instance -> (EmailConfirmationActivitySubcomponent) this::inject);
        map.put(IndividualDashboardSettingsActivity.class, () -> (IndividualDashboardSettingsActivitySubcomponent.Factory) instance -> (IndividualDashboardSettingsActivitySubcomponent) this::inject);
        map.put(LauncherActivity.class, () -> (LauncherActivitySubcomponent.Factory) instance -> (LauncherActivitySubcomponent) this::inject);
        map.put(LoginActivity.class, () -> (LoginActivitySubcomponent.Factory) instance -> (LoginActivitySubcomponent) this::inject);
        map.put(MainActivity.class, () -> (MainActivitySubcomponent.Factory) instance -> (MainActivitySubcomponent) this::inject);
        map.put(MetricDetailActivity.class, () -> (MetricDetailActivitySubcomponent.Factory) instance -> (MetricDetailActivitySubcomponent) this::inject);
        map.put(MetricsActivity.class, () -> (MetricsActivitySubcomponent.Factory) instance -> (MetricsActivitySubcomponent) this::inject);
        map.put(OnBoardingActivity.class, () -> (OnBoardingActivitySubcomponent.Factory) instance -> (OnBoardingActivitySubcomponent) this::inject);
        map.put(SettingsActivity.class, () -> (SettingsActivitySubcomponent.Factory) instance -> (SettingsActivitySubcomponent) this::inject);
        // Fragment entries land on overloads that range from setting nothing to injectBase plus
        // extra fields.
        map.put(AddNewAppFragment.class, () -> (AddNewAppFragmentSubcomponent.Factory) instance -> (AddNewAppFragmentSubcomponent) this::inject);
        map.put(AlertBottomSheetDialogFragment.class, () -> (AlertBottomSheetDialogFragmentSubcomponent.Factory) instance -> (AlertBottomSheetDialogFragmentSubcomponent) this::inject);
        map.put(AlertsFragment.class, () -> (AlertsFragmentSubcomponent.Factory) instance -> (AlertsFragmentSubcomponent) this::inject);
        map.put(AllDashboardsSettingsFragment.class, () -> (AllDashboardsSettingsFragmentSubcomponent.Factory) instance -> (AllDashboardsSettingsFragmentSubcomponent) this::inject);
        map.put(AppPreferenceFragment.class, () -> (AppPreferenceFragmentSubcomponent.Factory) instance -> (AppPreferenceFragmentSubcomponent) this::inject);
        map.put(AppsFragment.class, () -> (AppsFragmentSubcomponent.Factory) instance -> (AppsFragmentSubcomponent) this::inject);
        map.put(BreakoutBottomSheetDialogFragment.class, () -> (BreakoutBottomSheetDialogFragmentSubcomponent.Factory) instance -> (BreakoutBottomSheetDialogFragmentSubcomponent) this::inject);
        map.put(CreateAccountFragment.class, () -> (CreateAccountFragmentSubcomponent.Factory) instance -> (CreateAccountFragmentSubcomponent) this::inject);
        map.put(CreateAlertFragmentV2.class, () -> (CreateAlertFragmentV2Subcomponent.Factory) instance -> (CreateAlertFragmentV2Subcomponent) this::inject);
        map.put(CreateFunnelFragment.class, () -> (CreateFunnelFragmentSubcomponent.Factory) instance -> (CreateFunnelFragmentSubcomponent) this::inject);
        map.put(CustomEmptyFragment.class, () -> (CustomEmptyFragmentSubcomponent.Factory) instance -> (CustomEmptyFragmentSubcomponent) this::inject);
        map.put(DatePickerFragment.class, () -> (DatePickerFragmentSubcomponent.Factory) instance -> (DatePickerFragmentSubcomponent) this::inject);
        map.put(EditDashboardDialog.class, () -> (EditDashboardDialogSubcomponent.Factory) instance -> (EditDashboardDialogSubcomponent) this::inject);
        map.put(EmailConfirmationFragment.class, () -> (EmailConfirmationFragmentSubcomponent.Factory) instance -> (EmailConfirmationFragmentSubcomponent) this::inject);
        map.put(EventsDialogFragment.class, () -> (EventsDialogFragmentSubcomponent.Factory) instance -> (EventsDialogFragmentSubcomponent) this::inject);
        map.put(FilterFragment.class, () -> (FilterFragmentSubcomponent.Factory) instance -> (FilterFragmentSubcomponent) this::inject);
        map.put(IndividualDashboardSettingFragment.class, () -> (IndividualDashboardSettingFragmentSubcomponent.Factory) instance -> (IndividualDashboardSettingFragmentSubcomponent) this::inject);
        map.put(LoginFragment.class, () -> (LoginFragmentSubcomponent.Factory) instance -> (LoginFragmentSubcomponent) this::inject);
        map.put(MetricDetailFragment.class, () -> (MetricDetailFragmentSubcomponent.Factory) instance -> (MetricDetailFragmentSubcomponent) this::inject);
        map.put(MetricsFlatListFragment.class, () -> (MetricsFlatListFragmentSubcomponent.Factory) instance -> (MetricsFlatListFragmentSubcomponent) this::inject);
        map.put(MetricsFragment.class, () -> (MetricsFragmentSubcomponent.Factory) instance -> (MetricsFragmentSubcomponent) this::inject);
        map.put(NoAppEmptyViewFragment.class, () -> (NoAppEmptyViewFragmentSubcomponent.Factory) instance -> (NoAppEmptyViewFragmentSubcomponent) this::inject);
        map.put(OnBoardingFragment.class, () -> (OnBoardingFragmentSubcomponent.Factory) instance -> (OnBoardingFragmentSubcomponent) this::inject);
        map.put(ProfileFragment.class, () -> (ProfileFragmentSubcomponent.Factory) instance -> (ProfileFragmentSubcomponent) this::inject);
        map.put(SettingsFragment.class, () -> (SettingsFragmentSubcomponent.Factory) instance -> (SettingsFragmentSubcomponent) this::inject);
        map.put(SubFilterFragment.class, () -> (SubFilterFragmentSubcomponent.Factory) instance -> (SubFilterFragmentSubcomponent) this::inject);
        // The two services are injected by direct field writes or their own injector, without any
        // injectBase.
        map.put(FlappyMessagingService.class, () -> (FlappyMessagingServiceSubcomponent.Factory) instance -> (FlappyMessagingServiceSubcomponent) this::inject);
        map.put(HarkerRegistrationService.class, () -> (HarkerRegistrationServiceSubcomponent.Factory) instance -> (HarkerRegistrationServiceSubcomponent) this::inject);
        return DispatchingAndroidInjector_Factory.newInstance(map, new HashMap<>());
    }

    /**
     * Shared wiring for activities: connectivity manager, a dispatcher, the filter state manager
     * as user data manager, and the shared view-model factory.
     */
    private void injectBase(BaseActivity activity) {
        BaseActivityInjector.setConnectivityManager(activity, connectivityManagerProvider.get());
        // Calls dispatchingAndroidInjector() again, so each injected activity receives a freshly
        // built dispatcher and map.
        BaseActivityInjector.setDispatchingInjector(activity, dispatchingAndroidInjector());
        BaseActivityInjector.setUserDataManager(activity, filterStateManagerProvider.get());
        BaseActivityInjector.setViewModelFactory(activity, viewModelFactoryProvider.get());
    }

    /**
     * Base wiring for ConnectivityAwareFragment subtypes: connectivity manager and the shared
     * view-model factory.
     */
    private void injectBase(ConnectivityAwareFragment fragment) {
        ConnectivityAwareFragmentInjector.injectConnectivityManager(fragment, connectivityManagerProvider.get());
        ConnectivityAwareFragmentInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
    }

    /**
     * Overload resolution picks this version for any fragment whose static type extends
     * CustomDashboardChartFragment, adding a new DialogFactory on top of the connectivity-aware
     * wiring.
     */
    private void injectBase(CustomDashboardChartFragment fragment) {
        // The cast is required: without it the call resolves to this same overload and recurses
        // until the stack overflows.
        injectBase((ConnectivityAwareFragment) fragment);
        ChartFragmentInjector.injectDialogHelper(fragment, new DialogFactory());
    }

    /**
     * Besides the base wiring, the launcher activity gets the app config manager as its launcher
     * dependency.
     */
    private void inject(LauncherActivity activity) {
        injectBase(activity);
        LauncherActivityInjector.setLauncherDependency(activity, appConfigManagerProvider.get());
    }

    /**
     * MainActivity likewise gets the app config manager as its main dependency.
     */
    private void inject(MainActivity activity) {
        injectBase(activity);
        MainActivityInjector.setMainDependency(activity, appConfigManagerProvider.get());
    }

    /**
     * This and the activities below need nothing beyond the base wiring.
     */
    private void inject(AddNewAppActivity activity) {
        injectBase(activity);
    }

    private void inject(AlertsActivity activity) {
        injectBase(activity);
    }

    private void inject(CreateAccountActivity activity) {
        injectBase(activity);
    }

    private void inject(CreateAlertActivity activity) {
        injectBase(activity);
    }

    private void inject(CreateFunnelActivity activity) {
        injectBase(activity);
    }

    private void inject(DashboardSettingsActivity activity) {
        injectBase(activity);
    }

    private void inject(EmailConfirmationActivity activity) {
        injectBase(activity);
    }

    private void inject(IndividualDashboardSettingsActivity activity) {
        injectBase(activity);
    }

    private void inject(LoginActivity activity) {
        injectBase(activity);
    }

    private void inject(MetricDetailActivity activity) {
        injectBase(activity);
    }

    private void inject(MetricsActivity activity) {
        injectBase(activity);
    }

    private void inject(OnBoardingActivity activity) {
        injectBase(activity);
    }

    private void inject(SettingsActivity activity) {
        injectBase(activity);
    }

    /**
     * From here on the fragment's static type picks the injectBase overload, and only the
     * fragments that call it get connectivity and factory wiring.
     */
    private void inject(AddNewAppFragment fragment) {
        injectBase(fragment);
        AddNewAppFragmentInjector.injectUserDataManager(fragment, filterStateManagerProvider.get());
    }

    /**
     * Registered with the dispatcher but given nothing, so injecting this dialog completes without
     * setting any field.
     */
    private void inject(AlertBottomSheetDialogFragment fragment) {

    }

    /**
     * AlertsFragment gets the base wiring, its AlertViewModel and the filter state manager.
     */
    private void inject(AlertsFragment fragment) {
        injectBase(fragment);
        // The view model comes straight from the factory's create under the AlertViewModel key,
        // not through a ViewModelProvider, and is cast back to its type.
        AlertsFragmentInjector.injectAlertViewModel(fragment, (AlertViewModel) viewModelFactoryProvider.get().create(AlertViewModel.class));
        AlertsFragmentInjector.injectUserDataManager(fragment, filterStateManagerProvider.get());
    }

    private void inject(AllDashboardsSettingsFragment fragment) {
        injectBase(fragment);
        // Navigator and secondary navigator both receive the same memoized filter state manager.
        AllDashboardsSettingsFragmentInjector.injectViewModel(fragment, viewModelFactoryProvider.get().create(DashboardViewModel.class));
        AllDashboardsSettingsFragmentInjector.injectNavigator(fragment, filterStateManagerProvider.get());
        AllDashboardsSettingsFragmentInjector.injectSecondaryNavigator(fragment, filterStateManagerProvider.get());
    }

    /**
     * No injectBase here: this fragment gets only a navigator, the settings store and the
     * view-model factory.
     */
    private void inject(AppPreferenceFragment fragment) {
        AppPreferenceFragmentInjector.injectNavigator(fragment, filterStateManagerProvider.get());
        AppPreferenceFragmentInjector.injectSettingsStore(fragment, settingsStoreProvider.get());
        AppPreferenceFragmentInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
    }

    /**
     * Only the navigator is set; no connectivity or view-model wiring.
     */
    private void inject(AppsFragment fragment) {
        AppsFragmentInjector.injectNavigator(fragment, filterStateManagerProvider.get());
    }

    /**
     * Registered but given nothing, like the alert bottom sheet.
     */
    private void inject(BreakoutBottomSheetDialogFragment fragment) {

    }

    private void inject(CreateAccountFragment fragment) {
        injectBase(fragment);
    }

    private void inject(CreateAlertFragmentV2 fragment) {
        injectBase(fragment);
        CreateAlertFragmentV2Injector.injectUserDataManager(fragment, filterStateManagerProvider.get());
    }

    private void inject(CreateFunnelFragment fragment) {
        injectBase(fragment);
        CreateFunnelFragmentInjector.injectUserDataManager(fragment, filterStateManagerProvider.get());
    }

    private void inject(CustomEmptyFragment fragment) {
        injectBase(fragment);
        CustomEmptyFragmentInjector.injectUserDataManager(fragment, filterStateManagerProvider.get());
    }

    /**
     * Registered but given nothing.
     */
    private void inject(DatePickerFragment fragment) {

    }

    /**
     * Registered but given nothing.
     */
    private void inject(EditDashboardDialog fragment) {

    }

    private void inject(EmailConfirmationFragment fragment) {
        injectBase(fragment);
    }

    /**
     * Gets filter state and the factory without injectBase.
     */
    private void inject(EventsDialogFragment fragment) {
        EventsDialogFragmentInjector.injectUserDataManager(fragment, filterStateManagerProvider.get());
        EventsDialogFragmentInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
    }

    private void inject(FilterFragment fragment) {
        // The factory provider is read twice in this method; being memoized, both reads return the
        // same factory.
        FilterFragmentInjector.injectMetricsViewModel(fragment, viewModelFactoryProvider.get().create(MetricViewModel.class));
        // injectAppComponent receives the filter state manager.
        FilterFragmentInjector.injectAppComponent(fragment, filterStateManagerProvider.get());
        FilterFragmentInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
    }

    /**
     * Base wiring plus the filter state manager as navigator; the other navigator-taking fragments
     * below follow the same pattern.
     */
    private void inject(IndividualDashboardSettingFragment fragment) {
        injectBase(fragment);
        IndividualDashboardSettingFragmentInjector.injectNavigator(fragment, filterStateManagerProvider.get());
    }

    private void inject(LoginFragment fragment) {
        injectBase(fragment);
    }

    private void inject(MetricDetailFragment fragment) {
        injectBase(fragment);
        MetricDetailFragmentInjector.injectNavigator(fragment, filterStateManagerProvider.get());
    }

    /**
     * Also receives the app config manager as its chart data store.
     */
    private void inject(MetricsFlatListFragment fragment) {
        injectBase(fragment);
        MetricsFlatListFragmentInjector.injectChartDataStore(fragment, appConfigManagerProvider.get());
        MetricsFlatListFragmentInjector.injectNavigator(fragment, filterStateManagerProvider.get());
    }

    private void inject(MetricsFragment fragment) {
        injectBase(fragment);
        MetricsFragmentInjector.injectNavigator(fragment, filterStateManagerProvider.get());
    }

    private void inject(NoAppEmptyViewFragment fragment) {
        injectBase(fragment);
        NoAppEmptyViewFragmentInjector.injectNavigator(fragment, filterStateManagerProvider.get());
    }

    private void inject(OnBoardingFragment fragment) {
        injectBase(fragment);
    }

    private void inject(ProfileFragment fragment) {
        injectBase(fragment);
        ProfileFragmentInjector.injectUserDataManager(fragment, filterStateManagerProvider.get());
    }

    private void inject(SettingsFragment fragment) {
        // The settings-store slot of this fragment receives the AppConfigManager, while
        // AppPreferenceFragment's receives the settings store provider's object.
        SettingsFragmentInjector.injectSettingsStore(fragment, appConfigManagerProvider.get());
        // Clipboard and vibrator come from unwrapped providers, so each injection fetches them
        // from their factories again.
        SettingsFragmentInjector.injectClipboardManager(fragment, clipboardManagerProvider.get());
        SettingsFragmentInjector.injectVibrator(fragment, vibratorProvider.get());
    }

    private void inject(SubFilterFragment fragment) {
        SubFilterFragmentInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // The same memoized factory is set as a field and used to create the MetricViewModel.
        SubFilterFragmentInjector.injectMetricsViewModel(fragment, viewModelFactoryProvider.get().create(MetricViewModel.class));
    }

    /**
     * Fields are written directly; both push managers are the memoized instances the application
     * and LoginViewModel also get.
     */
    private void inject(FlappyMessagingService service) {
        service.harkerPushManager = harkerNotifierProvider.get();
        service.flurryPushManager = flurryMarketingManagerProvider.get();
    }

    /**
     * The alertRepository slot receives the ViewModelBuilder built over the alert service.
     */
    private void inject(HarkerRegistrationService service) {
        HarkerRegistrationInjector.injectAlertRepository(service, viewModelBuilderProvider.get());
    }

    /** A provider set after construction, for the cycle session -> services -> token authenticator -> session. */
    private static final class DelegateProvider<T> implements Provider<T> {
        /**
         * Null until the constructor assigns it; written once there and read on every get().
         */
        Provider<T> delegate;

        @Override
        public T get() {
            // Forwards to the memoized session repository, so every holder of this provider gets
            // one shared instance.
            return delegate.get();
        }
    }

    /**
     * Collects the application for build(); it has just this one setter.
     */
    public static final class Builder {
        private Application application;

        private Builder() {}

        /**
         * Returns the builder for chaining; a second call replaces the application set earlier.
         */
        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        /**
         * Each call constructs a separate component with its own memoized objects, so building
         * twice gives two independent graphs.
         */
        public FlappyComponent build() {
            return new FlappyComponent(application);
        }
    }
}
