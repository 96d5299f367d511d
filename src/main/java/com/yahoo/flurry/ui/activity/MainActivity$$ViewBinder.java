/*
 * Binds MainActivity's progressBar field to the view with id progressBarLinearLayout after the
 * BaseActivity binder has run, and sets it back to null on unbind.
 */
package com.yahoo.flurry.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yahoo.flurry.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView uses the field description in its error when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.progressBarLinearLayout, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBarLinearLayout, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.progressBar = null;
  }
}
