/*
 * Binds MyAppsFragment's swipe-refresh layout, list and empty-state view by id and sets its search
 * hint string from resources. unbind nulls the three views but keeps the string. Each lookup is
 * required, so a layout missing one of these ids throws during bind.
 */
package com.yahoo.flurry.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.yahoo.flurry.R;

public class MyAppsFragment$$ViewBinder<T extends MyAppsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.emptyStateView, "field 'emptyStateView'");
    target.emptyStateView = finder.castView(view, R.id.emptyStateView, "field 'emptyStateView'");
    target.searchApps = finder.getContext(source).getResources().getString(R.string.text_search_apps);
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyStateView = null;
  }
}
