/*
 * Binds an AlertPropertyView's container, title and selected-value views by id, with
 * findRequiredView failing on any id missing from the inflated layout; unbind sets the same three
 * fields to null.
 */
package com.yahoo.flurry.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.yahoo.flurry.R;

// Generated code from Butter Knife. Do not modify!
public class AlertPropertyView$$ViewBinder<T extends AlertPropertyView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alert_property_container, "field 'containerView'");
    target.containerView = finder.castView(view, R.id.alert_property_container, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.alert_property_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.alert_property_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.alert_property_selected, "field 'selectedView'");
    target.selectedView = finder.castView(view, R.id.alert_property_selected, "field 'selectedView'");
  }

  /**
   * After unbind, methods that touch these views, such as setEnabled or updateViews, would hit
   * null fields.
   */
  @Override public void unbind(T target) {
    target.containerView = null;
    target.titleView = null;
    target.selectedView = null;
  }
}
