/*
 * Builds the graph request for a custom date range. The constructor either takes a time grain or
 * picks one from the number of days in the range. It then aligns the range to that grain and
 * stores the "start/end" string used by the metrics request. It also sets the inherited graph
 * start, end and grain, which GraphData uses when filling missing points. Only the graph-data
 * request is built, because both scalar requests are null. So GraphData fetches just the graph
 * series, and posts its no-request error instead when a favorite is set.
 */
package com.yahoo.flurry.rest.data.graph;

import rx.Observable;
import com.yahoo.flurry.rest.model.metrics.MetricsResponse;
import com.yahoo.flurry.rest.service.MetricsService;
import com.yahoo.flurry.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CustomGraphData extends GraphData {

    private static final int SIXTY = 60;
    private static final int ONE_HUNDRED_TWENTY = 120;
    /**
     * Date range sent to the service as "start/end". When the dates parse, the constructor
     * replaces it with a grain-aligned range whose end lies one grain past the last shown bucket.
     */
    private String dateTime;
    private long daysBetween;
    private String timeGrain;

    public CustomGraphData(String appId, String metric, String startDate, String endDate) {
        this(appId, metric, startDate, endDate, null);
    }

    public CustomGraphData(String appId, String metric, String startDate, String endDate, String timeGrain) {
        super(appId, metric);

        dateTime = startDate + "/" + endDate;

        // Computed before the grain is chosen, since setTimeGrain reads it.
        daysBetween = DateUtils.daysBetween(startDate, endDate);

        if (timeGrain == null) {
            setTimeGrain();
        } else {
            this.timeGrain = timeGrain;
        }

        // Copied to the base class so fillGraphRows works with the same grain as the request.
        this.graphDataTimeGrain = this.timeGrain;
        graphDataStartDate = DateUtils.parseDate(startDate, "yyyy-MM-dd");
        graphDataEndDate = DateUtils.parseDate(endDate, "yyyy-MM-dd");
        if ("week".equals(this.timeGrain)) {
            // start date
            Date graphStartDate = DateUtils.parseDateOrNull(startDate, "yyyy-MM-dd");
            Date graphStartEnd = DateUtils.parseDateOrNull(endDate, "yyyy-MM-dd");
            if (graphStartDate != null && graphStartEnd != null) {
                Calendar calendarStart = GregorianCalendar.getInstance();
                calendarStart.setFirstDayOfWeek(Calendar.MONDAY);
                calendarStart.setTime(graphStartDate);
                // With weeks starting on Monday, this keeps the date or moves it back to the
                // Monday of its week, so the first bucket starts on a week boundary.
                calendarStart.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                graphStartDate = calendarStart.getTime();
                String formattedStartDate = DateUtils.formatDate(graphStartDate);

                // end date
                Calendar calendarEnd = GregorianCalendar.getInstance();
                calendarEnd.setTime(graphStartEnd);
                // This calendar keeps its default first day of week, so the Monday chosen is the
                // one in the end date's week as that calendar defines weeks.
                calendarEnd.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                Date graphEndDate = calendarEnd.getTime();
                String formattedEndDate = DateUtils.formatDate(graphEndDate);

                // set graph info
                graphDataStartDate = graphStartDate;
                graphDataEndDate = graphEndDate;

                // Only the request string gets the end moved one week later; graphDataEndDate
                // keeps the last week's Monday.
                calendarEnd.add(Calendar.WEEK_OF_YEAR, 1);
                graphEndDate = calendarEnd.getTime();
                formattedEndDate = DateUtils.formatDate(graphEndDate);

                // date param for network request
                String dateString = formattedStartDate + "/" + formattedEndDate;
                dateTime = dateString;
            }
        } else if ("month".equals(this.timeGrain)) {
            // start date
            Date graphStartDate = DateUtils.parseDateOrNull(startDate, "yyyy-MM-dd");
            Date graphStartEnd = DateUtils.parseDateOrNull(endDate, "yyyy-MM-dd");
            if (graphStartDate != null && graphStartEnd != null) {
                Calendar calendarStart = GregorianCalendar.getInstance();
                calendarStart.setTime(graphStartDate);
                // Both ends move to the first day of their month. The request end then moves one
                // month further, so a range ending mid-month is requested up to the first of the
                // following month.
                calendarStart.set(Calendar.DAY_OF_MONTH, 1);
                graphStartDate = calendarStart.getTime();
                String formattedStartDate = DateUtils.formatDate(graphStartDate);

                // end date
                Calendar calendarEnd = GregorianCalendar.getInstance();
                calendarEnd.setTime(graphStartEnd);
                calendarEnd.set(Calendar.DAY_OF_MONTH, 1);
                Date graphEndDate = calendarEnd.getTime();
                String formattedEndDate;

                // set graph info
                graphDataStartDate = graphStartDate;
                graphDataEndDate = graphEndDate;

                calendarEnd.add(Calendar.MONTH, 1);
                graphEndDate = calendarEnd.getTime();
                formattedEndDate = DateUtils.formatDate(graphEndDate);

                // date param for network request
                String dateString = formattedStartDate + "/" + formattedEndDate;
                dateTime = dateString;
            }
        } else {
            // Covers "day" and any other passed-in grain that is not week or month. Only the end
            // moves, by one day; the start string is sent as given.
            Date graphEndDate = DateUtils.parseDate(endDate, "yyyy-MM-dd");
            if (graphEndDate != null) {
                Calendar calendarEnd = new GregorianCalendar();
                calendarEnd.setTime(graphEndDate);
                calendarEnd.add(Calendar.DAY_OF_YEAR, 1);
                graphEndDate = calendarEnd.getTime();
                String formattedEndDate = DateUtils.formatDate(graphEndDate);
                String dateString = startDate + "/" + formattedEndDate;
                dateTime = dateString;
            }
        }
    }

    @Override
    protected Observable<MetricsResponse> getGraphDataObservable(String startDate, String endDate) {
        // Ignores the passed dates and uses the range built in the constructor, filtered to the
        // selected app id.
        return new MetricsService().getStaticData(timeGrain, metric, dateTime, "project|id-in[" + selectedAppId + "]");
    }

    /**
     * Returning null here, as the end scalar below also does, sends getAllData to its graph-only
     * branch. When a favorite is set, it goes to the no-request error instead.
     */
    @Override
    protected Observable<MetricsResponse> getStartScalarObservable(String startDate, String endDate) {
        return null;
    }

    @Override
    protected Observable<MetricsResponse> getEndScalarObservable(String startDate, String endDate) {
        return null;
    }

    @Override
    public String getFormattedXVal(Date date) {
        // Any grain other than "hour", including week and month, is labelled by day.
        return timeGrain.equals("hour") ? DateUtils.formatHour(date) : DateUtils.formatDay(date);
    }

    /**
     * Thresholds are exclusive: more than 120 days gives month, 61 to 120 gives week, and 60 or
     * fewer gives day. For example, 90 days picks week and exactly 120 also picks week.
     */
    private void setTimeGrain() {
        if (daysBetween > ONE_HUNDRED_TWENTY) {
            timeGrain = "month";
        } else if (daysBetween > SIXTY) {
            timeGrain = "week";
        } else {
            timeGrain = "day";
        }
    }

    public long getDaysBetween() {
        return daysBetween;
    }

    public String getTimeGrain() {
        return timeGrain;
    }
}
