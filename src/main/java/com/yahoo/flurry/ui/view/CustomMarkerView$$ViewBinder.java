/*
 * Binds a CustomMarkerView's date, value, arrow icon and percent-change views by id from the
 * marker's own inflated layout, failing through findRequiredView if any is missing. unbind sets
 * all four fields to null.
 */
package com.yahoo.flurry.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.yahoo.flurry.R;

// Generated code from Butter Knife. Do not modify!
public class CustomMarkerView$$ViewBinder<T extends CustomMarkerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.graph_point_date, "field 'pointDate'");
    target.pointDate = finder.castView(view, R.id.graph_point_date, "field 'pointDate'");
    view = finder.findRequiredView(source, R.id.graph_point_value, "field 'pointvalue'");
    target.pointvalue = finder.castView(view, R.id.graph_point_value, "field 'pointvalue'");
    view = finder.findRequiredView(source, R.id.graph_arrow_icon, "field 'arrowIcon'");
    target.arrowIcon = finder.castView(view, R.id.graph_arrow_icon, "field 'arrowIcon'");
    view = finder.findRequiredView(source, R.id.graph_percent_change, "field 'percentChange'");
    target.percentChange = finder.castView(view, R.id.graph_percent_change, "field 'percentChange'");
  }

  /**
   * After this runs, subclass refreshContent code and the getters get null for every view.
   */
  @Override public void unbind(T target) {
    target.pointDate = null;
    target.pointvalue = null;
    target.arrowIcon = null;
    target.percentChange = null;
  }
}
