/*
 * Screen shown while an account waits for email confirmation. Both the next button and a VIEW
 * intent carrying a URI, passed to handleViewIntent, start LoginActivity and then finish the host
 * activity. handleViewIntent returns whether it acted, so the caller can handle other intents
 * itself.
 */
package com.yahoo.flurry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.flurry.R;
import com.yahoo.flurry.activity.BaseActivity;
import com.yahoo.flurry.activity.LoginActivity;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

import java.util.HashMap;

/**
 * "Check your email" screen shown after sign-up. The account is activated from the link in the
 * confirmation email; when that link opens the app, the user goes on to log in.
 */
public final class EmailConfirmationFragment extends BaseFragment {
    /**
     * May stay null, so clearViewCache checks for that first.
     */
    private HashMap viewCache;

    private void navigateToLogin() {
        startActivity(BaseActivity.Companion.createIntent(getActivity(), LoginActivity.class, null));
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, and finishing is skipped then.
        if (activity != null) {
            activity.finish();
        }
    }

    public final boolean handleViewIntent(Intent intent) {
        // Returns false for a null intent, for any other action, or for a VIEW intent without
        // data. The URI is only checked for null, not read.
        String action = intent != null ? intent.getAction() : null;
        if (Intrinsics.areEqual(action, "android.intent.action.VIEW")) {
            Uri data = intent.getData();
            if (data != null) {
                Timber.d("Received email confirmation link");
                navigateToLogin();
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_email_confirmation, container, false);
        view.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                navigateToLogin();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
