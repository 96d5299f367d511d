/*
 * Binds and releases LoginFragment's views. The constructor looks up each required view by id in
 * the inflated layout and stores it, cast to its type, in the fragment's fields. unbind sets those
 * fields to null, and because it clears target first, a second call throws IllegalStateException
 * instead of clearing twice.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    public LoginFragment_ViewBinding(LoginFragment target, View view) {
        this.target = target;
        // The description string names the field in the error raised when a required view is
        // missing or has the wrong type.
        target.mProgress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mEmailEdit = Utils.findRequiredViewAsType(view, R.id.email_edit_text, "field 'mEmailEdit'", AppCompatEditText.class);
        target.mPasswordEdit = Utils.findRequiredViewAsType(view, R.id.password_edit_text, "field 'mPasswordEdit'", AppCompatEditText.class);
        target.mNextLoginButton = Utils.findRequiredViewAsType(view, R.id.next_login_button, "field 'mNextLoginButton'", TextView.class);
        target.mForgotPasswordText = Utils.findRequiredViewAsType(view, R.id.forgot_password_text, "field 'mForgotPasswordText'", TextView.class);
        target.mLearnMoreText = Utils.findRequiredViewAsType(view, R.id.learn_more_text, "field 'mLearnMoreText'", TextView.class);
        target.mSignUpHere = Utils.findRequiredViewAsType(view, R.id.sign_up_here, "field 'mSignUpHere'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.mProgress = null;
            target.mEmailEdit = null;
            target.mPasswordEdit = null;
            target.mNextLoginButton = null;
            target.mForgotPasswordText = null;
            target.mLearnMoreText = null;
            target.mSignUpHere = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
