/*
 * Turns incoming push messages into a system notification and an in-app event, but only while a
 * user is signed in. The nested "notification" bundle supplies the title and body, and the
 * "deeplink" and "ref_id" extras gate and identify the notification. A notification is shown only
 * when the message has both a deep link and a notification payload. parseDeepLink splits a
 * dashboard link into view, company, project, query and time range, with decodeUrl
 * percent-decoding the range.
 */
package com.yahoo.flurry.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.yahoo.flurry.R;
import com.yahoo.flurry.authentication.AccountAuthenticatorService;
import com.yahoo.flurry.event.BundleEvent;
import de.greenrobot.event.EventBus;
import com.yahoo.flurry.logging.LogTags;
import com.yahoo.flurry.ui.activity.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Google Cloud Messaging listener service
 */
public class FlurryGcmListenerService extends GcmListenerService {

  private static final String TAG = LogTags.makeLogTag(FlurryGcmListenerService.class);

  @Override
  public final void onMessageReceived(String s, Bundle bundle) {
    // A message that arrives with no stored user (null or "") is dropped before any parsing.
    if (TextUtils.isEmpty(AccountAuthenticatorService.getUser()))
      return; // Ignore messages while no user is signed in

    String title = null, body = null, deeplink, ref_id;

    Bundle notification = bundle.getBundle("notification");
    if (notification != null) {
      title = notification.getString("title");
      body  = notification.getString("body");
    }

    deeplink    = bundle.getString("deeplink");
    ref_id      = bundle.getString("ref_id");
    bundle.getString("appPlatform", "");
    bundle.getString("appName", "");

    // A link with no "?" part, or with fewer than three path segments, throws
    // ArrayIndexOutOfBoundsException inside parseDeepLink. Catching it here lets the notification
    // still be built.
    try {
      parseDeepLink(deeplink);
    } catch (ArrayIndexOutOfBoundsException ignored) {
    }

    if (null != deeplink) {
      s.startsWith("/topics/");
      // Falls back to 0 when ref_id is missing or not an integer. All such messages then share
      // request code and notification id 0, so each replaces the last.
      int message_id = 0;
      try {
        message_id = Integer.parseInt(ref_id);
      } catch (NumberFormatException ignored) {
      }

      // Show a notification only when the message carries a notification payload
      if (null != notification) {
        // The flag is added before the bundle is posted and before it is copied into the intent,
        // so both carry it.
        bundle.putBoolean("showSnackbar", true);
        EventBus.getDefault().post(new BundleEvent<>(bundle));
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtras(bundle);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, and FLAG_ONE_SHOT lets it fire only once. Using message_id as the request
        // code keeps different ref_ids from overwriting each other's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, message_id /* Request code */,
                i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A missing title falls back to the app name, and a missing body falls back to a default
        // message string.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title != null ? title : getString(R.string.app_name))
                .setContentText(body != null ? body : getString(R.string.notification_default_message))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle());

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Use ref_id as the notification id
        notificationManager.notify(message_id, notificationBuilder.build());
      }
    }
  }

  public static Map<String, String> parseDeepLink(String deeplink) {
    Map<String, String> paramMap = null;
    if (!TextUtils.isEmpty(deeplink)) {
      paramMap = new LinkedHashMap<>();
      String[] base = deeplink.split("\\?");
      base[0] = base[0].replaceFirst("http://dashboard.example/", "");
      String[] paramPair = base[0].split("/");
      paramMap.put("scheme", "http://dashboard.example");
      paramMap.put("view", paramPair[0]);
      paramMap.put("companyId", paramPair[1]);
      paramMap.put("projectId", paramPair[2]);

      String[] params = base[1].split("&");
      for (String param : params) {
        String[] keyValue = param.split("=");
        String key = keyValue[0];
        if (key.equals("q")) {
          paramMap.put(key, keyValue[1]);
        } else {
          // Every parameter whose key is not "q" is read as a "start/end" range, so a later such
          // parameter overwrites the earlier startTime and endTime.
          String[] times = decodeUrl(keyValue[1]).split("/");
          paramMap.put("startTime", times[0]);
          paramMap.put("endTime", times[1]);
        }
      }
    }
    return paramMap;
  }

  private static String decodeUrl(String s) {
    String decodedValue;
    try {
      // If UnsupportedEncodingException occurs, the value becomes "". Splitting "" yields a single
      // element, so the caller's times[1] then throws.
      decodedValue = URLDecoder.decode(s, "UTF8");
    } catch (UnsupportedEncodingException e) {
      String errorMessage = e.getMessage();
      new StringBuilder("badString={} errorMsg={} - ").append(errorMessage);
      decodedValue = "";
    }
    return decodedValue;
  }
}
