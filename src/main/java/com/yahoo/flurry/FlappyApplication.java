/*
 * The Android application publishes its context and itself through static fields, then builds the
 * dependency component and starts the analytics SDK in onCreate. It also installs the global
 * RxJava error handler and initializes the date-time backport. The nested provider and the static
 * getters read the same static appContext, so they return context only after onCreate has stored
 * it. initFlurry and androidInjector throw if their injected fields are still null, so injection
 * must happen before either is used.
 */
package com.yahoo.flurry;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.component.FlappyComponent;
import com.yahoo.flurry.config.FlurryEventLogger;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import com.yahoo.flurry.messaging.FlurryMarketingManager;
import com.yahoo.flurry.startup.AppInitializer;

public final class FlappyApplication extends Application implements HasAndroidInjector {

  /**
   * Null until onCreate assigns the application context.
   */
  @SuppressLint("StaticFieldLeak") public static Context appContext;
  @SuppressLint("StaticFieldLeak") public static Context context;
  @SuppressLint("StaticFieldLeak") public static FlappyApplication instance;
  public static final AppContextProvider appContextProvider = new AppContextProvider(null);
  /**
   * Both names refer to the single provider object created above.
   */
  public static final AppContextProvider Companion = appContextProvider, companion = appContextProvider;

  private static final boolean enabled = true;

  public DispatchingAndroidInjector<Object> dispatchingInjector;

  public FlurryMarketingManager flurryPushManager;

  public static final class AppContextProvider {

    private AppContextProvider() {}

    public AppContextProvider(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Throws an uninitialized-property exception instead of returning null when called before
     * onCreate has run.
     */
    public final Context getContext() {
      Context context = FlappyApplication.getContext();
      if (context == null) {
        Intrinsics.throwUninitializedPropertyAccessException("context");
      }
      return context;
    }

    public final boolean isEnabled() {
      return FlappyApplication.isEnabled();
    }

    public final Context getAppContext() {
      return getContext();
    }

    public final FlappyApplication getInstance() {
      return instance;
    }
  }

  public static final Context getAppContext() {
    return appContext;
  }

  public static final Context contextProvider() {
    return appContext;
  }

  public static final FlappyApplication instance() {
    return instance;
  }

  public static final Context getContext() {
    return appContext;
  }

  public static final boolean isEnabled() {
    return enabled;
  }

  /**
   * RxJava sends errors that no subscriber can receive to this handler.
   */
  private void setRxErrorHandler() {
    io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(RxErrorHandler.INSTANCE);
  }

  private void initFlurry() {
    // Wall-clock milliseconds around the SDK build are logged as the initialization duration.
    long startTime = System.currentTimeMillis();
    FlurryMarketingManager pushManager = flurryPushManager;
    // The push manager must already be injected, because its marketing module is passed to the SDK
    // builder.
    if (pushManager == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mFlurryPushManager");
    }
    new FlurryAgent.Builder()
            .withLogEnabled(true)
            .withPerformanceMetrics(FlurryPerformance.ALL)
            .withCaptureUncaughtExceptions(true)
            .withModule(pushManager.createMarketingModule(this))
            .build(this, "YOUR_FLURRY_API_KEY");
    long endTime = System.currentTimeMillis();
    FlurryEventLogger.INSTANCE.logSdkInitialize(endTime - startTime);
  }

  @Override public AndroidInjector<Object> androidInjector() {
    DispatchingAndroidInjector<Object> injector = dispatchingInjector;
    if (injector == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mDispatchingAndroidInjector");
    }
    return injector;
  }

  @Override public void onCreate() {
    super.onCreate();
    // The static context and instance are stored first so that later steps and the provider
    // getters can read them.
    Context applicationContext = this.getApplicationContext();
    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
    appContext = applicationContext;
    context = applicationContext;
    instance = this;
    AppInitializer.INSTANCE.initialize();
    // Injection has to finish before initFlurry, which throws if flurryPushManager is still null.
    FlappyComponent.Builder builder = FlappyComponent.builder();
    FlappyComponent component = builder.application(this).build();
    component.inject(this);

    initFlurry();
    FlurryEventLogger.INSTANCE.logColdStart();
    setRxErrorHandler();
    // Loads the time-zone data that the ThreeTen backport needs before any date-time code runs.
    com.jakewharton.threetenabp.AndroidThreeTen.init(this);
  }
}
