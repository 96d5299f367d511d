package com.yahoo.flurry.di;

import android.app.Application;
import android.app.NotificationManager;

import com.yahoo.flurry.auth.TokenAuthenticator;
import com.yahoo.flurry.auth.TokenInterceptor;
import com.yahoo.flurry.database.FlappyDatabase;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.SettingsStore;
import com.yahoo.flurry.messaging.FlurryMarketingManager;
import com.yahoo.flurry.messaging.HarkerNotifier;
import com.yahoo.flurry.alerts.AlertService;
import com.yahoo.flurry.alerts.AlertService.AlertApi;
import com.yahoo.flurry.alerts.DimensionService.DimensionApi;
import com.yahoo.flurry.alerts.LoggingInterceptor;
import com.yahoo.flurry.alerts.MetricsService;
import com.yahoo.flurry.alerts.MetricsService.MetricsApi;
import com.yahoo.flurry.alerts.ClientConfig;
import com.yahoo.flurry.alerts.ClientConfig.Reporter;
import com.yahoo.flurry.alerts.RetrofitFactory;
import com.yahoo.flurry.alerts.UnifiedApiMetricsService;
import com.yahoo.flurry.auth2.SessionRepository;
import com.yahoo.flurry.auth2.ViewModelBuilder;

import retrofit2.Converter;

/**
 * Provides instances of classes that are used throughout the application.
 */
public final class AppModule {

    /** Provides instance of the JSON converter instance. */
    public Gson provideGson() {
        // Maps Java camelCase fields to snake_case JSON keys, so a field lastUpdated reads and
        // writes the key last_updated. None of the Retrofit clients below take this Gson; their
        // converters are chosen separately.
        return new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    }

    /** Provides instance of the retrofit instance that communicates with Ecto. */
    public Reporter provideRailSplitterApi(
            LoggingInterceptor loggingInterceptor,
            TokenAuthenticator tokenAuthenticator,
            TokenInterceptor tokenInterceptor
    ) {
        // Uses the same base URL and client name as provideEctoApi, but with the ClientConfig
        // converter instead of the factory default.
        Converter.Factory factory = ClientConfig.Companion.converterFactory();
        return RetrofitFactory.INSTANCE.create(
                Reporter.class, "https://reporting.example", "RailSplitter", factory,
                loggingInterceptor, tokenAuthenticator, tokenInterceptor
        );
    }

    /** Provides instance of the retrofit instance used for downloads. */
    public DimensionApi provideDownloadApi(LoggingInterceptor loggingInterceptor) {
        // the mask selects the factory's defaults for the base URL, converter, authenticator and token interceptor
        return (DimensionApi) RetrofitFactory.create$default(
            RetrofitFactory.INSTANCE, DimensionApi.class, null, "Download", null,
            loggingInterceptor, null, null, 106, null
        );
    }

    /** Provides an instance of Metrics */
    public MetricsApi provideMetricsApi(
        LoggingInterceptor loggingInterceptor,
        TokenAuthenticator tokenAuthenticator,
        TokenInterceptor tokenInterceptor
    ) {
        // Shares the "Metrics" client name with provideMetricsV2Api. The v1 path and the
        // MetricsService converter are what tell the two apart.
        Converter.Factory factory = MetricsService.Companion.converterFactory();
        return RetrofitFactory.INSTANCE.create(
            MetricsApi.class, "https://stats.example/public/v1/", "Metrics", factory,
            loggingInterceptor, tokenAuthenticator, tokenInterceptor
        );
    }

    /** Provides instance of the retrofit instance that communicates with Okta. */
    public com.yahoo.flurry.auth.OktaService.OktaApi provideOktaApi(LoggingInterceptor loggingInterceptor) {
        // Only the base URL and logging interceptor are supplied. Converter, authenticator and
        // token interceptor come from the factory defaults, and the null arguments must stay in
        // step with the mask.
        return (com.yahoo.flurry.auth.OktaService.OktaApi) RetrofitFactory.create$default(
            RetrofitFactory.INSTANCE, com.yahoo.flurry.auth.OktaService.OktaApi.class, "https://identity.example/", "Okta", null,
            loggingInterceptor, null, null, 104, null
        );
    }

    /** Provides instance of the retrofit instance that communicates with Ecto. */
    public AlertApi provideEctoApi(
            LoggingInterceptor loggingInterceptor,
            TokenAuthenticator tokenAuthenticator,
            TokenInterceptor tokenInterceptor
    ) {
        // Supplies the auth pieces but leaves the converter to the factory default. Changing which
        // argument is null means changing the mask to match.
        return (AlertApi) RetrofitFactory.create$default(
                RetrofitFactory.INSTANCE, AlertApi.class, "https://reporting.example", "RailSplitter", null,
                loggingInterceptor, tokenAuthenticator, tokenInterceptor, 8, null
        );
    }

    /** Provides an instance of AlertNotifier. */
    public FlurryMarketingManager provideAlertNotifier(
        NotificationManager notificationManager,
        ViewModelBuilder alertRepository
    ) {
        // Takes the same NotificationManager binding as provideNotificationHelper.
        return new FlurryMarketingManager(notificationManager, alertRepository);
    }

    /** Provides instance of the retrofit instance that communicates with Zuul.  */
    public com.yahoo.flurry.auth.AuthRepository.AuthService provideZuulApi(LoggingInterceptor loggingInterceptor) {
        // Built like provideOktaApi: its own base URL, logging only, and everything else from
        // factory defaults under the same mask.
        return (com.yahoo.flurry.auth.AuthRepository.AuthService) RetrofitFactory.create$default(
               RetrofitFactory.INSTANCE, com.yahoo.flurry.auth.AuthRepository.AuthService.class, "https://login.example/", "Zuul", null,
               loggingInterceptor, null, null, 104, null
        );
    }

    /** Provides an instance of the notification helper */
    public HarkerNotifier provideNotificationHelper(NotificationManager notificationManager) {
        return new HarkerNotifier(notificationManager);
    }

    /** Provides instance of the retrofit instance that communicates with the v2 metrics API. */
    public UnifiedApiMetricsService.ReportService provideMetricsV2Api(
            LoggingInterceptor loggingInterceptor,
            TokenAuthenticator tokenAuthenticator,
            TokenInterceptor tokenInterceptor
    ) {
        // Uses the v2 path and its own converter. Both metrics clients share the "Metrics" client
        // name.
        Converter.Factory factory = UnifiedApiMetricsService.Companion.converterFactory();
        return RetrofitFactory.INSTANCE.create(
                UnifiedApiMetricsService.ReportService.class, "https://stats.example/public/v2/", "Metrics", factory,
                loggingInterceptor, tokenAuthenticator, tokenInterceptor
        );
    }

    /** Provides instance of the app configuration manager instance.  */
    public AppConfigManager provideConverter(Gson gson) {
        // AppConfigManager receives the snake_case Gson built by provideGson.
        return new AppConfigManager(gson);
    }

    /** Provides instance of FilterStateManager. */
    public FilterStateManager provideUserDataManager(FlappyDatabase database, Application app) {
        return new FilterStateManager(database, app);
    }

    /** Provides instance of SettingsStore. */
    public SettingsStore provideUserManager(
            FilterStateManager userDataManager,
            SessionRepository userRepository
    ) {
        // Depends on the FilterStateManager from provideUserDataManager, so the graph has to build
        // that first.
        return new SettingsStore(userDataManager, userRepository);
    }
}
