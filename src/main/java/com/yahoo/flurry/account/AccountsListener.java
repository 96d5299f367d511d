/*
 * Reacts to changes in the device's account list by sending the user to LoginActivity once no
 * account of the app's type is left. AccountManager registers the single instance when it is first
 * loaded.
 */
package com.yahoo.flurry.account;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;
import android.content.Context;
import android.content.Intent;

import com.yahoo.flurry.FlappyApplication;
import com.yahoo.flurry.activity.LoginActivity;
import kotlin.jvm.internal.Intrinsics;

final class AccountsListener implements OnAccountsUpdateListener {
    public static final AccountsListener INSTANCE = new AccountsListener();

    AccountsListener() {
    }

    @Override
    public final void onAccountsUpdated(Account[] accounts) {
        Account match;
        int i = 0;
        int length = accounts.length;
        // A linear scan that stops at the first account whose type equals the app's account type;
        // match stays null if none does.
        while (true) {
            if (i >= length) {
                match = null;
                break;
            }
            match = accounts[i];
            if (Intrinsics.areEqual(match.type, AccountManager.INSTANCE.getAccountType())) {
                break;
            }
            i++;
        }
        // No account of this app's type is left, so go back to the login screen
        if (match == null) {
            Context context = FlappyApplication.appContextProvider.getContext();
            Intent intent = new Intent(context, LoginActivity.class);
            // The activity starts from the application context, so it runs in a new task and
            // clears the existing one, leaving the login screen in place of whatever was on the
            // back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
