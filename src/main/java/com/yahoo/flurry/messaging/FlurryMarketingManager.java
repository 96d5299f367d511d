/*
 * Sets up push messaging for the marketing SDK and keeps the device's push token in step with the
 * account state and the server registration. createMarketingModule makes sure the general
 * notification channel exists, starts an asynchronous token request, and returns a module
 * configured with that channel, an icon and an accent color. requestPushToken runs only for a
 * logged-in account and passes a successfully fetched Firebase token to updateToken. updateToken
 * hands the token to FlurryMessaging, stores it in AccountManager, and then calls
 * updateDeviceRegistration. That call reaches the alert repository only when an app install id
 * exists and the token is new.
 */
package com.yahoo.flurry.messaging;

import com.yahoo.flurry.R;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.flurry.android.marketing.FlurryMarketingModule;
import com.flurry.android.marketing.FlurryMarketingOptions;
import com.flurry.android.marketing.messaging.FlurryMessaging;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.yahoo.flurry.account.AccountManager;
import com.yahoo.flurry.auth2.ViewModelBuilder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FlurryMarketingManager {
    public static final Companion Companion = new Companion(null);
    /**
     * Supplies the updateRegistration request; its response decides whether the token is recorded
     * as registered.
     */
    private final ViewModelBuilder alertRepository;
    private final NotificationManager notificationManager;
    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    public FlurryMarketingManager(NotificationManager notificationManager, ViewModelBuilder alertRepository) {
        Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");
        Intrinsics.checkNotNullParameter(alertRepository, "alertRepository");
        this.notificationManager = notificationManager;
        this.alertRepository = alertRepository;
    }
    /**
     * Channels exist only from API 26, so older devices skip this step. The existence check stops
     * repeat calls from rebuilding the channel. The channel is built at importance 3 and raised to
     * 4 before it is registered, so it is registered at 4. Its id must match the default channel
     * id that createMarketingModule passes to FlurryMarketingOptions.
     */
    private final void createGeneralChannel() {
        if (Build.VERSION.SDK_INT >= 26 && notificationManager.getNotificationChannel("FlappyChannelId") == null) {
            NotificationChannel channel = new NotificationChannel("FlappyChannelId", "General", 3);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setDescription("Receiving general notification");
            channel.setImportance(4);
            channel.setLockscreenVisibility(1);
            notificationManager.createNotificationChannel(channel);
        }
    }
    /**
     * Three checks run in order: install id, then token, then the network call. The token is
     * compared with getRegisteredPushToken, and RegistrationSuccessConsumer writes that value only
     * after a successful response. A failed attempt therefore leaves the old value in place, and
     * the same token passes this check again next time.
     */
    private final void updateDeviceRegistration(String token) {
        AccountManager accountManager = AccountManager.INSTANCE;
        CharSequence appInstallId = accountManager.getAppInstallId();
        // A null or empty install id ends the call before the token is checked. updateToken has
        // already stored the token locally by this point.
        if (appInstallId == null || appInstallId.length() <= 0) {
            Timber.w("AppInstallId is not available. Can't update the device registration");
            return;
        }
        String savedToken = accountManager.getRegisteredPushToken();
        // Example: token "abc" with saved "abc" logs and returns, and so does a null or "" token.
        // Token "abd" goes on to the request.
        if (token == null || token.length() <= 0 || Intrinsics.areEqual(token, savedToken)) {
            Timber.i("Push token hasn't been changed, so no need to update device registration");
            return;
        }
        Timber.i("Updating device registration...");

        // The request subscribes and is observed on the io scheduler, so both consumers run off
        // the main thread. The returned subscription is not kept, so the request cannot be
        // cancelled from here.
        alertRepository.updateRegistration()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RegistrationSuccessConsumer<>(token), RegistrationErrorConsumer.INSTANCE);
    }
    /**
     * The channel is created first so that the default channel id refers to a real channel on API
     * 26+. The token request is asynchronous and may finish after the module has been returned.
     * The context is used only to resolve the accent color.
     */
    public final FlurryMarketingModule createMarketingModule(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        createGeneralChannel();
        requestPushToken();
        FlurryMarketingOptions options = new FlurryMarketingOptions.Builder()
                .withDefaultNotificationChannelId("FlappyChannelId").withDefaultNotificationIconResourceId(R.drawable.ic_notification)
                .withDefaultNotificationIconAccentColor(ContextCompat.getColor(context, R.color.notification_accent)).build();
        return new FlurryMarketingModule(options);
    }
    public final void requestPushToken() {
        // Without a logged-in account, no token is fetched, stored or registered.
        if (!AccountManager.INSTANCE.isLoggedIn()) {
            return;
        }
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        Intrinsics.checkNotNullExpressionValue(instanceId, "FirebaseInstanceId.getInstance()");

        instanceId.getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public final void onComplete(Task<InstanceIdResult> task) {
                Intrinsics.checkNotNullExpressionValue(task, "task");
                // A failed task is logged with its exception and nothing else happens. No retry is
                // scheduled here.
                if (!task.isSuccessful()) {
                    Timber.w(task.getException(), "getInstanceId failed");
                    return;
                }
                InstanceIdResult instanceIdResult = task.getResult();
                // A null result yields a null token. updateToken still passes it to
                // FlurryMessaging and AccountManager, and updateDeviceRegistration then drops it.
                String token = instanceIdResult != null ? instanceIdResult.getToken() : null;
                Timber.d("Grab instance id token");

                updateToken(token);
            }
        });
    }


    @SuppressLint({"CheckResult"})
    public final void updateToken(String token) {
        Timber.d("Update Flurry Messaging and AccountManager token");
        FlurryMessaging.setToken(token);
        AccountManager.INSTANCE.setPushToken(token);
        updateDeviceRegistration(token);
    }
}
