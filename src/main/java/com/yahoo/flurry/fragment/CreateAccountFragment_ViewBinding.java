/*
 * Assigns the eight view fields of CreateAccountFragment by looking up each id in the inflated
 * layout and checking it against the field's type. unbind sets them back to null. ButterKnife.bind
 * in the fragment's onCreateView is what constructs this class.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class CreateAccountFragment_ViewBinding implements Unbinder {

  private CreateAccountFragment target;

  /**
   * findRequiredViewAsType throws if an id is absent from the layout or its view is of another
   * class; the quoted field name goes into that error message.
   */
  public CreateAccountFragment_ViewBinding(CreateAccountFragment target, View source) {
    this.target = target;

    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.create_account_first_name, "field 'mFirstName'", AppCompatEditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.create_account_last_name, "field 'mLastName'", AppCompatEditText.class);
    target.mEmailAccount = Utils.findRequiredViewAsType(source, R.id.create_account_email, "field 'mEmailAccount'", AppCompatEditText.class);
    target.mCompanyNameAccount = Utils.findRequiredViewAsType(source, R.id.create_account_company_name, "field 'mCompanyNameAccount'", AppCompatEditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.create_account_edit_password, "field 'mEditPassword'", AppCompatEditText.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.create_account_web_view, "field 'mWebView'", WebView.class);
    target.mNextLoginButton = Utils.findRequiredViewAsType(source, R.id.create_account_next_button, "field 'mNextLoginButton'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.create_account_progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CreateAccountFragment target = this.target;
    // target was set to null by the first call, so a second call throws. Afterwards the fragment's
    // view fields are null, and its guarded reads throw uninitialized-property exceptions.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstName = null;
    target.mLastName = null;
    target.mEmailAccount = null;
    target.mCompanyNameAccount = null;
    target.mEditPassword = null;
    target.mWebView = null;
    target.mNextLoginButton = null;
    target.mProgress = null;
  }
}
