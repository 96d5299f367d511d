// Stand-in for the Flurry SDK's messaging entry point (see com/flurry/android/FlurryAgent.java).
package com.flurry.android.marketing.messaging;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public final class FlurryMessaging {
    static String token;

    private FlurryMessaging() {}

    public static void setToken(String pushToken) {
        token = pushToken;
    }

    /** Flurry's own pushes carry Flurry data ("fl.Data") in their payload. */
    public static boolean isFlurryMessage(RemoteMessage message) {
        return message.getData().containsKey("fl.Data");
    }

    /** The stand-in shows no Flurry marketing notification. */
    public static void receivedRemoteMessage(RemoteMessage message, Context context) {}
}
