/*
 * Sets up process-wide services once, when the application starts, and exposes the application
 * context and leak watcher statically. getAppContext returns null until onCreate has run, so any
 * class that reads it during startup depends on that order.
 */
package com.yahoo.flurry;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.pixplicity.easyprefs.library.Prefs;

public final class AppApplication extends Application {
  private static Context appContext;
  private RefWatcher refWatcher;

  @Override
  public final void onCreate() {
    super.onCreate();
    appContext = getApplicationContext();
    // LeakCanary.install returns the RefWatcher kept for this application. getRefWatcher reaches
    // it by casting the context's application context, so the context passed in must belong to
    // this process's AppApplication.
    refWatcher = LeakCanary.install(this);
    new Prefs.Builder().setContext(this)
            .setMode(MODE_PRIVATE)
            .setPrefsName(getPackageName())
            .setUseDefaultSharedPreference(true)
            .build();

    // Specify whether or not Flurry should log to logcat.
    FlurryAgent.setLogEnabled(false);
    FlurryAgent.setLogLevel(Log.INFO);
    // Initializes Flurry with the API key.
    FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    FlurryAgent.setPulseEnabled(true);
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static RefWatcher getRefWatcher(Context context) {
    AppApplication leakApplication = (AppApplication) context.getApplicationContext();
    return leakApplication.refWatcher;
  }
}
