/*
 * Stateless click listener whose one shared INSTANCE opens a fixed password-reset address through
 * AppUtils.openUrl. LoginFragment attaches it to its forgot-password text.
 */
package com.yahoo.flurry.fragment;

import android.view.View;

import com.yahoo.flurry.util.AppUtils;

final class ForgotPasswordClickListener implements View.OnClickListener {
    static final ForgotPasswordClickListener INSTANCE = new ForgotPasswordClickListener();

    ForgotPasswordClickListener() {
    }

    @Override
    public final void onClick(View view) {
        AppUtils.instance.openUrl("https://login.example/forgot");
    }
}
