package com.yahoo.flurry.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        this.target = target;
        target.mRootLayout = Utils.findRequiredViewAsType(source, 2131296582, "field 'mRootLayout'", MotionLayout.class);
        target.mTryAgainButton = Utils.findRequiredViewAsType(source, 2131296391, "field 'mTryAgainButton'", TextView.class);
        target.mLogoutButton = Utils.findRequiredViewAsType(source, 2131296385, "field 'mLogoutButton'", TextView.class);
        target.mMessageText = Utils.findRequiredViewAsType(source, 2131296841, "field 'mMessageText'", TextView.class);
    }

    @Override
    public void unbind() {
        LauncherActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRootLayout = null;
        target.mTryAgainButton = null;
        target.mLogoutButton = null;
        target.mMessageText = null;
    }
}
