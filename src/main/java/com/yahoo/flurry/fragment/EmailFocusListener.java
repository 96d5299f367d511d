/*
 * Shared, stateless focus listener that hides the soft keyboard for a view when it loses focus,
 * using the application context. Gaining focus does nothing. LoginFragment attaches the single
 * INSTANCE to its email field.
 */
package com.yahoo.flurry.fragment;

import android.content.Context;
import android.view.View;

import com.yahoo.flurry.FlappyApplication;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.util.AppUtils;

final class EmailFocusListener implements View.OnFocusChangeListener {
    static final EmailFocusListener INSTANCE = new EmailFocusListener();

    EmailFocusListener() {
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (!z) {
            AppUtils instance = AppUtils.instance;
            Context context = FlappyApplication.Companion.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            instance.hideKeyboard(context, view);
        }
    }
}
