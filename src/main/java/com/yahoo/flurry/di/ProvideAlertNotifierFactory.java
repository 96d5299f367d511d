/*
 * Supplies a FlurryMarketingManager to the Dagger graph by pulling a NotificationManager and a
 * ViewModelBuilder from their providers and handing both to AppModule.provideAlertNotifier.
 * Nothing is cached here, and the module method constructs a new manager on each call, so every
 * get() returns a fresh instance built from whatever the two providers return at that moment.
 */
package com.yahoo.flurry.di;

import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.yahoo.flurry.messaging.FlurryMarketingManager;
import com.yahoo.flurry.auth2.ViewModelBuilder;

public final class ProvideAlertNotifierFactory implements Factory<FlurryMarketingManager> {
  private final AppModule module;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<ViewModelBuilder> alertRepositoryProvider;

  public ProvideAlertNotifierFactory(AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<ViewModelBuilder> alertRepositoryProvider) {
    this.module = module;
    this.notificationManagerProvider = notificationManagerProvider;
    this.alertRepositoryProvider = alertRepositoryProvider;
  }

  @Override
  public FlurryMarketingManager get() {
    // Both providers are resolved on every call, the notification manager first and then the
    // repository, in the order the module method takes them.
    return proxyProvideAlertNotifier(module, notificationManagerProvider.get(), alertRepositoryProvider.get());
  }

  public static ProvideAlertNotifierFactory create(AppModule module,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<ViewModelBuilder> alertRepositoryProvider) {
    return new ProvideAlertNotifierFactory(module, notificationManagerProvider, alertRepositoryProvider);
  }

  public static FlurryMarketingManager proxyProvideAlertNotifier(AppModule instance,
      NotificationManager notificationManager, ViewModelBuilder alertRepository) {
    // checkNotNullFromProvides throws instead of returning null, so a null from the module method
    // never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideAlertNotifier(notificationManager, alertRepository));
  }
}
