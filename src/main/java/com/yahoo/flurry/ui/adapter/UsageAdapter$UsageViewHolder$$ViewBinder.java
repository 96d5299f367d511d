/*
 * Copies the four views of a usage row into a UsageAdapter$UsageViewHolder and clears them again
 * on unbind. The four views are the metric name, scalar, percent change and arrow. Each view is
 * found by id inside the source view and cast to its field's type.
 */
package com.yahoo.flurry.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.yahoo.flurry.R;

public class UsageAdapter$UsageViewHolder$$ViewBinder<T extends UsageAdapter$UsageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field name. The usage list item
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.usage_metric_name, "field 'metric'");
    target.metric = finder.castView(view, R.id.usage_metric_name, "field 'metric'");
    view = finder.findRequiredView(source, R.id.usage_scalar, "field 'scalar'");
    target.scalar = finder.castView(view, R.id.usage_scalar, "field 'scalar'");
    view = finder.findRequiredView(source, R.id.usage_percent_change, "field 'percentChange'");
    target.percentChange = finder.castView(view, R.id.usage_percent_change, "field 'percentChange'");
    // The arrow field is an image view, so the found view must be an AppCompatImageView for the
    // cast to succeed.
    view = finder.findRequiredView(source, R.id.usage_percent_change_arrow, "field 'percentChangeArrow'");
    target.percentChangeArrow = finder.castView(view, R.id.usage_percent_change_arrow, "field 'percentChangeArrow'");
  }

  /**
   * Nulls all four fields so no view references remain after unbinding.
   */
  @Override public void unbind(T target) {
    target.metric = null;
    target.scalar = null;
    target.percentChange = null;
    target.percentChangeArrow = null;
  }
}
