/*
 * Hands out Android system services, one method per service. Each one asks the Application context
 * through getSystemService and casts the result to the matching manager type.
 */
package com.yahoo.flurry.di;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Vibrator;

/**
 * Provides the system services that are used throughout the application.
 */
public final class ServiceModule {

    public ClipboardManager provideClipboardManager(Application app) {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public ConnectivityManager provideConnectivityManager(Application app) {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public NotificationManager provideNotificationManager(Application app) {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Vibrator provideVibrator(Application app) {
        // getSystemService returns null when the device has no such service, for example no
        // vibrator, and the cast then passes that null on to the caller.
        return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
