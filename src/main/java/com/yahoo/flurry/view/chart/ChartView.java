/*
 * Declares what a chart widget must support. A caller moves it through loading, progress and empty
 * states, then gives it chart data of type T along with time grain, axis format, labels,
 * timestamps and request context. EMPTY_VIEW exposes the single NullView instance, and NullView's
 * private constructor keeps that instance the only one.
 */
package com.yahoo.flurry.view.chart;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.yahoo.flurry.model.metric.AxisFormat;
import com.yahoo.flurry.model.metric.MetricRequest;
import com.yahoo.flurry.model.metric.TimeGrain;

import java.util.List;

public interface ChartView<T> {

  NullView EMPTY_VIEW = NullView.INSTANCE;

  void showLoading();

  void setProgressVisible(boolean visible);

  void showEmptyState();

  void setDataSets(T data);

  void setTimeGrain(TimeGrain timeGrain);

  void setXAxisFormat(AxisFormat xAxisFormat);

  void setAverageValue(float average);

  void setXLabels(String[] labels);

  void setMetricRequest(MetricRequest request);

  void setOnValueSelectedListener(OnChartValueSelectedListener listener);

  void setDashboardName(String name);

  void setTimestamps(List<Long> timestamps);

  void setBreakoutEnabled(boolean enabled);

  void setBadgeCount(Integer count);

  final class NullView {

    static final NullView INSTANCE = new NullView();

    private NullView() {
    }

  }

}
