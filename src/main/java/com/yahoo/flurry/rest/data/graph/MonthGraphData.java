/*
 * Builds the three metric requests behind a month view of one app: a day-grained series from
 * getStaticData for the graph, and two "all"-grained totals, one for the 30 days before the window
 * and one for the window itself. Bounds are parsed as "yyyy-MM-dd". If either bound is null or
 * empty, both come from Calendar.DAY_OF_YEAR offsets against today. The metric name is sent
 * unchanged.
 */
package com.yahoo.flurry.rest.data.graph;

import android.text.TextUtils;

import com.yahoo.flurry.util.DateUtils;
import rx.Observable;
import com.yahoo.flurry.rest.model.metrics.MetricsResponse;
import com.yahoo.flurry.rest.service.MetricsService;

import java.util.Calendar;
import java.util.Date;

public class MonthGraphData extends GraphData {

  public MonthGraphData(String selectedAppId, String metric) {
    super(selectedAppId, metric);
  }

  @Override
  protected Observable<MetricsResponse> getGraphDataObservable(String start, String end) {
    String graphStart = start, graphEnd = end;
    Date startDate, endDate;
    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
      startDate = DateUtils.parseDate(start, "yyyy-MM-dd");
      endDate = DateUtils.parseDate(end, "yyyy-MM-dd");
      if (startDate == null || endDate == null) {
        return null;
      } else {
        graphDataStartDate = startDate;
        graphDataEndDate = endDate;
      }
    } else {
      // The default graph window runs from 30 days back to offset 0. The formatted strings and the
      // stored Dates are derived from the same offsets.
      graphStart = DateUtils.formatOffset(Calendar.DAY_OF_YEAR, -30);
      graphEnd = DateUtils.formatOffset(Calendar.DAY_OF_YEAR, 0);
      graphDataStartDate = DateUtils.offsetDate(Calendar.DAY_OF_YEAR, -30);
      graphDataEndDate = DateUtils.offsetDate(Calendar.DAY_OF_YEAR, 0);
    }

    // Return a month's worth of data with Daily granularity
    graphDataTimeGrain = "day";
    String time = graphStart + "/" + graphEnd;

    return new MetricsService().getStaticData("day",
        metric,
        time,
        "project|id-in[" + selectedAppId + "]");
  }

  @Override
  protected Observable<MetricsResponse> getStartScalarObservable(String start, String end) {
    String startTime, endTime;
    Date startDate, endDate;
    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
      startDate = DateUtils.parseDate(start, "yyyy-MM-dd");
      endDate = DateUtils.parseDate(end, "yyyy-MM-dd");
      if (startDate == null || endDate == null) {
        return null;
      } else {
        startTime = DateUtils.formatShifted(startDate, Calendar.DAY_OF_YEAR, -30, "yyyy-MM-dd");
        endTime = DateUtils.formatShifted(endDate, Calendar.DAY_OF_YEAR, -30, "yyyy-MM-dd");
      }
    } else {
      // The explicit branch formats date-only output, but these default bounds are formatted with
      // hour and minute.
      startTime = DateUtils.formatOffsetWithPattern(Calendar.DAY_OF_YEAR, -60, "yyyy-MM-dd'T'H:mm");
      endTime = DateUtils.formatOffsetWithPattern(Calendar.DAY_OF_YEAR, -30, "yyyy-MM-dd'T'H:mm");
    }

    String time = startTime + "/" + endTime;

    return new MetricsService().getStaticData("all",
        metric,
        time,
        "project|id-in[" + selectedAppId + "]");
  }

  @Override
  protected Observable<MetricsResponse> getEndScalarObservable(String start, String end) {
    String startTime, endTime;
    Date startDate, endDate;
    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
      startDate = DateUtils.parseDate(start, "yyyy-MM-dd");
      endDate = DateUtils.parseDate(end, "yyyy-MM-dd");
      if (startDate == null || endDate == null) {
        return null;
      } else {
        startTime = DateUtils.formatShifted(startDate, Calendar.DAY_OF_YEAR, 0, "yyyy-MM-dd");
        endTime = DateUtils.formatShifted(endDate, Calendar.DAY_OF_YEAR, 0, "yyyy-MM-dd");
      }
    } else {
      startTime = DateUtils.formatOffsetWithPattern(Calendar.DAY_OF_YEAR, -30, "yyyy-MM-dd'T'H:mm");
      endTime = DateUtils.formatOffsetWithPattern(Calendar.DAY_OF_YEAR, 0, "yyyy-MM-dd'T'H:mm");
    }

    String time = startTime + "/" + endTime;

    return new MetricsService().getStaticData("all",
        metric,
        time,
        "project|id-in[" + selectedAppId + "]");
  }

  @Override
  public String getFormattedXVal(Date date) {
    return DateUtils.formatDayLabel(date);
  }
}
