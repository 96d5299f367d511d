/*
 * Wires the five views of a favorites row into a FavoritesAdapter$ItemViewHolder and releases them
 * on unbind. The five views are the metric name, time frame, scalar, percent change and its arrow.
 * Each view is looked up by id inside the source view and then cast to its field's type.
 */
package com.yahoo.flurry.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.yahoo.flurry.R;

public class FavoritesAdapter$ItemViewHolder$$ViewBinder<T extends FavoritesAdapter$ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field name. The row layout
    // inflated in FavoritesAdapter.onCreateViewHolder must therefore contain all five ids.
    view = finder.findRequiredView(source, R.id.favorites_metric_name, "field 'metrics'");
    target.metrics = finder.castView(view, R.id.favorites_metric_name, "field 'metrics'");
    view = finder.findRequiredView(source, R.id.favorites_time_frame, "field 'timeFrame'");
    target.timeFrame = finder.castView(view, R.id.favorites_time_frame, "field 'timeFrame'");
    view = finder.findRequiredView(source, R.id.favorites_scalar, "field 'scalar'");
    target.scalar = finder.castView(view, R.id.favorites_scalar, "field 'scalar'");
    view = finder.findRequiredView(source, R.id.favorites_percent_change, "field 'percentChange'");
    target.percentChange = finder.castView(view, R.id.favorites_percent_change, "field 'percentChange'");
    // This target is an image view, so castView must yield an AppCompatImageView here. A view of a
    // different type fails the cast.
    view = finder.findRequiredView(source, R.id.favorites_percent_change_arrow, "field 'percentChangeArrow'");
    target.percentChangeArrow = finder.castView(view, R.id.favorites_percent_change_arrow, "field 'percentChangeArrow'");
  }

  /**
   * Clears all five references so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.metrics = null;
    target.timeFrame = null;
    target.scalar = null;
    target.percentChange = null;
    target.percentChangeArrow = null;
  }
}
