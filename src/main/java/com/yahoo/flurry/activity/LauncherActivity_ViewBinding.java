/*
 * Fills the four view fields LauncherActivity uses for its error and offline screen: the
 * MotionLayout root, the try-again and logout buttons, and the message text. LauncherActivity's
 * inflateLayout reaches this constructor through ButterKnife.bind, and unbind clears the fields
 * again.
 */
package com.yahoo.flurry.activity;

import com.yahoo.flurry.R;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        this.target = target;
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", MotionLayout.class);
        target.mTryAgainButton = Utils.findRequiredViewAsType(source, R.id.try_again_button, "field 'mTryAgainButton'", TextView.class);
        target.mLogoutButton = Utils.findRequiredViewAsType(source, R.id.logout_button, "field 'mLogoutButton'", TextView.class);
        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
    }

    @Override
    public void unbind() {
        // Once target is cleared, any further unbind throws rather than touching the fields.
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
