/*
 * Converts a Firebase push message into a FlurryMessage and supplies helpers that turn payload
 * strings into priority, color and icon values. buildFlurryMessage checks the message with
 * PushMessageValidator, copies plain data fields onto a builder, and parses two JSON-encoded
 * fields into string maps. The helpers keep no state and return a fallback value when input is
 * empty or cannot be parsed.
 */
package com.flurry.sdk.marketing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;

import com.flurry.android.marketing.messaging.notification.FlurryMessage;
import com.flurry.sdk.SdkLogger;
import com.google.firebase.messaging.RemoteMessage;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class PushPayloadParser {
    public static FlurryMessage buildFlurryMessage(RemoteMessage remoteMessage) {
        // A message that fails validation gives null, so callers must handle a null result.
        if (!PushMessageValidator.isValid(remoteMessage)) {
            return null;
        }
        FlurryMessage.Builder ttl = new FlurryMessage.Builder().setFrom(remoteMessage.getFrom()).setSentTime(remoteMessage.getSentTime()).setTtl(remoteMessage.getTtl());
        Map<String, String> data = remoteMessage.getData();
        ttl.setTitle(data.get("title")).setBody(data.get("body")).setColor(data.get("color")).setSound(data.get("sound"));
        HashMap<String, String> parseJsonToMap = parseJsonToMap(data.get("appData"));
        String str = data.get("fl.Data");
        HashMap<String, String> parseJsonToMap2 = parseJsonToMap(str);
        // The raw fl.Data string is also kept in the app data map under the same key; if the field
        // is absent, the key maps to null.
        parseJsonToMap.put("fl.Data", str);
        ttl.setNotificationId(generateNotificationId()).setAppData(parseJsonToMap).setFlurryData(parseJsonToMap2).setIcon(data.get("icon")).setClickAction(data.get("click_action")).setPriority(data.get("priority"));
        return ttl.build();
    }

    /**
     * Empty input gives 0, and non-numeric text such as "high" is logged and also gives 0.
     */
    static int parsePriority(String priority) {
        int i = 0;
        if (TextUtils.isEmpty(priority)) {
            return 0;
        }
        try {
            i = Integer.parseInt(priority);
        } catch (NumberFormatException e) {
            SdkLogger.log(3, "ParsingUtil", "Invalid notification priority from payload: " + priority);
        }
        return i;
    }

    private static HashMap<String, String> parseJsonToMap(String data) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(data)) {
            return hashMap;
        }
        try {
            JSONObject jSONObject = new JSONObject(data);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // getString turns non-string values into text, so a nested object becomes its JSON
                // string.
                hashMap.put(next, jSONObject.getString(next));
            }
            return hashMap;
        } catch (Exception e) {
            // An exception partway through returns the entries already copied, not an empty map.
            SdkLogger.log(6, "ParsingUtil", "Error converting json to map - " + e.getMessage());
            return hashMap;
        }
    }

    private static int generateNotificationId() {
        // Ids fall in 0 to 99, so two notifications can receive the same id.
        return new SecureRandom().nextInt(100);
    }

    // Returns -1 when the color is missing or cannot be parsed.
    static int parseColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return -1;
        }
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Tries a drawable named in the payload, then the configured default icon, then the app's own
     * icon, and gives 0 if the package lookup fails.
     */
    static int resolveIcon(Context context, String payloadIconString) {
        if (!TextUtils.isEmpty(payloadIconString)) {
            int identifier = context.getResources().getIdentifier(payloadIconString, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name.
            if (identifier != 0) {
                SdkLogger.log(3, "ParsingUtil", "Using icon from payload.");
                return identifier;
            }
            SdkLogger.log(3, "ParsingUtil", "Invalid or no icon from payload, checking default provided.");
        }
        int b = DefaultIconConfig.getDefaultIcon();
        // -1 means no default icon has been configured.
        if (b != -1) {
            SdkLogger.log(3, "ParsingUtil", "Using default icon from marketing.");
            return b;
        }
        SdkLogger.logMessage("ParsingUtil", "No default icon provided for push notification, falling back to app icon.");
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
