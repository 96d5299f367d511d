/*
 * Looks up the views of a screen for adding a new app and stores them in the fragment's fields,
 * then clears those fields when the screen is torn down. The constructor must run with the
 * inflated root as source before the fragment touches any bound field. unbind nulls the same
 * fields and can be called only once per binding.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class AddNewAppFragment_ViewBinding implements Unbinder {
  private AddNewAppFragment target;

  public AddNewAppFragment_ViewBinding(AddNewAppFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the stated
    // class; the quoted field name is used in that error message.
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", AppCompatSpinner.class);
    target.mAddButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'mAddButton'", TextView.class);
    target.mProjectName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'mProjectName'", AppCompatEditText.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddNewAppFragment target = this.target;
    // The target is cleared before the fields, so a second call finds null here and throws instead
    // of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinner = null;
    target.mAddButton = null;
    target.mProjectName = null;
    target.mProgress = null;
  }
}
