package com.yahoo.flurry.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * The Google Cloud Messaging instance ID listener service
 */
public class FlurryInstanceIDListenerService extends InstanceIDListenerService {

  /**
   * Called when the InstanceID token is refreshed.
   */
  @Override
  public final void onTokenRefresh() {
    // Fetch updated Instance ID token and notify our server in the service.
    Intent intent = new Intent(this, RegistrationIntentService.class);
    Bundle bundle = new Bundle();
    // Makes RegistrationIntentService fetch a new token and update the stored installation instead
    // of creating a new one.
    bundle.putBoolean("tokenRefreshed", true);
    intent.putExtras(bundle);
    startService(intent);
  }
}
