package com.yahoo.flurry.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.flurry.config.DeepLinkParser;
import com.yahoo.flurry.config.FlurryEventLogger;

/**
 * Receives the delete intent of an alert notification the user swiped away.
 */
public final class DismissNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is passed on as null data, so parseAlertId gets null rather than this line
        // throwing.
        FlurryEventLogger.logAlertPushCancelled(DeepLinkParser.INSTANCE.parseAlertId(intent != null ? intent.getData() : null));
    }
}
