/*
 * Supplies a HarkerNotifier by taking a NotificationManager from its provider and passing it to
 * AppModule.provideNotificationHelper, which constructs a new notifier each time get() runs.
 */
package com.yahoo.flurry.di;

import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.yahoo.flurry.messaging.HarkerNotifier;

public final class ProvideNotificationHelperFactory implements Factory<HarkerNotifier> {
  private final AppModule module;

  private final Provider<NotificationManager> notificationManagerProvider;

  public ProvideNotificationHelperFactory(AppModule module,
      Provider<NotificationManager> notificationManagerProvider) {
    this.module = module;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public HarkerNotifier get() {
    // The notification manager is fetched from its provider on every call; this factory keeps no
    // instance of its own.
    return proxyProvideNotificationHelper(module, notificationManagerProvider.get());
  }

  public static ProvideNotificationHelperFactory create(AppModule module,
      Provider<NotificationManager> notificationManagerProvider) {
    return new ProvideNotificationHelperFactory(module, notificationManagerProvider);
  }

  public static HarkerNotifier proxyProvideNotificationHelper(AppModule instance,
      NotificationManager notificationManager) {
    // checkNotNullFromProvides throws if the module returns null, so a null notifier is never
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationHelper(notificationManager));
  }
}
