/*
 * Obtains the device's GCM token, keeps the server's record of this installation in step with it,
 * then subscribes the token to the default topics. Intents are handled on the IntentService worker
 * thread. Each intent's extras choose one of three paths: delete the token, register a first or
 * refreshed token, or compare a caller-supplied token, version and channel with the current ones.
 * registerInstallation then creates or updates the installation through RailSplitterService for
 * the stored user. A created installation's id is saved in AccountAuthenticatorService for later
 * updates.
 */
package com.yahoo.flurry.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.yahoo.flurry.AppApplication;
import com.yahoo.flurry.authentication.AccountAuthenticatorService;
import com.yahoo.flurry.logging.LogTags;
import com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall.FlurryAppInstall;
import com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall.FlurryAppInstallAttributes;
import com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall.FlurryAppInstallData;
import com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall.FlurryAppInstallRelationships;
import com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall.FlurryAppInstallUser;
import com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall.FlurryAppInstallUserData;
import com.yahoo.flurry.rest.service.RailSplitterService;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.IOException;

/**
 * The Google Cloud Messaging Registration Intent service
 */
public class RegistrationIntentService extends IntentService {

  private static final String TAG = LogTags.makeLogTag(RegistrationIntentService.class);

  /**
   * subscribeTopics turns each name into "/topics/<name>".
   */
  private static final String[] defaultTopics = {"global"};

  /**
   * Per-intent state, reset from the extras at the start of every intent that does not delete the
   * token.
   */
  private String token;
  private String version;
  private String releaseChannel;

  private boolean noPriorToken;
  private boolean tokenRefreshed;
  private boolean deleteToken;

  public RegistrationIntentService() {
    super(TAG);
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  /**
   * Retrieves an updated GCM token
   */
  @Override
  protected void onHandleIntent(Intent intent) {
    // Senders must attach extras: with none, getExtras returns null and reading deleteToken
    // throws.
    Bundle bundle = intent.getExtras();
    deleteToken = bundle.getBoolean("deleteToken", false);
    if (deleteToken) {
      InstanceID instanceID = InstanceID.getInstance(AppApplication.getAppContext());
      try {
        // A failed delete is swallowed, and the server installation is then updated with an empty
        // token either way.
        instanceID.deleteToken("YOUR_GCM_SENDER_ID", "GCM");
      } catch (IOException e) {
        new StringBuilder("Error occurred when trying to delete gcm token - ").append(e.getMessage());
      }
      registerInstallation("", true);
    } else {
      noPriorToken = bundle.getBoolean("noPriorToken", false);
      tokenRefreshed = bundle.getBoolean("tokenRefreshed", false);
      // A first registration or a system refresh has no caller-supplied token to compare against,
      // so the comparison fields are cleared.
      if (tokenRefreshed || noPriorToken) {
        token = version = releaseChannel = "";
      } else {
        token = bundle.getString("token", "");
        version = bundle.getString("version", "");
        releaseChannel = bundle.getString("releaseChannel", "");
      }

      try {
        InstanceID instanceID = InstanceID.getInstance(this);
        // getToken may block on network I/O; this runs on the IntentService worker thread rather
        // than the main thread.
        String gcmToken = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
        AccountAuthenticatorService.setGcmToken(gcmToken);

        if (noPriorToken) {
          registerInstallation(gcmToken, false);
        } else if (tokenRefreshed) {
          registerInstallation(gcmToken, true);
        } else if (version.equals("1.0.0.140") && releaseChannel.equals("Release")) {
          if (token.equals("")) {
            registerInstallation(gcmToken, true);
          } else if (!token.equals(gcmToken)) {
            registerInstallation(gcmToken, false);
          }
        } else {
          registerInstallation(gcmToken, false);
        }
        // Any exception from getToken, from setting up registration or from subscribing is
        // swallowed by the catch below, which ends the intent quietly.
        subscribeTopics(gcmToken);
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Registers this installation with the server, or updates the existing registration
   *
   * @param token
   *             The new token
   * @param update
   *             Whether to update the existing installation instead of creating a new one
   */
  private void registerInstallation(String token, boolean update) {
    // Nothing is sent when no user is stored.
    String userId = AccountAuthenticatorService.getUser();
    if (!TextUtils.isEmpty(userId)) {
      FlurryAppInstallAttributes attributes = new FlurryAppInstallAttributes("com.yahoo.flurry", "Android", token, "1.0.0.140", "Release");
      FlurryAppInstallUserData userData = new FlurryAppInstallUserData("user", userId);
      FlurryAppInstallUser user = new FlurryAppInstallUser(userData);
      FlurryAppInstallRelationships relationships = new FlurryAppInstallRelationships(user);
      FlurryAppInstallData data = new FlurryAppInstallData("flurryAppInstalls", attributes, relationships);
      FlurryAppInstall appInstall = new FlurryAppInstall(data);
      // An update needs the install id saved by onAppInstallCreated; with none stored, the update
      // request is skipped.
      if (update) {
        String instance_id = AccountAuthenticatorService.getAppInstallId();
        if (!TextUtils.isEmpty(instance_id)) {
          data.setId(instance_id);
          // The request runs on the io scheduler and delivers results on the main thread; the
          // result, errors and completion are ignored.
          new RailSplitterService().updateFlurryAppInstall(AccountAuthenticatorService.getUser(), instance_id, AccountAuthenticatorService.getAccessToken(), appInstall)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(updatedInstall -> { }, throwable -> { }, () -> { });
        }
      } else {
        // Only the create path keeps anything from the response, by storing the new id through
        // onAppInstallCreated.
        new RailSplitterService().createFlurryAppInstall(AccountAuthenticatorService.getUser(), AccountAuthenticatorService.getAccessToken(), appInstall)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createdInstall -> onAppInstallCreated(createdInstall), throwable -> { }, () -> { });
      }
    }
  }

  /**
   * Stores the id of a newly created installation.
   *
   * @param install the installation returned by the server
   */
  private static void onAppInstallCreated(FlurryAppInstall install) {
    // Checks each level of the response, so a missing body, data or id leaves the stored install
    // id unchanged.
    if (install != null && install.getData() != null && !TextUtils.isEmpty(install.getData().getId())) {
      new StringBuilder("New FlurryAppInstall id retrieved: ").append(install.getData().getId());
      AccountAuthenticatorService.setAppInstallId(install.getData().getId());
    }
  }

  /**
   * Registers the token with each GCM topic in defaultTopics.
   *
   * @param token GCM token
   * @throws IOException if the GCM PubSub call fails
   */
  private void subscribeTopics(String token) throws IOException {
    // Subscribes the same token once per topic. The first subscribe that fails throws IOException,
    // and the remaining topics are skipped.
    GcmPubSub pubSub = GcmPubSub.getInstance(this);
    for (String topic : defaultTopics) {
      pubSub.subscribe(token, "/topics/" + topic, null);
    }
  }
}
