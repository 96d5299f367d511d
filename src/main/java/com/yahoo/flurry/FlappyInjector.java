/*
 * Static setters let outside code assign the dispatching injector and the push manager on an
 * application instance. Those are the fields onCreate and androidInjector later read.
 */
package com.yahoo.flurry;

import dagger.android.DispatchingAndroidInjector;
import com.yahoo.flurry.messaging.FlurryMarketingManager;

public final class FlappyInjector {
  public static void setDispatchingInjector(FlappyApplication application, DispatchingAndroidInjector<Object> dispatchingInjector) {
    application.dispatchingInjector = dispatchingInjector;
  }

  public static void setFlurryPushManager(FlappyApplication application, FlurryMarketingManager flurryPushManager) {
    application.flurryPushManager = flurryPushManager;
  }
}
