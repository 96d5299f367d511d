/*
 * Drives the data behind a metrics chart. getAllData asks the subclass for up to three requests
 * and combines them according to which exist and whether a favorite is set. It runs them on the io
 * scheduler and handles the results on the Android main thread. Graph responses are sorted,
 * gap-filled and turned into x labels and dates; scalar responses become a formatted metric value
 * and a percent change. Each result or error is copied into a GraphDataResponse and posted on the
 * default EventBus. Callers set the favorite and preselected dates before retrieveData or
 * refreshData, and call unsubscribe to cancel pending requests.
 */
package com.yahoo.flurry.rest.data.graph;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.data.Entry;
import com.yahoo.flurry.R;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import de.greenrobot.event.EventBus;
import com.yahoo.flurry.event.BundleEvent;
import com.yahoo.flurry.rest.model.metrics.MetricsResponse;
import com.yahoo.flurry.rest.model.metrics.Row;
import com.yahoo.flurry.rest.model.railsplitter.favorites.FavoriteInfo;
import com.github.mikephil.charting.components.MarkerView;
import com.yahoo.flurry.ui.view.CustomMarkerView;
import com.yahoo.flurry.util.DateUtils;
import com.yahoo.flurry.util.LogTags;
import com.yahoo.flurry.util.NameComparator;
import com.github.mikephil.charting.highlight.Highlight;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles the data requests and data processing for graphs.
 * Subclasses implement getGraphDataObservable, getStartScalarObservable and getEndScalarObservable.
 * The result is posted on the event bus as a GraphDataResponse.
 */

public abstract class GraphData {
    static final String TAG = LogTags.tagOf(GraphData.class);
    private static final String FORMAT_MONTH_DAY_YEAR = "MMM d, yyyy";

    /**
     * Subclasses provide the requests for the graph data and for the start and end scalar data
     */
    protected abstract Observable<MetricsResponse> getGraphDataObservable(String startDate, String endDate);

    protected abstract Observable<MetricsResponse> getStartScalarObservable(String startDate, String endDate);

    protected abstract Observable<MetricsResponse> getEndScalarObservable(String startDate, String endDate);

    /**
     * Capture each type of data needed for the graph
     */
    protected String selectedAppId;
    protected String metric;

    // Composite subscriptions
    protected CompositeSubscription subscription;

    // used to format values which are displayed on the graph
    protected DecimalFormat percentNumberFormatter = new DecimalFormat("#0.00");
    /**
     * Groups thousands, e.g. 1234567 prints as "1,234,567" in an English locale; negative changes
     * keep their minus sign.
     */
    protected DecimalFormat commaNumberFormatter = new DecimalFormat("#,###");

    // Used as the xvalues in the chart
    protected ArrayList<String> xValues = new ArrayList<>();
    // Used as the dates in the marker view
    List<Date> xDates = new ArrayList<>();

    /**
     * Passed to the subclass request builders; these stay empty until the setters are called.
     */
    protected String preselectedStartDate = "";
    protected String preselectedEndDate = "";
    /**
     * Metric value at the first plotted point. It is set in processGraphData and read by the
     * marker view as the base for every point's change.
     */
    long firstPointValue;

    /**
     * Kept between runs, so an error or scalar-only result posts the rows from the last successful
     * graph response.
     */
    private volatile List<Row> graphDataResponseRows;
    private volatile List<Row> metricTextDataResponseRows;
    /**
     * Set by the subclass before retrieveData; fillGraphRows uses these with graphDataTimeGrain to
     * fill in missing points.
     */
    protected Date graphDataStartDate;
    protected Date graphDataEndDate;

    protected String graphDataTimeGrain;
    protected Date scalarDataStartDate;
    protected Date scalarDataEndDate;
    protected String scalarDataTimeGrain;

    private String graphStartDateString;
    private String graphEndDateString;

    /**
     * Values calculated from the server responses
     */
    private String metricValue;
    private String percentChangeText;
    private boolean percentIncrease;
    /**
     * Throwable received from onError
     */
    private Throwable error;
    /**
     * When set, the graph request is skipped and only the scalar pair can be fetched.
     */
    private FavoriteInfo favoriteInfo;

    private GraphDataResponse graphDataResponse;

    public GraphData(String appId, String metric) {
        this.selectedAppId = appId;
        this.metric = metric;
        subscription = new CompositeSubscription();
    }

    /**
     * Both this and refreshData run getAllData, so each call issues new requests and posts a new
     * result.
     */
    public void retrieveData() {
        getAllData();
    }

    public String getGraphDataStartDate() {
        return graphStartDateString;
    }

    public String getGraphDataEndDate() {
        return graphEndDateString;
    }

    /**
     * Run all data calls again
     */
    public void refreshData() {
        getAllData();
    }

    /**
     * Return a list of strings for the chart x values
     */
    public ArrayList<String> getXValues() {
        return xValues;
    }

    /**
     * Integer division: for example, 23 points give 4 and 4 points give 0.
     */
    public int getLabelsToSkip(int count) {
        return count / 5;
    }

    /**
     * Make all the necessary calls and processing for the data to display in the graph
     */
    private void getAllData() {
        // List of network calls to make
        Observable graphDataObservable = null;
        Observable<MetricsResponse> startScalarObservable = null;
        Observable<MetricsResponse> endScalarObservable = null;

        // Created if both scalar calls are made
        Observable scalarServiceConcatObservable = null;


        // Check which service calls need to be made and response processing
        boolean hasService = false;
        // Cleared so that a success after an earlier failure does not post the old error.
        error = null;
        // graph data is only requested when no favorite is set
        if (favoriteInfo == null) {
            graphDataObservable = getGraphDataObservable(preselectedStartDate, preselectedEndDate);
        }

        startScalarObservable = getStartScalarObservable(preselectedStartDate, preselectedEndDate);
        endScalarObservable = getEndScalarObservable(preselectedStartDate, preselectedEndDate);

        // Favorite case: only the two scalar requests are zipped. The zip emits an empty
        // Observable rather than a MetricsResponse, so the subscriber below skips processGraphData
        // and just posts the scalar values.
        if (startScalarObservable != null && endScalarObservable != null && favoriteInfo != null) {
            // Add favorite call
            hasService = true;

            scalarServiceConcatObservable = Observable.zip(startScalarObservable, endScalarObservable, (startScalarResponse, endScalarResponse) -> {
                processScalarData(startScalarResponse, endScalarResponse);
                return Observable.empty();
            });
        } else if (graphDataObservable != null && startScalarObservable != null && endScalarObservable != null) {
            hasService = true;

            // Waits for all three responses. Scalar processing runs inside the zip function, and
            // the graph response is passed on to be processed after observeOn moves to the main
            // thread.
            scalarServiceConcatObservable = Observable.zip(graphDataObservable, startScalarObservable, endScalarObservable, (metricsResponse, startScalarResponse, endScalarResponse) -> {
                processScalarData(startScalarResponse, endScalarResponse);

                return metricsResponse;
            });
        } else if (graphDataObservable != null) {
            hasService = true;

            // Graph-only case: there is nothing to zip, so it subscribes directly, and each
            // response or error posts a result.
            subscription.add(graphDataObservable.subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                    metricsResponse -> {
                        processGraphData((MetricsResponse) metricsResponse);
                        sendDataBack();
                    }, throwable -> {
                        error = (Throwable) throwable;
                        sendDataBack();
                    }, () -> {
                        // nothing to do on completion
                    }));
        }

        // Use to return null/placeholder values
        if (!hasService) {
            // Posted synchronously, carrying whatever rows and values the previous run left.
            error = new Throwable("No data to retrieve in GraphData");
            // Return data as is
            sendDataBack();
            return;
        }

        if (scalarServiceConcatObservable != null) {
            // Once unsubscribe has been called, RxJava's CompositeSubscription unsubscribes
            // anything added later, so later refreshes deliver nothing.
            subscription.add(scalarServiceConcatObservable.subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(o -> {
                        if (o instanceof MetricsResponse) {
                            processGraphData((MetricsResponse) o);
                        }
                        sendDataBack();
                    }, throwable -> {
                        error = (Throwable) throwable;
                        sendDataBack();
                    }, () -> {
                        // nothing to do on completion
                    }

            ));
        }

    }

    private void processScalarData(MetricsResponse startScalarResponse, MetricsResponse endScalarResponse) {
        List<Row> metricTextDataResponseRows = new ArrayList<>();

        // A zero placeholder row replaces an empty response. This keeps the list at two or more
        // entries, which calculateMetricValues needs before it will compute anything.
        if (startScalarResponse.getRows().size() == 0) {
            // Rest call returns no data
            metricTextDataResponseRows.add(new Row("", "", "", 0L, 0L, 0L));
        } else { // REST call returns data
            metricTextDataResponseRows.addAll(startScalarResponse.getRows());
        }


        if (endScalarResponse.getRows().size() == 0) {
            // Rest call returns no data, add blank
            metricTextDataResponseRows.add(new Row("", "", "", 0L, 0L, 0L));
        } else { //REST call returns data
            metricTextDataResponseRows.addAll(endScalarResponse.getRows());
        }
        this.metricTextDataResponseRows = metricTextDataResponseRows;

        // Calculate values to display on screen for the static data
        calculateMetricValues(metricTextDataResponseRows);
    }

    private void processGraphData(MetricsResponse metricsResponse) {
        // Reset graph data from the previous response
        xValues.clear();
        xDates.clear();

        List<Row> responseRows = metricsResponse.getRows();

        // always sort chronologically
        Collections.sort(responseRows, new ChronologicalComparator());

        // Fill in missing data points
        responseRows = DateUtils.fillGraphRows(responseRows, graphDataStartDate, graphDataEndDate, graphDataTimeGrain);
        graphDataResponseRows = responseRows;

        // Used by marker view
        firstPointValue = getFirstPointValue(responseRows);
        for (Row row : responseRows) {
            // Each label and its Date are added at the same index, so the marker view can find a
            // point's date from its x index.
            Date xDate = DateUtils.parseDateOrNull(row.getDateTime(), "yyyy-MM-dd HH:mm:ss.SSS");
            xValues.add(getFormattedXVal(xDate));
            xDates.add(xDate);
        }


        // Needs one or more rows after filling. The first and last rows give the labels returned
        // by getGraphDataStartDate and getGraphDataEndDate.
        Date startDate = DateUtils.parseDateOrNull(responseRows.get(0).getDateTime(), "yyyy-MM-dd HH:mm:ss.SSS");
        graphStartDateString = getFormattedXVal(startDate);

        Date endDate = DateUtils.parseDateOrNull(responseRows.get(responseRows.size() - 1).getDateTime(), "yyyy-MM-dd HH:mm:ss.SSS");
        graphEndDateString = getFormattedXVal(endDate);
    }

    public void setFavorite(FavoriteInfo favoriteInfo) {
        this.favoriteInfo = favoriteInfo;
    }

    private void calculateMetricValues(List<Row> metricTextDataResponseRows) {
        // Index 1 is read as the end row, so with fewer than two rows, metricValue and the percent
        // change keep their previous values.
        if (metricTextDataResponseRows == null || metricTextDataResponseRows.size() < 2) {
            return;
        }
        // Calculate the metric value from the end row
        Row endRow = metricTextDataResponseRows.get(1);
        setMetricValueText(endRow);
        calculatePercentChange(metricTextDataResponseRows);

    }

    /**
     * Copies the current field values into a new GraphDataResponse. It is called on the main
     * thread from the subscribers, and synchronously when no request exists.
     */
    private void sendDataBack() {
        graphDataResponse = new GraphDataResponse();
        graphDataResponse.graphDataResponseRows = graphDataResponseRows;
        graphDataResponse.metricValue = metricValue;
        graphDataResponse.percentChangeText = percentChangeText;
        graphDataResponse.percentIncrease = percentIncrease;
        graphDataResponse.favoriteInfo = favoriteInfo;
        graphDataResponse.error = error;

        EventBus.getDefault().post(new BundleEvent<>(graphDataResponse));
    }


    private void setMetricValueText(Row dateRow) {
        long value = 0;
        // Takes the end row's value for the four known metrics; any other metric leaves the value
        // at 0.
        switch (metric) {
            case "fluidActiveDevices":
                value = dateRow.getFluidActiveDevices();
                break;
            case "sessions":
                value = dateRow.getSessions();
                break;
            case "newDevices":
                value = dateRow.getNewDevices();
                break;
            case "timeSpent":
                value = dateRow.getTimeSpent();
                break;
        }
        metricValue = commaNumberFormatter.format(value);

    }


    private void calculatePercentChange(List<Row> endScalarResponseRows) {
        if (endScalarResponseRows.size() < 2) {
            return;
        }

        long endValue = 0;
        long netChange = 0;

        switch (metric) {
            case "fluidActiveDevices":
                netChange = endScalarResponseRows.get(1).getFluidActiveDevices() - endScalarResponseRows.get(0).getFluidActiveDevices();
                endValue = endScalarResponseRows.get(0).getFluidActiveDevices();
                break;

            case "sessions":
                netChange = endScalarResponseRows.get(1).getSessions() - endScalarResponseRows.get(0).getSessions();
                endValue = endScalarResponseRows.get(0).getSessions();
                break;
            case "newDevices":
                netChange = endScalarResponseRows.get(1).getNewDevices() - endScalarResponseRows.get(0).getNewDevices();
                endValue = endScalarResponseRows.get(0).getNewDevices();
                break;
            case "timeSpent":
                netChange = endScalarResponseRows.get(1).getTimeSpent() - endScalarResponseRows.get(0).getTimeSpent();
                endValue = endScalarResponseRows.get(0).getTimeSpent();
                break;
        }

        // endValue holds row 0's value and serves as the base. For example, row 0 sessions 200 and
        // row 1 sessions 250 give a net change of 50 and a ratio of 0.25. That yields "25.00%
        // (50)" with percentIncrease true.
        double percentChange = endValue == 0 ? 0 : (double) netChange / (endValue);
        this.percentIncrease = percentChange >= 0;
        percentChange = Math.abs(percentChange) * 100;

        // Format the percentage, "inf" when there is no base value
        final String percentIncreaseCopy;
        // A zero base with a nonzero change prints "inf". For example, base 0 and row 1 at 30 give
        // "inf% (30)" with percentIncrease true, because the ratio was set to 0.
        if (endValue == 0 && netChange != 0) {
            percentIncreaseCopy = "inf";
        } else {
            percentIncreaseCopy = percentNumberFormatter.format(percentChange);
        }

        // Set the percent change text
        percentChangeText = String.format(Locale.getDefault(), "%s%% (%s)", percentIncreaseCopy, commaNumberFormatter.format(netChange));
    }

    /**
     * Returns 0 for null or empty rows and for metrics outside the four known names.
     */
    public long getFirstPointValue(List<Row> responseRows) {
        long firstPointValue = 0;
        if (responseRows == null || responseRows.isEmpty()) {
            return firstPointValue;
        }
        switch (metric) {
            case "fluidActiveDevices":
                firstPointValue = responseRows.get(0).getFluidActiveDevices();
                break;
            case "sessions":
                firstPointValue = responseRows.get(0).getSessions();
                break;
            case "newDevices":
                firstPointValue = responseRows.get(0).getNewDevices();
                break;
            case "timeSpent":
                firstPointValue = responseRows.get(0).getTimeSpent();
                break;
        }

        return firstPointValue;
    }

    public MarkerView getMarkerView(Context context, ViewGroup stubParent) {
        return new CustomMarkerView(context, R.layout.fragment_graph_markerview, stubParent) {

            @Override
            public void refreshContent(Entry graphPoint, Highlight highlight) {

                List<String> xVals = getXValues();
                if (xVals == null || xVals.isEmpty()) {
                    return;
                }

                // The chart's float value is truncated to a whole number before it is compared
                // with firstPointValue.
                long currentValue = Float.valueOf(graphPoint.getVal()).longValue();
                long amountIncreased = currentValue - firstPointValue;
                // Example: first point 200 and current 150 give a change of -50 and 25.00 percent,
                // with isIncrease false. So a red down arrow shows with "25.00% (-50)".
                double percentIncreased = firstPointValue == 0 ? 0 : Math.abs(((double) amountIncreased / firstPointValue) * 100);
                boolean isIncrease = currentValue >= firstPointValue ? true : false;

                // Looks up the date at the point's x index, which relies on processGraphData
                // keeping labels and dates aligned.
                getPointDateTextView().setText(DateUtils.formatDate(FORMAT_MONTH_DAY_YEAR, xDates.get(graphPoint.getXIndex())));
                getPointValueTextView().setText(commaNumberFormatter.format(currentValue));

                // set arrow
                int arrowIcon = 0;
                // Both values at zero means there is no change to show: the arrow is hidden and
                // the text below stays black.
                if (firstPointValue == 0 && currentValue == 0) {
                    arrowIcon = 0;
                } else {
                    arrowIcon = isIncrease ? R.drawable.ic_arrow_up_green : R.drawable.ic_arrow_down_red;
                }
                if (arrowIcon != 0) {
                    getArrowIconImageView().setVisibility(View.VISIBLE);
                    getArrowIconImageView().setImageResource(arrowIcon);
                } else {
                    getArrowIconImageView().setVisibility(View.GONE);
                }

                // set percent change
                String percentIncreaseCopy;
                // Same rule as calculatePercentChange: a zero first point with a nonzero current
                // value prints "inf".
                if (firstPointValue == 0 && currentValue != 0) {
                    percentIncreaseCopy = "inf";
                } else {
                    percentIncreaseCopy = percentNumberFormatter.format(percentIncreased);
                }
                getPercentChangeTextView().setText(String.format(Locale.getDefault(), "%s%% (%s)", percentIncreaseCopy, commaNumberFormatter.format(amountIncreased)));

                int changeColor;
                if (firstPointValue == 0 && currentValue == 0) {
                    changeColor = Color.BLACK;
                } else {
                    changeColor = isIncrease ? Color.parseColor("#00A551") : Color.parseColor("#FF333A");
                }
                getPercentChangeTextView().setTextColor(changeColor);
            }

        };
    }

    public abstract String getFormattedXVal(Date date);

    public void setPreselectedStartDate(String preselectedStartDate) {
        this.preselectedStartDate = preselectedStartDate;
    }

    public void setPreselectedEndDate(String preselectedEndDate) {
        this.preselectedEndDate = preselectedEndDate;
    }

    /**
     * Cancels all pending requests; see the note in getAllData about later refreshes.
     */
    public void unsubscribe() {
        subscription.unsubscribe();
    }

    /**
     * Orders rows by their dateTime strings using NameComparator, so the earliest row comes first.
     */
    static final class ChronologicalComparator implements Serializable, Comparator<Row> {

        private static final long serialVersionUID = 1L;

        @Override
        public final int compare(Row row1, Row row2) {
            return NameComparator.compareStrings(row1.getDateTime(), row2.getDateTime());
        }
    }

    /**
     * Expose values
     */
    public static class GraphDataResponse {
        // List of datapoints to plot
        public List<Row> graphDataResponseRows;
        // Formatted metric value of the end row
        public String metricValue;
        // Formatted percent change and net change
        public String percentChangeText;
        /**
         * True when the change from the start row to the end row is zero or positive, including
         * the "inf" case.
         */
        public boolean percentIncrease;
        public FavoriteInfo favoriteInfo;
        public Throwable error;
    }
}
