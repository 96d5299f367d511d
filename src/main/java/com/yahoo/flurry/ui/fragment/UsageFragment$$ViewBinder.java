/*
 * Wires a UsageFragment to its inflated layout. bind looks up the swipe-refresh layout, recycler
 * view and empty-state text by id and casts each into the matching field, then reads the
 * last-seven-days label from the source's resources. unbind sets the three view fields to null.
 */
package com.yahoo.flurry.ui.fragment;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.yahoo.flurry.R;

// Generated code from Butter Knife. Do not modify!
public class UsageFragment$$ViewBinder<T extends UsageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.usageEmptyViewText, "field 'emptyViewText'");
    target.emptyViewText = finder.castView(view, R.id.usageEmptyViewText, "field 'emptyViewText'");
    Context context = finder.getContext(source);
    target.LAST_SEVEN_DAYS = context.getResources().getString(R.string.last_7_days);
  }

  /**
   * LAST_SEVEN_DAYS stays set because it holds a string, not a reference into the torn-down view
   * tree.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyViewText = null;
  }
}
