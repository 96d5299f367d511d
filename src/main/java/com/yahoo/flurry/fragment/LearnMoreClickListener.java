/*
 * Stateless click listener whose shared INSTANCE opens a fixed documentation address through
 * AppUtils.openUrl. LoginFragment attaches it to its learn-more text.
 */
package com.yahoo.flurry.fragment;

import android.view.View;

import com.yahoo.flurry.util.AppUtils;

final class LearnMoreClickListener implements View.OnClickListener {
    static final LearnMoreClickListener INSTANCE = new LearnMoreClickListener();

    LearnMoreClickListener() {
    }

    @Override
    public final void onClick(View view) {
        AppUtils.instance.openUrl("https://developer.example/docs/");
    }
}
