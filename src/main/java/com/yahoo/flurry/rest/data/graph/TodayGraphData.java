/*
 * Builds the three metric requests behind a 24-hour view of one app: an hour-grained real-time
 * series for the graph, and two "all"-grained totals, one for the day before and one for the most
 * recent day. The graph method parses bounds with "yyyy-MM-dd'T'H", but both scalar methods use
 * "yyyy-MM-dd'T'H:mm", so each expects its own input form. When either bound is null or empty,
 * defaults come from offsets against now: hour offsets for the graph and Calendar.DAY_OF_YEAR
 * offsets for the totals.
 */
package com.yahoo.flurry.rest.data.graph;

import android.text.TextUtils;

import com.yahoo.flurry.util.DateUtils;
import rx.Observable;
import com.yahoo.flurry.rest.model.metrics.MetricsResponse;
import com.yahoo.flurry.rest.service.MetricsService;

import java.util.Calendar;
import java.util.Date;

public class TodayGraphData extends GraphData {

  public TodayGraphData(String selectedAppId, String metric) {
    super(selectedAppId, metric);
  }

  @Override
  protected Observable<MetricsResponse> getGraphDataObservable(String start, String end) {
    String graphStart = start, graphEnd = end;
    Date startDate, endDate;
    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
      startDate = DateUtils.parseDate(start, "yyyy-MM-dd'T'H");
      endDate = DateUtils.parseDate(end, "yyyy-MM-dd'T'H");
      if (startDate == null || endDate == null) {
        return null;
      } else {
        graphDataStartDate = startDate;
        graphDataEndDate = endDate;
      }
    } else {
      // The default graph window spans hour offsets -24 to 0. The strings and the stored Dates
      // come from the same offsets.
      graphStart = DateUtils.formatHourOffset(-24);
      graphEnd = DateUtils.formatHourOffset(0);
      graphDataStartDate = DateUtils.hourOffsetDate(-24);
      graphDataEndDate = DateUtils.hourOffsetDate(0);
    }
    
    // Bounds are joined as "start/end". The metric must be non-null, since metric.equals runs on
    // it below.
    String time = graphStart + "/" + graphEnd;

    // for a 24-hour graph we need to aggregate our data by HOUR
    graphDataTimeGrain = "hour";

    // fluidActiveDevices is requested as "activeDevices"
    String metricLabel = metric.equals("fluidActiveDevices") ? "activeDevices" : metric;

    return new MetricsService().getRealTimeData("hour",
        metricLabel,
        time,
        "project|id-in[" + selectedAppId + "]");
  }

  @Override
  protected Observable<MetricsResponse> getStartScalarObservable(String start, String end) {
    String startTime, endTime;
    Date startDate, endDate;
    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
      startDate = DateUtils.parseDate(start, "yyyy-MM-dd'T'H:mm");
      endDate = DateUtils.parseDate(end, "yyyy-MM-dd'T'H:mm");
      if (startDate == null || endDate == null) {
        return null;
      } else {
        startTime = DateUtils.formatShifted(startDate, Calendar.DAY_OF_YEAR, -1, "yyyy-MM-dd'T'H:mm");
        endTime = DateUtils.formatShifted(endDate, Calendar.DAY_OF_YEAR, -1, "yyyy-MM-dd'T'H:mm");
      }
    } else {
      startTime = DateUtils.formatOffsetWithPattern(Calendar.DAY_OF_YEAR, -2, "yyyy-MM-dd'T'H:mm");
      endTime = DateUtils.formatOffsetWithPattern(Calendar.DAY_OF_YEAR, -1, "yyyy-MM-dd'T'H:mm");
    }

    String time = startTime + "/" + endTime;

    // fluidActiveDevices is requested as "activeDevices"
    String metricLabel = metric.equals("fluidActiveDevices") ? "activeDevices" : metric;

    return new MetricsService().getRealTimeData("all",
        metricLabel,
        time,
        "project|id-in[" + selectedAppId + "]");
  }

  @Override
  protected Observable<MetricsResponse> getEndScalarObservable(String start, String end) {
    String startTime, endTime;
    Date startDate, endDate;
    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
      startDate = DateUtils.parseDate(start, "yyyy-MM-dd'T'H:mm");
      endDate = DateUtils.parseDate(end, "yyyy-MM-dd'T'H:mm");
      if (startDate == null || endDate == null) {
        return null;
      } else {
        startTime = DateUtils.formatShifted(startDate, Calendar.DAY_OF_YEAR, 0, "yyyy-MM-dd'T'H:mm");
        endTime = DateUtils.formatShifted(endDate, Calendar.DAY_OF_YEAR, 0, "yyyy-MM-dd'T'H:mm");
      }
    } else {
      startTime = DateUtils.formatOffsetWithPattern(Calendar.DAY_OF_YEAR, -1, "yyyy-MM-dd'T'H:mm");
      endTime = DateUtils.formatOffsetWithPattern(Calendar.DAY_OF_YEAR, 0, "yyyy-MM-dd'T'H:mm");
    }

    String time = startTime + "/" + endTime;

    // fluidActiveDevices is requested as "activeDevices"
    String metricLabel = metric.equals("fluidActiveDevices") ? "activeDevices" : metric;

    return new MetricsService().getRealTimeData("all",
        metricLabel,
        time,
        "project|id-in[" + selectedAppId + "]");
  }

  @Override
  public String getFormattedXVal(Date date) {
    return DateUtils.formatHourLabel(date);
  }
}
