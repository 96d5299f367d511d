/*
 * Turns incoming Firebase data messages that carry a "deeplink" entry into alert notifications,
 * and starts the device registration service on request. handleHarkerMessage is the entry point.
 * It claims a message only when its data has a deeplink key: it logs the alert id parsed from the
 * link, makes sure the alerts channel exists, and then builds and posts the notification. For any
 * other message it returns false, so the caller can route it elsewhere. showNotification reads
 * title, body, ref_id and deeplink from the data map, and ref_id becomes both the notification id
 * and the request code of the tap and dismiss intents.
 */
package com.yahoo.flurry.messaging;

import com.yahoo.flurry.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.yahoo.flurry.FlappyApplication;
import com.yahoo.flurry.activity.LauncherActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.DeepLinkParser;
import com.yahoo.flurry.config.FlurryEventLogger;
import timber.log.Timber;
import kotlin.text.StringsKt;

import java.util.Map;

public final class HarkerNotifier {
    public static final Companion Companion = new Companion(null);
    /**
     * Used both to look up or create the alerts channel and to post each notification.
     */
    private final NotificationManager notificationManager;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public HarkerNotifier(NotificationManager notificationManager) {
        Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
        this.notificationManager = notificationManager;
    }

    /**
     * Skipped below API 26, and also when the channel already exists. The channel is built at
     * importance 3 and registered at 4. Its id must match the channel id given to
     * NotificationCompat.Builder in showNotification.
     */
    private final void createAlertsChannel() {
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel("HarkerNotificationChannelId") == null) {
            NotificationChannel channel = new NotificationChannel("HarkerNotificationChannelId", "Alerts", 3);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setDescription("Receiving notification from created alerts");
            channel.setImportance(4);
            channel.setLockscreenVisibility(1);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private final void showNotification(RemoteMessage message) {
        // A null message or data map fails checkNotNull. handleHarkerMessage calls this only after
        // it has found a non-null data map.
        Map<String, String> data = message != null ? message.getData() : null;
        Intrinsics.checkNotNull(data);
        String title = data.get("title");
        String body = data.get("body");
        String refId = data.get("ref_id");
        // A missing or non-numeric ref_id gives 0, and so does one too large for an int. Example:
        // "42" gives id 42, while "abc" and "9999999999" both give 0. All such messages share id 0
        // and replace one another.
        Integer alertReferenceId = refId != null ? StringsKt.toIntOrNull(refId) : null;
        int notificationId = alertReferenceId != null ? alertReferenceId.intValue() : 0;
        String deepLinkString = data.get("deeplink");
        // A missing or null deeplink value parses the empty string instead, so deepLink is never
        // null for the intents below.
        Uri deepLink = Uri.parse(deepLinkString != null ? deepLinkString : "");
        Context context = FlappyApplication.companion.getAppContext();
        Uri alertSoundUri = RingtoneManager.getDefaultUri(2);
        final int alertColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(body);
        Intrinsics.checkNotNullExpressionValue(bigTextStyle, "NotificationCompat.BigTextStyle().bigText(body)");
        LauncherActivity.LauncherIntentFactory launcherIntentFactory = LauncherActivity.companion;
        Intrinsics.checkNotNullExpressionValue(deepLink, "deepLink");

        // The request code is notificationId, so alerts with different ids get separate
        // PendingIntents. FLAG_ONE_SHOT lets each intent fire only once. The "push_notification"
        // tag is passed to the launcher intent together with the link.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, launcherIntentFactory.createIntent(context, deepLink, "push_notification"), PendingIntent.FLAG_ONE_SHOT);
        // Swiping the notification away sends a broadcast to DismissNotificationReceiver, with the
        // same deep link as the intent data.
        Intent deleteIntent = new Intent(context, DismissNotificationReceiver.class);
        deleteIntent.setData(deepLink);
        PendingIntent deleteIntentCancelable = PendingIntent.getBroadcast(context, notificationId, deleteIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "HarkerNotificationChannelId");
        int notificationIconResId = R.drawable.ic_notification;
        builder.setSmallIcon(notificationIconResId);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setSound(alertSoundUri);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(deleteIntentCancelable);
        builder.setColor(alertColor);
        builder.setStyle(bigTextStyle);
        // The builder priority affects devices below API 26. From 26 on, the channel importance
        // set in createAlertsChannel applies.
        builder.setPriority(1);
        Notification notification = builder.build();
        NotificationManager notificationManager = this.notificationManager;
        // A later alert with the same ref_id replaces the one already on screen.
        notificationManager.notify(notificationId, notification);
    }

    public final boolean handleHarkerMessage(RemoteMessage message) {
        Map<String, String> data = message != null ? message.getData() : null;
        // Only the presence of the key is tested here. Messages without it are left for other
        // handlers, and the method returns false.
        if (data != null && data.containsKey("deeplink")) {
            Timber.d("Message " + message.hashCode() + " coming from Harker");
            Uri deeplink = Uri.parse(data.get("deeplink"));
            String actionDeepLink = DeepLinkParser.INSTANCE.parseAlertId(deeplink);
            FlurryEventLogger.INSTANCE.logAlertPushReceived(actionDeepLink);
            // The channel is created before posting so that the notification has a valid channel
            // on API 26+.
            createAlertsChannel();
            showNotification(message);
            return true;
        }
        return false;
    }

    /**
     * Starts HarkerRegistrationService with the application context and a plain intent that
     * carries no extras.
     */
    public final void registerDevice() {
        Timber.i("Registering/Updating device info in Harker");
        Context context = FlappyApplication.companion.getAppContext();

        Intent intent = new Intent(context, HarkerRegistrationService.class);

        context.startService(intent);
    }
}
