/*
 * Keeps the signed-in session's values as user data on an Android account: tokens, user,
 * preferences id, GCM token, refresh time and install id. It also returns a binder to clients that
 * bind. A lazily created AccountHelper, built from the application context, is the one shared
 * piece of state. Every static accessor gets the AccountManager through it, looks up accounts of
 * type "com.yahoo.flurry" and works on the first one. When no such account exists, setters do
 * nothing and string getters return "", so a value written before the account exists is not kept.
 */
package com.yahoo.flurry.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yahoo.flurry.AppApplication;
import com.yahoo.flurry.logging.LogTags;

public class AccountAuthenticatorService extends Service {

  private static final String TAG = LogTags.makeLogTag(AccountAuthenticatorService.class);

  /**
   * volatile makes a thread that sees a non-null reference also see the fully constructed helper,
   * which the double-checked locking in getHelper depends on.
   */
  private static volatile AccountHelper instance;

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // The binder comes from the shared helper, so the first bind also creates that helper.
    return getHelper().getIBinder();
  }

  /**
   * The unsynchronized check keeps later calls lock-free. The second check, inside the lock, stops
   * two threads that both saw null from building two helpers. AppApplication.onCreate must already
   * have run, because the helper is built from its static context.
   */
  private static AccountHelper getHelper() {
    if (instance == null) {
      synchronized (AccountHelper.class) {
        if (instance == null) {
          instance = new AccountHelper(AppApplication.getAppContext());
        }
      }
    }
    return instance;
  }

  public static AccountManager getAccountManager() {
    return AccountManager.get(getHelper().context);
  }

  /**
   * Delegates the existence check to AccountHelper, passing the same AccountManager the other
   * accessors use.
   */
  public static boolean hasAccount() {
    return AccountHelper.hasAccount(AccountManager.get(getHelper().context));
  }

  public static void setAccessToken(String accessToken) {
    AccountManager accountManager = AccountManager.get(getHelper().context);
    // Only accounts[0] is used; if several accounts of this type exist, the others are never read
    // or written.
    Account[] accounts = accountManager.getAccountsByType("com.yahoo.flurry");
    if (accounts.length != 0) {
      Account account = accounts[0];
      accountManager.setUserData(account, "access_token", accessToken);
    }
  }

  public static String getAccessToken() {
    AccountManager accountManager = AccountManager.get(getHelper().context);
    Account[] accounts = accountManager.getAccountsByType("com.yahoo.flurry");
    if (accounts.length != 0) {
      Account account = accounts[0];
      // With no account this returns "". When the account exists but the key was never set, it
      // returns whatever getUserData yields for a missing key, so callers must treat both null and
      // "" as absent. The TextUtils.isEmpty checks elsewhere in the document do this.
      return accountManager.getUserData(account, "access_token");
    }
    return "";
  }

  public static void setRefreshToken(String refreshToken) {
    AccountManager accountManager = AccountManager.get(getHelper().context);
    Account[] accounts = accountManager.getAccountsByType("com.yahoo.flurry");
    if (accounts.length != 0) {
      Account account = accounts[0];
      accountManager.setUserData(account, "refresh_token", refreshToken);
    }
  }

  public static String getRefreshToken() {
    AccountManager accountManager = AccountManager.get(getHelper().context);
    Account[] accounts = accountManager.getAccountsByType("com.yahoo.flurry");
    if (accounts.length != 0) {
      Account account = accounts[0];
      return accountManager.getUserData(account, "refresh_token");
    }
    return "";
  }

  public static void setUser(String user) {
    AccountManager accountManager = AccountManager.get(getHelper().context);
    Account[] accounts = accountManager.getAccountsByType("com.yahoo.flurry");
    if (accounts.length != 0) {
      Account account = accounts[0];
      accountManager.setUserData(account, "user", user);
    }
  }

  public static String getUser() {
    AccountManager accountManager = AccountManager.get(getHelper().context);
    Account[] accounts = accountManager.getAccountsByType("com.yahoo.flurry");
    if (accounts.length != 0) {
      Account account = accounts[0];
      return accountManager.getUserData(account, "user");
    }
    return "";
  }
  public static void setUserPreferencesId(String userPreferencesId){
    AccountManager accountManager=AccountManager.get(getHelper().context);
    Account[] accounts=accountManager.getAccountsByType("com.yahoo.flurry");
    if(accounts.length!=0){
      Account account=accounts[0];
      accountManager.setUserData(account, "user_preferences_id", userPreferencesId);
    }
  }

  public static String getUserPreferencesId(){
    AccountManager accountManager=AccountManager.get(getHelper().context);
    Account[] accounts=accountManager.getAccountsByType("com.yahoo.flurry");
    if(accounts.length!=0){
      Account account=accounts[0];
      return accountManager.getUserData(account, "user_preferences_id");
    }
    return "";
  }

  public static void setGcmToken(String gcmToken) {
    AccountManager accountManager = AccountManager.get(getHelper().context);
    Account[] accounts = accountManager.getAccountsByType("com.yahoo.flurry");
    if (accounts.length != 0) {
      Account account = accounts[0];
      accountManager.setUserData(account, "gcm_token", gcmToken);
    }
  }

  public static void setLastRefreshTime(long lastRefreshTime) {
    AccountManager accountManager = AccountManager.get(getHelper().context);
    Account[] accounts = accountManager.getAccountsByType("com.yahoo.flurry");
    if (accounts.length != 0) {
      Account account = accounts[0];
      // Account user data holds only strings, so the time is stored as decimal text and parsed
      // back by getLastRefreshTime. For example, 1500 is stored as "1500".
      accountManager.setUserData(account, "last_refresh_time", String.valueOf(lastRefreshTime));
    }
  }

  public static long getLastRefreshTime() {
    // The result stays 0 both when no account exists and when no time was ever stored. A stored
    // value that is not a decimal long makes Long.parseLong throw NumberFormatException to the
    // caller.
    long lastRefreshTime = 0;
    AccountManager accountManager = AccountManager.get(getHelper().context);
    Account[] accounts = accountManager.getAccountsByType("com.yahoo.flurry");
    if (accounts.length != 0) {
      Account account = accounts[0];
      String refreshTimeStr = accountManager.getUserData(account, "last_refresh_time");
      if (refreshTimeStr != null) lastRefreshTime = Long.parseLong(refreshTimeStr);
    }
    return lastRefreshTime;
  }

  public static void setAppInstallId(String appInstallId) {
    AccountManager accountManager = AccountManager.get(getHelper().context);
    Account[] accounts = accountManager.getAccountsByType("com.yahoo.flurry");
    if (accounts.length != 0) {
      Account account = accounts[0];
      // RegistrationIntentService writes this after the server creates an installation, and its
      // update requests need the id.
      accountManager.setUserData(account, "app_install_id", appInstallId);
    }
  }

  public static String getAppInstallId() {
    AccountManager accountManager = AccountManager.get(getHelper().context);
    Account[] accounts = accountManager.getAccountsByType("com.yahoo.flurry");
    if (accounts.length != 0) {
      Account account = accounts[0];
      return accountManager.getUserData(account, "app_install_id");
    }
    return "";
  }
}
