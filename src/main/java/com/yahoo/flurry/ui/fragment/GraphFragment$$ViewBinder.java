/*
 * Copies views and string resources from an inflated layout into a GraphFragment, and later drops
 * the view references. bind looks up each view by id and casts it to the type of its field, then
 * reads the strings through the Context of source. unbind nulls only the view fields and leaves
 * the strings set. bind must run after the layout is inflated, because every lookup here is
 * required.
 */
package com.yahoo.flurry.ui.fragment;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.yahoo.flurry.R;

/**
 * Generic over T, so the same binder serves GraphFragment and any subclass of it; ButterKnife
 * finds it from the target's class name plus the $$ViewBinder suffix.
 */
public class GraphFragment$$ViewBinder<T extends GraphFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which throws when the id is not in source. A
   * layout that lacks any of these fourteen ids therefore fails here instead of leaving a null
   * field. The quoted field name only appears in error messages.
   */
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lineChart, "field 'chart'");
    // castView casts to the declared type of chart, so a layout element of another type under this
    // id fails at bind time and names the field.
    target.chart = finder.castView(view, R.id.lineChart, "field 'chart'");
    view = finder.findRequiredView(source, R.id.metricTotal, "field 'metricTotal'");
    target.metricTotal = finder.castView(view, R.id.metricTotal, "field 'metricTotal'");
    view = finder.findRequiredView(source, R.id.metricValue, "field 'metricValue'");
    target.metricValue = finder.castView(view, R.id.metricValue, "field 'metricValue'");
    view = finder.findRequiredView(source, R.id.metric, "field 'metric'");
    target.metric = finder.castView(view, R.id.metric, "field 'metric'");
    view = finder.findRequiredView(source, R.id.metricDate, "field 'metricDate'");
    target.metricDate = finder.castView(view, R.id.metricDate, "field 'metricDate'");
    view = finder.findRequiredView(source, R.id.graph_arrow_icon, "field 'graphArrowIcon'");
    target.graphArrowIcon = finder.castView(view, R.id.graph_arrow_icon, "field 'graphArrowIcon'");
    view = finder.findRequiredView(source, R.id.metricPercentChange, "field 'metricPercentChange'");
    target.metricPercentChange = finder.castView(view, R.id.metricPercentChange, "field 'metricPercentChange'");
    view = finder.findRequiredView(source, R.id.metricDescription, "field 'metricDescription'");
    target.metricDescription = finder.castView(view, R.id.metricDescription, "field 'metricDescription'");
    view = finder.findRequiredView(source, R.id.hourButton, "field 'hourButton'");
    target.hourButton = finder.castView(view, R.id.hourButton, "field 'hourButton'");
    view = finder.findRequiredView(source, R.id.todayButton, "field 'todayButton'");
    target.todayButton = finder.castView(view, R.id.todayButton, "field 'todayButton'");
    view = finder.findRequiredView(source, R.id.weekButton, "field 'weekButton'");
    target.weekButton = finder.castView(view, R.id.weekButton, "field 'weekButton'");
    view = finder.findRequiredView(source, R.id.monthButton, "field 'monthButton'");
    target.monthButton = finder.castView(view, R.id.monthButton, "field 'monthButton'");
    view = finder.findRequiredView(source, R.id.moreButton, "field 'moreButton'");
    target.moreButton = finder.castView(view, R.id.moreButton, "field 'moreButton'");
    view = finder.findRequiredView(source, R.id.favoriteStar, "field 'favoriteStar'");
    target.favoriteStar = finder.castView(view, R.id.favoriteStar, "field 'favoriteStar'");
    // The strings come from the Context of source, so they follow its current configuration, such
    // as the locale. They are read once per bind and are not refreshed afterwards.
    Resources res = finder.getContext(source).getResources();
    target.ERROR_TEXT = res.getString(R.string.text_error_occurred);
    target.CUSTOM_TOP_LABEL_LAST = res.getString(R.string.CUSTOM_TOP_LABEL_LAST);
    target.CUSTOM_TOP_LABEL_BY = res.getString(R.string.CUSTOM_TOP_LABEL_BY);
    target.CUSTOM_TOP_LABEL_DAYS = res.getString(R.string.CUSTOM_TOP_LABEL_DAYS);
    target.CUSTOM_TOP_LABEL_WEEKS = res.getString(R.string.CUSTOM_TOP_LABEL_WEEKS);
    target.CUSTOM_TOP_LABEL_MONTHS = res.getString(R.string.CUSTOM_TOP_LABEL_MONTHS);
    target.CUSTOM_TOP_LABEL_DAY = res.getString(R.string.CUSTOM_TOP_LABEL_DAY);
    target.CUSTOM_TOP_LABEL_WEEK = res.getString(R.string.CUSTOM_TOP_LABEL_WEEK);
    target.CUSTOM_TOP_LABEL_MONTH = res.getString(R.string.CUSTOM_TOP_LABEL_MONTH);
    target.CUSTOM_TOP_LABEL_NINETY = res.getString(R.string.CUSTOM_TOP_LABEL_NINETY);
    target.CUSTOM_TOP_LABEL_YEAR = res.getString(R.string.CUSTOM_TOP_LABEL_YEAR);
    target.METRIC_DESCRIPTION_HOUR = res.getString(R.string.METRIC_DESCRIPTION_HOUR);
    target.TOP_LABEL_HOUR = res.getString(R.string.TOP_LABEL_HOUR);
    target.METRIC_DESCRIPTION_MONTH = res.getString(R.string.METRIC_DESCRIPTION_MONTH);
    target.TOP_LABEL_MONTH = res.getString(R.string.TOP_LABEL_MONTH);
    target.METRIC_DESCRIPTION_TODAY = res.getString(R.string.METRIC_DESCRIPTION_TODAY);
    target.TOP_LABEL_24H = res.getString(R.string.TOP_LABEL_24H);
    target.METRIC_DESCRIPTION_WEEK = res.getString(R.string.METRIC_DESCRIPTION_WEEK);
    target.TOP_LABEL_WEEK = res.getString(R.string.TOP_LABEL_WEEK);
    target.GRAPH_TOTAL = res.getString(R.string.graph_total);
  }

  /**
   * Only the fourteen view fields are nulled, which lets the views be released once the fragment's
   * view is gone. The string fields keep their values until the next bind overwrites them.
   */
  @Override public void unbind(T target) {
    target.chart = null;
    target.metricTotal = null;
    target.metricValue = null;
    target.metric = null;
    target.metricDate = null;
    target.graphArrowIcon = null;
    target.metricPercentChange = null;
    target.metricDescription = null;
    target.hourButton = null;
    target.todayButton = null;
    target.weekButton = null;
    target.monthButton = null;
    target.moreButton = null;
    target.favoriteStar = null;
  }
}
