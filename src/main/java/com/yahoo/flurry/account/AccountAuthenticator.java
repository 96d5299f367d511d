/*
 * Plugs this app into the Android account framework as the authenticator for its own account type,
 * and handles only the add-account request. addAccount checks the requested type against the one
 * held by AccountManager. It answers with an intent that opens LoginActivity when no account of
 * that type exists yet, or with the existing account's name and type when one does. Any other type
 * gets an error code and message. Every other authenticator callback throws
 * UnsupportedOperationException.
 */
package com.yahoo.flurry.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.flurry.activity.LoginActivity;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class AccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Used to look up accounts and to build the login intent; AuthenticationService passes itself
     * here.
     */
    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public final Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getAuthTokenLabel(String authTokenType) {
        // The null check runs before the throw, so a null type fails that check instead of
        // reaching UnsupportedOperationException.
        Intrinsics.checkNotNullParameter(authTokenType, "authTokenType");
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        Bundle bundle;
        Intrinsics.checkNotNullParameter(accountType, "accountType");
        Timber.i("Adding Flurry account");
        Bundle result = new Bundle();
        // Only the type read from the app's string resource is accepted; anything else goes to the
        // error branch.
        if (Intrinsics.areEqual(accountType, AccountManager.INSTANCE.getAccountType())) {
            Account[] accountsByType = android.accounts.AccountManager.get(context).getAccountsByType(accountType);
            Intrinsics.checkNotNullExpressionValue(accountsByType, "accountManager.getAccountsByType(accountType)");
            if (accountsByType.length == 0) {
                Timber.i("Create new account");
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("accountAuthenticatorResponse", accountAuthenticatorResponse);
                // The "intent" key is the framework's KEY_INTENT, which tells the caller to launch
                // the activity rather than treat the bundle as a finished account.
                result.putParcelable("intent", intent);
            } else {
                // Only a single account of this type is allowed
                Timber.i("Returning existing account, there can be only one");
                // When several exist, the first one in the array is returned.
                Account account = accountsByType[0];
                result.putString("authAccount", account.name);
                result.putString("accountType", account.type);
            }
            bundle = result;
        } else {
            Timber.w("Received wrong account type " + accountType);
            // errorCode and errorMessage are the framework's error keys; -1 is the code used for a
            // wrong type.
            result.putInt("errorCode", -1);
            result.putString("errorMessage", "Invalid account type");
            bundle = result;
        }
        return bundle;
    }
}
