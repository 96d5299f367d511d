/*
 * Binds an EmptyStateView's image, title and description views by id, failing through
 * findRequiredView when any is missing. unbind sets those three fields to null, so the setters
 * would then hit null views.
 */
package com.yahoo.flurry.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.yahoo.flurry.R;

// Generated code from Butter Knife. Do not modify!
public class EmptyStateView$$ViewBinder<T extends EmptyStateView> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the view itself, whose children were inflated just before bind was called.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptyStateImage, "field 'emptyStateImage'");
    target.emptyStateImage = finder.castView(view, R.id.emptyStateImage, "field 'emptyStateImage'");
    view = finder.findRequiredView(source, R.id.emptyStateTitle, "field 'emptyStateTitle'");
    target.emptyStateTitle = finder.castView(view, R.id.emptyStateTitle, "field 'emptyStateTitle'");
    view = finder.findRequiredView(source, R.id.emptyStateDescription, "field 'emptyStateDescription'");
    target.emptyStateDescription = finder.castView(view, R.id.emptyStateDescription, "field 'emptyStateDescription'");
  }

  @Override public void unbind(T target) {
    target.emptyStateImage = null;
    target.emptyStateTitle = null;
    target.emptyStateDescription = null;
  }
}
