/*
 * Builds the three metric requests behind a week view of one app: a day-grained series from
 * getStaticData for the graph, and two "all"-grained totals, one for the week before the window
 * and one for the window itself. Bounds are parsed as "yyyy-MM-dd". When either bound is null or
 * empty, both come from Calendar.WEEK_OF_YEAR offsets against now. The metric name is passed
 * through unchanged.
 */
package com.yahoo.flurry.rest.data.graph;

import android.text.TextUtils;

import com.yahoo.flurry.util.DateUtils;
import rx.Observable;
import com.yahoo.flurry.rest.model.metrics.MetricsResponse;
import com.yahoo.flurry.rest.service.MetricsService;

import java.util.Calendar;
import java.util.Date;

public class WeekGraphData extends GraphData {

  public WeekGraphData(String selectedAppId, String metric) {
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
      // The default window runs from one week back to offset 0. The strings and the stored Dates
      // are taken from the same offsets.
      graphStart = DateUtils.formatOffset(Calendar.WEEK_OF_YEAR, -1);
      graphEnd = DateUtils.formatOffset(Calendar.WEEK_OF_YEAR, 0);

      graphDataStartDate = DateUtils.offsetDate(Calendar.WEEK_OF_YEAR, -1);
      graphDataEndDate = DateUtils.offsetDate(Calendar.WEEK_OF_YEAR, 0);
    }

    // return a week of data to graph with daily aggregation of data values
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
        startTime = DateUtils.formatShifted(startDate, Calendar.WEEK_OF_YEAR, -1, "yyyy-MM-dd");
        endTime = DateUtils.formatShifted(endDate, Calendar.WEEK_OF_YEAR, -1, "yyyy-MM-dd");
      }
    } else {
      startTime = DateUtils.formatOffsetWithPattern(Calendar.WEEK_OF_YEAR, -2, "yyyy-MM-dd'T'H:mm");
      endTime = DateUtils.formatOffsetWithPattern(Calendar.WEEK_OF_YEAR, -1, "yyyy-MM-dd'T'H:mm");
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
        startTime = DateUtils.formatShifted(startDate, Calendar.WEEK_OF_YEAR, 0, "yyyy-MM-dd");
        endTime = DateUtils.formatShifted(endDate, Calendar.WEEK_OF_YEAR, 0, "yyyy-MM-dd");
      }
    } else {
      startTime = DateUtils.formatOffsetWithPattern(Calendar.WEEK_OF_YEAR, -1, "yyyy-MM-dd'T'H:mm");
      endTime = DateUtils.formatOffsetWithPattern(Calendar.WEEK_OF_YEAR, 0, "yyyy-MM-dd'T'H:mm");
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
