/*
 * Keeps the app's single account and its session data in the Android account store, with an
 * in-memory map in front of it. The static initializer reads the account type from resources,
 * fetches the system account manager and registers AccountsListener. Getters go through
 * getCachedValue, which returns a non-empty cached string or reads the account's user data and
 * caches it. Setters go through storeUserData, which writes both the store and the map. login and
 * refreshTokens save a token set through storeTokens. The logged-in flag lives in
 * GlobalPreferences, not in the account store, so isLoggedIn needs both an account and that flag.
 */
package com.yahoo.flurry.account;

import android.accounts.Account;

import com.yahoo.flurry.FlappyApplication;
import com.yahoo.flurry.R;
import com.yahoo.flurry.auth.AuthToken;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.FlurryEventLogger;
import timber.log.Timber;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.util.GlobalPreferences;

import java.util.HashMap;

public final class AccountManager {
    public static final AccountManager INSTANCE;
    private static final String accountType;
    private static final android.accounts.AccountManager accountManager;
    /**
     * Keyed by the same strings as the account user data. An empty string means nothing was found,
     * so such entries are read from the store again on the next lookup.
     */
    private static final HashMap<String, String> tokenCache;

    static {
        INSTANCE = new AccountManager();
        FlappyApplication.AppContextProvider appContextProvider = FlappyApplication.appContextProvider;
        String string = appContextProvider.getContext().getString(R.string.account_type);
        Intrinsics.checkNotNullExpressionValue(string, "FlappyApplication.contex…ng(R.string.account_type)");
        accountType = string;
        accountManager = android.accounts.AccountManager.get(appContextProvider.getContext());
        tokenCache = new HashMap<>();
        // Registered once for the life of the process. The null handler delivers callbacks on the
        // main thread, and false skips an immediate call with the current accounts.
        accountManager.addOnAccountsUpdatedListener(AccountsListener.INSTANCE, null, false);
    }

    private AccountManager() {
    }

    public final String getAccountType() {
        return accountType;
    }

    /**
     * Returns the first account of the app's type, or null when there is none; every read and
     * write that is not handed an account goes through here.
     */
    private final Account findAccount() {
        boolean noAccounts;
        Account[] accountsByType = accountManager.getAccountsByType(accountType);
        Intrinsics.checkNotNullExpressionValue(accountsByType, "mAccountManager.getAccountsByType(ACCOUNT_TYPE)");
        if (accountsByType.length != 0) {
            noAccounts = false;
        } else {
            noAccounts = true;
        }
        if (!noAccounts) {
            return accountsByType[0];
        }
        return null;
    }

    public final String getAppInstallId() {
        return getCachedValue("app_install_id");
    }

    public final String getSubTokenType() {
        return getCachedValue("sub_token_type");
    }

    public final String getPushToken() {
        return getCachedValue("push_token");
    }

    public final String getRefreshToken() {
        return getCachedValue("refresh_token");
    }

    public final String getRegisteredPushToken() {
        return getCachedValue("registered_push_token");
    }

    public final String getBearerToken() {
        // The prefix is always added, so with no stored access token the result is just "Bearer ".
        return "Bearer " + getCachedValue("access_token");
    }

    public final String getSubRefreshToken() {
        return getCachedValue("sub_refresh_token");
    }

    /**
     * The stored value is an absolute epoch-millisecond time written by storeTokens; an empty
     * value (no account or no expiry stored) becomes 0, and a non-numeric string would make
     * parseLong throw.
     */
    public final long getTokenExpirationTime() {
        String cachedValue = getCachedValue("token_expiration_time");
        if (cachedValue.length() == 0) {
            return 0;
        }
        return Long.parseLong(cachedValue);
    }

    public final String getUserId() {
        return getCachedValue("user_id");
    }

    public final boolean isLoggedIn() {
        Account account = findAccount();
        if (account == null) {
            return false;
        }
        GlobalPreferences globalPreferences = GlobalPreferences.instance;
        // After an app upgrade an existing account counts as logged in
        if (globalPreferences.getBoolean("app_upgrade", false)) {
            // The upgrade flag is used up here, so this promotion happens once and later calls
            // read user_logged_in directly.
            globalPreferences.putBoolean("user_logged_in", true);
            globalPreferences.remove("app_upgrade");
            return true;
        }
        return globalPreferences.getBoolean("user_logged_in", false);
    }

    /**
     * A key whose cached value is missing or empty is looked up in the account store. A missing
     * user-data entry is cached as "", while with no account nothing is cached. Either way the
     * caller gets "" instead of null.
     */
    private final String getCachedValue(String key) {
        boolean hasCachedValue;
        HashMap<String, String> cache = tokenCache;
        String cached = cache.get(key);
        if (cached == null || cached.length() <= 0) {
            hasCachedValue = false;
        } else {
            hasCachedValue = true;
        }
        if (!hasCachedValue) {
            Account account = findAccount();
            String value = "";
            if (account != null) {
                String userData = accountManager.getUserData(account, key);
                if (userData != null) {
                    value = userData;
                }
                // With no account nothing is cached, so a lookup made after login reads the store
                // again.
                cache.put(key, value);
            }
        }
        String result = cache.get(key);
        if (result == null) {
            return "";
        }
        return result;
    }

    public final void setAppInstallId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        storeUserData("app_install_id", id);
    }

    /**
     * Only sets the preference; isLoggedIn turns it into the logged-in flag the next time an
     * account is found.
     */
    public final void setAppUpgrade() {
        GlobalPreferences.instance.putBoolean("app_upgrade", true);
    }

    /**
     * Removes every account of the app's type without waiting for the removals to finish, drops
     * the logged-in flag and empties the cache, so later getters go back to the store.
     */
    public final void clearAccounts() {
        boolean noAccounts;
        Account[] accountsByType = accountManager.getAccountsByType(accountType);
        Intrinsics.checkNotNullExpressionValue(accountsByType, "mAccountManager.getAccountsByType(ACCOUNT_TYPE)");
        boolean cacheEmpty = true;
        if (accountsByType.length != 0) {
            noAccounts = false;
        } else {
            noAccounts = true;
        }
        if (!noAccounts) {
            for (Account account : accountsByType) {
                // Each removal changes the account list, which reaches AccountsListener; it opens
                // the login screen once no account of this type remains.
                accountManager.removeAccount(account, null, null);
                GlobalPreferences.instance.remove("user_logged_in");
            }
        }
        HashMap<String, String> cache = tokenCache;
        if (!cache.isEmpty()) {
            cacheEmpty = false;
        }
        if (!cacheEmpty) {
            cache.clear();
        }
    }

    public final void setPushToken(String token) {
        storeUserData("push_token", token);
    }

    public final void setRegisteredPushToken(String token) {
        storeUserData("registered_push_token", token);
    }

    /**
     * Does nothing when there is no account, so a refreshed token is not kept once the account has
     * been removed.
     */
    public final void refreshTokens(AuthToken authToken) {
        Intrinsics.checkNotNullParameter(authToken, "token");
        Account account = findAccount();
        if (account != null) {
            storeTokens(account, authToken);
        }
    }

    /**
     * Creates an account named by the user's email and stores the user's password with it. When
     * accounts already exist, one with the same email only has its tokens replaced. An account
     * whose name differs is removed, and a new account for the email is added with the tokens.
     */
    public final void login(User user, AuthToken authToken) {
        boolean noAccounts;
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(authToken, "token");
        Account[] accountsByType = accountManager.getAccountsByType(accountType);
        Intrinsics.checkNotNullExpressionValue(accountsByType, "mAccountManager.getAccountsByType(ACCOUNT_TYPE)");
        if (accountsByType.length == 0) {
            noAccounts = true;
        } else {
            noAccounts = false;
        }
        if (!noAccounts) {
            Timber.w("Set account called with existing accounts, newest one wins");
            for (Account account : accountsByType) {
                if (Intrinsics.areEqual(account.name, user.getEmail())) {
                    Timber.w("Adding duplicate account, just update data");
                    // Returns at the first name match, which leaves the loop and skips creating
                    // any account.
                    INSTANCE.storeTokens(account, authToken);
                    return;
                }
                accountManager.removeAccount(account, null, null);
                Account newAccount = new Account(user.getEmail(), accountType);
                accountManager.addAccountExplicitly(newAccount, user.getPassword(), null);
                INSTANCE.storeTokens(newAccount, authToken);
            }
            return;
        }
        Account account = new Account(user.getEmail(), accountType);
        accountManager.addAccountExplicitly(account, user.getPassword(), null);
        INSTANCE.storeTokens(account, authToken);
    }

    public final void setUserId(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        storeUserData("user_id", userId);
        FlurryEventLogger.INSTANCE.setUserId(userId);
    }

    /**
     * Writes the token set as user data and as the framework auth token for the app's type, and
     * marks the user logged in. Example: expiresIn 1800 stores now + 1,800,000 ms; a null or 0
     * value stores now + 3,600,000 ms. A sub token overwrites sub_token_type with its own type and
     * adds its refresh token.
     */
    private final void storeTokens(Account account, AuthToken authToken) {
        long expiresInSeconds;
        GlobalPreferences.instance.putBoolean("user_logged_in", true);
        storeUserData(account, "sub_token_type", authToken.getTokenType());
        storeUserData(account, "access_token", authToken.getAccessToken());
        storeUserData(account, "refresh_token", authToken.getRefreshToken());
        accountManager.setAuthToken(account, accountType, authToken.getAccessToken());
        // Fall back to one hour when no positive lifetime is given
        if (authToken.getExpiresIn() == null || authToken.getExpiresIn().longValue() <= 0) {
            expiresInSeconds = 3600;
        } else {
            expiresInSeconds = authToken.getExpiresIn().longValue();
        }
        storeUserData(account, "token_expiration_time", String.valueOf((expiresInSeconds * ((long) 1000)) + System.currentTimeMillis()));
        AuthToken subToken = authToken.getSubToken();
        if (subToken != null) {
            storeUserData(account, "sub_token_type", subToken.getTokenType());
            storeUserData(account, "sub_refresh_token", subToken.getRefreshToken());
        }
    }

    /**
     * Targets the current account; when there is none, findAccount yields null and nothing is
     * stored, not even in the cache.
     */
    private final void storeUserData(String key, String value) {
        storeUserData(findAccount(), key, value);
    }

    private final void storeUserData(Account account, String key, String value) {
        if (account != null) {
            accountManager.setUserData(account, key, value);
            // The cache is updated along with the store, so the next getter sees the new value
            // without reading the store.
            tokenCache.put(key, value);
        }
    }
}
