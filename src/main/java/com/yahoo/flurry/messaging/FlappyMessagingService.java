package com.yahoo.flurry.messaging;

import com.flurry.android.marketing.messaging.FlurryMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import dagger.android.AndroidInjection;
import timber.log.Timber;

/**
 * Receives Firebase push messages: Harker alerts are shown by {@link HarkerNotifier}, Flurry messages go to the
 * Flurry SDK; new push tokens are handed to {@link FlurryMarketingManager}.
 */
public final class FlappyMessagingService extends FirebaseMessagingService {

    public HarkerNotifier harkerPushManager;

    public FlurryMarketingManager flurryPushManager;

    @Override
    public void onCreate() {
        // Both manager fields stay null until this injection runs, so nothing may use them before
        // onCreate.
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Harker gets the first look. Flurry only sees messages Harker declined, and a message
        // neither claims is only logged.
        if (this.harkerPushManager.handleHarkerMessage(message)) {
            return;
        }
        if (FlurryMessaging.isFlurryMessage(message)) {
            FlurryMessaging.receivedRemoteMessage(message, this);
            return;
        }
        Timber.d("Message " + message.getMessageId() + " was not handled");
    }

    @Override
    public void onNewToken(String token) {
        // Every new token goes to the Flurry manager. Nothing here re-registers the token with
        // Harker.
        this.flurryPushManager.updateToken(token);
    }
}
