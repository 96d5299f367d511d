/*
 * Registers this install with the alert backend, or refreshes an existing registration, on the
 * IntentService worker thread, where blocking calls do not hold up the UI. onHandleIntent first
 * asks alertRepository for the stored install. With no id, it creates an install through
 * fetchAppInstallRequest and stores the new id. Otherwise it stores the existing id and calls
 * updateRegistration. On either path it then records the current push token in AccountManager as
 * the registered one.
 */
package com.yahoo.flurry.messaging;

import android.app.IntentService;
import android.content.Intent;

import com.yahoo.flurry.account.AccountManager;
import com.yahoo.flurry.api.model.appInstall.AppInstall;
import com.yahoo.flurry.api.model.appInstall.AppInstallRequest;
import com.yahoo.flurry.auth2.ViewModelBuilder;
import dagger.android.AndroidInjection;
import timber.log.Timber;

/**
 * Registers this app install (push token, version) with Harker, or updates the existing registration.
 */
public final class HarkerRegistrationService extends IntentService {

    /**
     * Set by AndroidInjection in onCreate; onHandleIntent uses it without a null check.
     */
    public ViewModelBuilder alertRepository;

    public HarkerRegistrationService() {
        super("HarkerRegistrationService");
    }

    @Override
    public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // blockingFirst waits for the first emitted item and rethrows a stream error, which
            // the catch below logs.
            AppInstall appInstall = this.alertRepository.fetchAppInstall().blockingFirst();
            String appInstallId = appInstall != null ? appInstall.getId() : null;
            // A null install and an empty id both count as unregistered and take the create path.
            if (appInstallId == null || appInstallId.length() == 0) {
                AppInstallRequest response = this.alertRepository.fetchAppInstallRequest().blockingFirst();
                String newId = response.getData().getId();
                // Id and token are saved only after the backend call returns, so a failed call
                // leaves the earlier values in AccountManager.
                AccountManager.INSTANCE.setAppInstallId(newId);
                AccountManager.INSTANCE.setRegisteredPushToken(AccountManager.INSTANCE.getPushToken());
                Timber.i("Device registered in Harker");
            } else {
                // The existing id is stored before updateRegistration runs, so it is kept even if
                // the update then fails.
                AccountManager.INSTANCE.setAppInstallId(appInstallId);
                this.alertRepository.updateRegistration().blockingFirst();
                AccountManager.INSTANCE.setRegisteredPushToken(AccountManager.INSTANCE.getPushToken());
                Timber.i("Device registration updated in Harker");
            }
        } catch (Exception e) {
            // Every failure on either path ends here and is only logged; nothing retries the
            // intent.
            Timber.e(e, "Device registration in Harker failed");
        }
    }
}
