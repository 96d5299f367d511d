/*
 * Shows one metric of one project as a line chart for a chosen time range, with the total, the
 * percent change, the date span and a favorite star. onCreateView reads the arguments, highlights
 * the starting range button, sets up the chart and calls loadGraphData, which builds a GraphData
 * subclass for graphType and calls retrieveData; onEvent then fills the chart and labels from each
 * GraphDataResponse using that same graphData. Range buttons and the popup go through onClick; the
 * custom path runs showDatePicker for the start, then for the end (driven by DatePickerResult
 * events), then showTimeGrainDialog, which replaces graphData with a CustomGraphData. graphType,
 * selectedButton/previousButton, favoriteInfo/favoriteKey and isFavorite are shared state, and
 * updateFavoriteInfo must run after graphType changes so the star matches the current range.
 * Bundles on the bus either show a snackbar or rebuild this screen from a deep link.
 */
package com.yahoo.flurry.ui.fragment;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.yahoo.flurry.FligitsDimension;
import com.yahoo.flurry.FligitsDimensionField;
import com.yahoo.flurry.FligitsField;
import com.yahoo.flurry.FligitsTable;
import com.yahoo.flurry.R;
import com.yahoo.flurry.TimePeriod;
import com.yahoo.flurry.event.BusEvent;
import com.yahoo.flurry.gcm.FlurryGcmListenerService;
import com.yahoo.flurry.rest.data.graph.CustomGraphData;
import com.yahoo.flurry.rest.data.graph.GraphData;
import com.yahoo.flurry.rest.data.graph.HourGraphData;
import com.yahoo.flurry.rest.data.graph.MonthGraphData;
import com.yahoo.flurry.rest.data.graph.TodayGraphData;
import com.yahoo.flurry.rest.data.graph.WeekGraphData;
import com.yahoo.flurry.rest.data.user.FavoritesManager;
import com.yahoo.flurry.rest.model.metrics.Row;
import com.yahoo.flurry.rest.model.railsplitter.favorites.FavoriteInfo;
import com.yahoo.flurry.rest.model.railsplitter.favorites.FligitsFilter;
import com.github.mikephil.charting.animation.Easing.EasingOption;
import com.yahoo.flurry.u.g;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.yahoo.flurry.ui.activity.AlertActivity;
import com.yahoo.flurry.util.DateUtils;
import com.yahoo.flurry.util.ErrorMessages;
import com.yahoo.flurry.util.LogTags;
import com.yahoo.flurry.util.MetricAxisFormatter;
import com.yahoo.flurry.util.MetricFormatter;
import com.yahoo.flurry.util.ShareIntents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Displays the metrics graph. Allows some user interaction.
 */
public class GraphFragment extends BaseFragment implements View.OnClickListener {
    private static final String LOG_TAG = LogTags.forClass(GraphFragment.class);

    /** Graph data object, to query server and manage data for the graph. */
    GraphData graphData;

    /** To identify which time range the graph will be showing to the user. */
    GraphRange graphType;

    /** Save the favoriteInfo in order to easily switch the favoriteStar state. */
    private FavoriteInfo favoriteInfo;

    /** Save the id of the favorite in order to easily switch the favoriteStar state. */
    private String favoriteKey;

    /** True if the selected graph type is already in the user's favorites, false otherwise. */
    private boolean isFavorite;

    /**
     * Start and end times read from the argumentStartTime/argumentEndTime arguments, defaulting to
     * empty; loadGraphData passes them on only when both are non-empty, and nothing in this class
     * clears them, so they apply to every later fixed-range load too.
     */
    private String preselectedStartDate;
    private String preselectedEndDate;

    /** Used to store custom date selections by the user. */
    private String selectedStartDate;
    /**
     * Set from the second DatePickerResult in onEvent, after selectedStartDate; both are
     * ISO-formatted and are handed together to showTimeGrainDialog.
     */
    private String selectedEndDate;

    /**
     * Created in onCreateView and anchored to moreButton; onClick shows it for the more button,
     * and its dismiss listener calls restorePreviousButton.
     */
    private PopupMenu popupMenu;

    /** Index of the time grain picked in the custom range dialog. */
    int selectedTimeGrainIndex = 0;

    /**
     * String resources injected by ButterKnife.bind in onCreateView, so they hold no value before
     * that call.
     */
    @BindString(R.string.CUSTOM_TOP_LABEL_BY) String CUSTOM_TOP_LABEL_BY;
    @BindString(R.string.CUSTOM_TOP_LABEL_DAY) String CUSTOM_TOP_LABEL_DAY;
    @BindString(R.string.CUSTOM_TOP_LABEL_DAYS) String CUSTOM_TOP_LABEL_DAYS;
    @BindString(R.string.CUSTOM_TOP_LABEL_LAST) String CUSTOM_TOP_LABEL_LAST;
    @BindString(R.string.CUSTOM_TOP_LABEL_MONTH) String CUSTOM_TOP_LABEL_MONTH;
    @BindString(R.string.CUSTOM_TOP_LABEL_MONTHS) String CUSTOM_TOP_LABEL_MONTHS;
    @BindString(R.string.CUSTOM_TOP_LABEL_NINETY) String CUSTOM_TOP_LABEL_NINETY;
    @BindString(R.string.CUSTOM_TOP_LABEL_WEEK) String CUSTOM_TOP_LABEL_WEEK;
    @BindString(R.string.CUSTOM_TOP_LABEL_WEEKS) String CUSTOM_TOP_LABEL_WEEKS;
    @BindString(R.string.CUSTOM_TOP_LABEL_YEAR) String CUSTOM_TOP_LABEL_YEAR;
    @BindString(R.string.text_error_occurred) String ERROR_TEXT;
    @BindString(R.string.graph_total) String GRAPH_TOTAL;
    @BindString(R.string.METRIC_DESCRIPTION_HOUR) String METRIC_DESCRIPTION_HOUR;
    @BindString(R.string.METRIC_DESCRIPTION_MONTH) String METRIC_DESCRIPTION_MONTH;
    @BindString(R.string.METRIC_DESCRIPTION_TODAY) String METRIC_DESCRIPTION_TODAY;
    @BindString(R.string.METRIC_DESCRIPTION_WEEK) String METRIC_DESCRIPTION_WEEK;
    @BindString(R.string.TOP_LABEL_24H) String TOP_LABEL_24H;
    @BindString(R.string.TOP_LABEL_HOUR) String TOP_LABEL_HOUR;
    @BindString(R.string.TOP_LABEL_MONTH) String TOP_LABEL_MONTH;
    @BindString(R.string.TOP_LABEL_WEEK) String TOP_LABEL_WEEK;

    /**
     * Views injected by ButterKnife.bind in onCreateView; onDestroyView unbinds them and also
     * nulls chart, so no code path may touch them after the view is destroyed.
     */
    @Bind(R.id.todayButton) AppCompatButton todayButton;
    @Bind(R.id.weekButton) AppCompatButton weekButton;
    @Bind(R.id.monthButton) AppCompatButton monthButton;
    @Bind(R.id.hourButton) AppCompatButton hourButton;
    @Bind(R.id.moreButton) AppCompatButton moreButton;
    @Bind(R.id.lineChart) LineChart chart;
    @Bind(R.id.metric) AppCompatTextView metric;
    @Bind(R.id.metricTotal) AppCompatTextView metricTotal;
    @Bind(R.id.metricValue) AppCompatTextView metricValue;
    @Bind(R.id.favoriteStar) AppCompatImageView favoriteStar;
    @Bind(R.id.metricDate) AppCompatTextView metricDate;
    @Bind(R.id.graph_arrow_icon) AppCompatImageView graphArrowIcon;
    @Bind(R.id.metricPercentChange) AppCompatTextView metricPercentChange;
    @Bind(R.id.metricDescription) AppCompatTextView metricDescription;

    /**
     * The range button styled as selected; previousButton is the one selected before the last
     * range click and is what restorePreviousButton goes back to. Example: with WEEK selected,
     * pressing more sets previousButton to weekButton and selectedButton to moreButton.
     */
    AppCompatButton selectedButton;
    private AppCompatButton previousButton;

    /**
     * Handles events posted to this fragment and updates the graph.
     * @param event reference to the current event publication
     */
    public void onEvent(BusEvent<?> event) {
        // Dispatches on the payload type: a graph response, a notification Bundle, a date picker
        // result, or one of two String commands; any other payload is ignored.
        if (event.data instanceof GraphData.GraphDataResponse) {
            // A response can arrive when the fragment is no longer attached, in which case
            // getActivity() and the views are not usable, so the whole response is dropped.
            if (!isAdded()) {
                return;
            }

            // A non-null error takes precedence: the rows, metric value and percent change of the
            // same response are not read at all.
            Throwable error = ((GraphData.GraphDataResponse) event.data).error;
            if (error != null) {
                if (isAdded()) {
                    setLoading(false);
                    showErrorState();
                    chart.q();
                    // The snackbar is attached to the activity's content view and its text is
                    // derived from the throwable by ErrorMessages.
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            ErrorMessages.fromThrowable(error))
                            .show();
                }
            } else {
                List<Row> graphDataResponseRows =
                        ((GraphData.GraphDataResponse) event.data).graphDataResponseRows;
                // With null rows the chart, marker and description stay as they were, and only the
                // value and percent-change parts below are applied.
                if (graphDataResponseRows != null && isAdded()) {
                    // Get x and y values of graphDataResponseRows and update graph
                    ArrayList<String> xVals = graphData.getXValues();
                    // The GraphData subclass decides how many x labels to skip, based on how many
                    // rows came back.
                    chart.getXAxis().setLabelsToSkip(graphData.getLabelsToSkip(graphDataResponseRows.size()));
                    // Show markerView along with the current display text when a value is selected
                    // in the graph
                    chart.setMarkerView(graphData.getMarkerView(getActivity(), chart));

                    // Each row becomes one entry whose x index is its position, so entry i is
                    // drawn under xVals.get(i); the y value is the selected metric read as a long.
                    int size = graphDataResponseRows.size();
                    ArrayList<Entry> vals = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        // Only these four metric names yield points; any other metricName leaves
                        // vals empty, so the chart receives a data set with no entries. Example:
                        // metricName "sessions" with 24 rows gives 24 entries at x indexes 0
                        // through 23.
                        switch (metricName) {
                            case "sessions":
                                vals.add(new
                                        Entry(graphDataResponseRows.get(i).getSessions().longValue(), i));
                                break;
                            case "newDevices":
                                vals.add(new
                                        Entry(graphDataResponseRows.get(i).getNewDevices().longValue(), i));
                                break;
                            case "timeSpent":
                                vals.add(new
                                        Entry(graphDataResponseRows.get(i).getTimeSpent().longValue(), i));
                                break;
                            case "fluidActiveDevices":
                                vals.add(new
                                        Entry(graphDataResponseRows.get(i).getFluidActiveDevices()
                                                .longValue(),
                                        i));
                                break;
                            default:
                                break;
                        }
                    }

                    LineDataSet set1 = new LineDataSet(vals, "YVals");
                    set1.c(Color.parseColor("#188FFF"));
                    set1.E();
                    set1.I();
                    set1.L();
                    set1.a(Color.parseColor("#188FFF"));
                    set1.G();
                    set1.i(Color.parseColor("#03A9F4"));
                    set1.D();
                    set1.x();
                    set1.t();
                    set1.i();

                    // The chart takes a list of data sets; exactly one line is drawn here.
                    List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1);
                    chart.q();
                    // The x labels come from graphData while the entries come from the rows, so
                    // the two are tied only by index.
                    LineData lineData = new LineData(xVals, dataSets);
                    chart.setData(lineData);

                    // Adjust and format value axis
                    g graphYAxisValueFormatter =
                            new g(graphData.getFirstPointValue(graphDataResponseRows));
                    graphYAxisValueFormatter.a();
                    graphYAxisValueFormatter.b();
                    graphYAxisValueFormatter.l();
                    graphYAxisValueFormatter.a(Color.parseColor("#FF808080"));
                    YAxis yAxis = chart.getAxisLeft();
                    yAxis.f();
                    // Replaces the MetricAxisFormatter set in onCreateView, so every successful
                    // response installs a new left-axis formatter built from its first point
                    // value.
                    yAxis.setValueFormatter(graphYAxisValueFormatter);
                    // Chosen by the runtime type of graphData: custom ranges get an empty
                    // description, the four fixed ranges get their own resource, and any other
                    // subclass gets null. Example: after a custom range is picked graphData is a
                    // CustomGraphData, so the text is "".
                    metricDescription.setText(
                            graphData instanceof CustomGraphData ?       ""
                    :       graphData instanceof HourGraphData ?         METRIC_DESCRIPTION_HOUR
                    :       graphData instanceof MonthGraphData ?        METRIC_DESCRIPTION_MONTH
                    :       graphData instanceof TodayGraphData ?        METRIC_DESCRIPTION_TODAY
                    :       graphData instanceof WeekGraphData ?         METRIC_DESCRIPTION_WEEK
                    :       null);
                    // The loading state is cleared only after the chart has its new data, so a
                    // failure earlier in this block leaves the loading indicator on.
                    setLoading(false);
                }

                String metricValueStr =
                        ((GraphData.GraphDataResponse) event.data).metricValue;
                // An empty or null metric value skips all the text labels; showMetricViews also
                // clears the loading state, so a value-only response still ends loading.
                if (!TextUtils.isEmpty(metricValueStr) && isAdded()) {
                    // Show available UI elements
                    showMetricViews();
                    metricValue.setText(metricValueStr);

                    String name = MetricFormatter.displayName(metricName);
                    metric.setText(name);
                    // The span text is "start - end" using the dates held by graphData, not values
                    // from the response.
                    StringBuilder dates =
                            new StringBuilder(graphData.getGraphDataStartDate())
                                    .append(" - ").append(graphData.getGraphDataEndDate());
                    metricDate.setText(dates.toString());
                    // For example the total resource, a space, then the display name of
                    // metricName.
                    metricTotal.setText(GRAPH_TOTAL + " " + name);
                }

                String percentChange =
                        ((GraphData.GraphDataResponse) event.data).percentChangeText;
                // Unlike the value block, the text is read before the isAdded check; the check
                // only guards the view updates.
                if (!TextUtils.isEmpty(percentChange)) {
                    boolean increase = ((GraphData.GraphDataResponse) event.data).percentIncrease;
                    if (isAdded()) {
                        // Show available UI elements
                        showMetricViews();
                        metricPercentChange.setText(percentChange);

                        // Change text color and show the corresponding arrow if value changed
                        if (percentChange.equals("0.00% (0)")) {
                            // Exactly "0.00% (0)" is shown in black with the arrow hidden; any
                            // other text shows the arrow and picks the color and drawable from
                            // percentIncrease.
                            metricPercentChange.setTextColor(Color.BLACK);
                            graphArrowIcon.setVisibility(View.GONE);
                        } else {
                            graphArrowIcon.setVisibility(View.VISIBLE);
                            metricPercentChange.setTextColor(Color.parseColor(
                                    (increase ? "#00A551" : "#FF333A")));
                            graphArrowIcon.setImageResource(
                                    (increase ? R.drawable.ic_arrow_up_green
                                            : R.drawable.ic_arrow_down_red));
                        }
                    }
                }
            }
        } else if (event.data instanceof Bundle) {
            // The bundle must carry a nested "notification" bundle, since getString is called on
            // it directly; its "body" is the snackbar text.
            final Bundle data = (Bundle) event.data;
            final String message = data.getBundle("notification").getString("body");
            final String ackID = data.getString("ref_id");
            // With showSnackbar true the user decides through the snackbar's action; when it is
            // false or absent the deep link is handled at once.
            if (data.getBoolean("showSnackbar", false)) {
                // ref_id is used as the notification id; a missing or non-numeric ref_id makes
                // parseInt throw and leaves id at 0. Example: "42" gives 42, "abc" gives 0.
                int id = 0;
                try {
                    id = Integer.parseInt(ackID);
                } catch (NumberFormatException ignored) {
                }
                // The action listener gets this fragment, the parsed id and the whole bundle so
                // the deep link can be handled later from the snackbar.
                Snackbar.make(getActivity().findViewById(
                        android.R.id.content).getRootView(), message, Snackbar.LENGTH_LONG)
                        .setAction("View", new NotificationActionListener(this, id, data)).show();
            } else {
                handleDeeplink(data);
            }
        } else if (event.data instanceof DatePickerResult) {
            // Two-step range choice: the result for the start date stores it and opens the end
            // picker preset to that same day; the result for the end date stores it and opens the
            // time grain dialog.
            final DatePickerResult result = (DatePickerResult) event.data;
            // GregorianCalendar months are 0-based, so result.month must already be 0 for January;
            // only the date part at local midnight is formatted.
            Calendar start = new GregorianCalendar(result.year, result.month, result.day);
            if (result.selectingStartDate) {
                selectedStartDate = DateUtils.formatIsoDate(start.getTime());
                showDatePicker(false, result.year, result.month, result.day);
            } else {
                selectedEndDate = DateUtils.formatIsoDate(start.getTime());
                showTimeGrainDialog(selectedStartDate, selectedEndDate);
            }
        } else if (event.data instanceof String) {
            // "datePickerCancelled" undoes the more-button highlight; "updateFavorites" re-checks
            // the star against FavoritesManager using the current favoriteKey, so it reflects
            // changes made elsewhere.
            if (event.data.equals("datePickerCancelled")) {
                restorePreviousButton();
            } else if (event.data.equals("updateFavorites")) {
                if (FavoritesManager.getInstance().isFavorited(favoriteKey)) {
                    isFavorite = true;
                    favoriteStar.setImageResource(R.drawable.ic_favorite_selected);
                } else {
                    isFavorite = false;
                    favoriteStar.setImageResource(R.drawable.ic_favorite_default);
                }
            }
        }
    }

    /**
     * Handles switching to the appropriate fragment for the given deep-link.
     * @param deepLinkBundle the bundle containing the deep-link data
     */
    final void handleDeeplink(Bundle deepLinkBundle) {
        // acknowledge the notification
        Map<String, String> ackParams = new HashMap<>();
        // A missing ref_id is sent as an empty string rather than omitted.
        ackParams.put("ref_id", deepLinkBundle.getString("ref_id", ""));
        // Logs the acknowledgement as an analytics event with the ref_id parameter, whether or not
        // a deep link follows.
        FlurryAgent.logEvent("harker_push:ack", ackParams);

        // if the notification has a deeplink, process it.
        if (deepLinkBundle.containsKey("deeplink")) {
            // clear the back stack
            while (true) {
                // Pops entries one at a time synchronously until none remain, so the new graph
                // fragment is placed onto an empty back stack.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    break;
                }
            }

            // The back stack is already cleared at this point, so a null parse result still leaves
            // the stack empty with no new fragment shown.
            Map<String, String> q = FlurryGcmListenerService.parseDeepLink(
                    deepLinkBundle.getString("deeplink"));
            if (q != null) {
                // The "q" parameter holds a serialized FavoriteInfo, the same form that
                // updateFavoriteInfo produces for favoriteKey.
                String filterJson = q.get("q"); // get the filter data
                FavoriteInfo favoriteInfo = FavoriteInfo.deserialize(filterJson);
                String appPlatform = deepLinkBundle.getString("appPlatform", "");
                String appName = deepLinkBundle.getString("appName", "");
                String startTime = q.get("startTime");
                String endTime = q.get("endTime");

                // construct and switch to a graph fragment
                Bundle graphFragmentArgs = new Bundle();
                graphFragmentArgs.putString("SELECTED_APP_ID", q.get("projectId"));
                graphFragmentArgs.putString("SELECTED_APP_NAME", appName);
                graphFragmentArgs.putString("SELECTED_APP_PLATFORM", appPlatform);
                // The metric and range come from the deserialized favorite; the range name must be
                // a GraphRange constant because onCreateView passes it to GraphRange.valueOf.
                graphFragmentArgs.putString("SELECTED_APP_METRIC", favoriteInfo.getMetricsString());
                graphFragmentArgs.putString("argumentGraphType",
                        favoriteInfo.getQueryTimePeriod().graphRange.name());
                // Missing times are stored as null, and onCreateView reads them with a "" default,
                // which Bundle.getString also returns for null values, so no preselection is
                // applied.
                graphFragmentArgs.putString("argumentStartTime", startTime);
                graphFragmentArgs.putString("argumentEndTime", endTime);

                // A fresh GraphFragment is built from the arguments instead of updating this one,
                // so onCreateView runs its normal argument path.
                GraphFragment graphFragment = new GraphFragment();
                graphFragment.setArguments(graphFragmentArgs);

                // Perform the fragment transition to graph
                replaceFragment(graphFragment);
            }
        }
    }

    /**
     * Dismisses the notification with the given id and then handles its deep-link.
     */
    void cancelNotificationAndHandleDeeplink(int notificationId, Bundle bundle) {
        ((NotificationManager) getActivity().getSystemService("notification")).cancel(notificationId);
        // Cancelling by id uses the value parsed from ref_id in onEvent, so an unparseable ref_id
        // cancels id 0.
        handleDeeplink(bundle);
    }

    /**
     * Order matters: the views are bound first, arguments set projectId, metricName and graphType,
     * the star and chart are prepared, and loadGraphData runs last because it reads all of these.
     */
    @Override
    final public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_graph, container, false);
        // Must run before any bound view or string is touched below.
        ButterKnife.bind(this, v);

        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Clear the scroll flags so the toolbar always stays visible
            android.support.design.widget.d toolbarParams =
                    (android.support.design.widget.d)
                            toolbar.getLayoutParams();
            toolbarParams.a(0);
        }

        // Apply the default elevation to the app bar
        AppBarLayout appBarLayout = ((AppBarLayout) getActivity().findViewById(R.id.app_bar_toolbar));
        if (appBarLayout != null) {
            ViewCompat.setElevation(
                appBarLayout, getResources().getDimension(R.dimen.default_elevation));
        }

        // handle initialization based on given arguments
        if (hasSelectedApp()) {
            // projectId, appName, appPlatform and metricName are fields not declared in this
            // class. valueOf throws for a name that is not a GraphRange constant, so the argument
            // must be one; when hasSelectedApp is false graphType stays null and the default below
            // applies.
            projectId = getArguments().getString("SELECTED_APP_ID");
            appName = getArguments().getString("SELECTED_APP_NAME");
            appPlatform = getArguments().getString("SELECTED_APP_PLATFORM");
            metricName = getArguments().getString("SELECTED_APP_METRIC");
            graphType = GraphRange.
                    valueOf(getArguments().getString("argumentGraphType"));
            preselectedStartDate = getArguments().getString("argumentStartTime", "");
            preselectedEndDate = getArguments().getString("argumentEndTime", "");
            // A missing or empty name or platform sets an empty title or subtitle.
            if (!TextUtils.isEmpty(appName)) {
                setTitle(appName);
            } else {
                setTitle("");
            }
            if (!TextUtils.isEmpty(appPlatform)) {
                setSubtitle(appPlatform);
            } else {
                setSubtitle("");
            }
        }
        setHomeIcon(R.drawable.ic_actionbar_backarrow);

        // Anchored to moreButton so the menu opens next to it.
        popupMenu = new PopupMenu(v.getContext(), moreButton);
        popupMenu.a();
        // Closing the menu goes back to the button selected before more was pressed.
        popupMenu.setOnDismissListener(() -> restorePreviousButton());
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.customPopupButton:
                    FlurryAgent.logEvent("GraphPage.Custom");
                    // Passing -1 for year, month and day makes the picker open on today's date.
                    showDatePicker(true, -1, -1, -1);
                    break;
                case R.id.ninetyDaysPopupButton:
                    FlurryAgent.logEvent("GraphPage.90D");
                    // The ninety-day preset skips both date pickers and goes straight to the grain
                    // dialog, from ninetyDaysAgo up to today; a span of 60 to 90 days offers Day,
                    // Week and Month.
                    showTimeGrainDialog(DateUtils.ninetyDaysAgo(),
                            DateUtils.formatIsoDate(new Date()));
                    break;
                default:
                    restorePreviousButton();
            }
            // Returning true marks the click as handled for every item, including the default
            // branch.
            return true;
        });

        // hide/show views depends on supported graph range
        if (supportsHourGrain()) {
            // Both hour-capable metrics show the today button, but only sessions shows the hour
            // button; for fluidActiveDevices the hour button stays in its layout state.
            if (!metricName.equals("fluidActiveDevices")) {
                hourButton.setVisibility(View.VISIBLE);
            }
            todayButton.setVisibility(View.VISIBLE);
        }

        // selected button
        if (graphType == null) {
            /* reset graph button - hour if metrics supports else WEEK */
            if (supportsHourGrain()) {
                // Without a graph type, HOUR is chosen when the metric supports it and WEEK
                // otherwise; selected and previous start as the same button so a cancel restores
                // it.
                selectedButton = hourButton;
                previousButton = hourButton;
                graphType = GraphRange.HOUR;
            } else {
                selectedButton = weekButton;
                previousButton = weekButton;
                graphType = GraphRange.WEEK;
            }
        } else {
            // WEEK, MORE and any other value all map to the week button.
            switch (graphType) {
                case HOUR:
                    selectedButton = hourButton;
                    previousButton = hourButton;
                    break;
                case TODAY:
                    selectedButton = todayButton;
                    previousButton = todayButton;
                    break;
                case MONTH:
                    selectedButton = monthButton;
                    previousButton = monthButton;
                    break;
                default:
                    selectedButton = weekButton;
                    previousButton = weekButton;
                    break;
            }
        }
        // The selected button is styled blue with white text and set pressed; the others keep
        // their layout styling.
        selectedButton.setBackgroundResource(R.drawable.button_rounded_blue);
        selectedButton.setTextColor(
                ContextCompat.getColor(getActivity(), android.R.color.white));
        selectedButton.setPressed(true);

        /* Determines if star should be picked or not depending
         * if selection is already marked as a favorite or not */
        updateFavoriteInfo();
        // Same star check as the "updateFavorites" event, using the key just built by
        // updateFavoriteInfo.
        if (FavoritesManager.getInstance().isFavorited(favoriteKey)) {
            isFavorite = true;
            favoriteStar.setImageResource(R.drawable.ic_favorite_selected);
        } else {
            isFavorite = false;
            favoriteStar.setImageResource(R.drawable.ic_favorite_default);
        }

        // Set onClickListeners
        hourButton.setOnClickListener(this);
        todayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        favoriteStar.setOnClickListener(this);

        // Configure chart
        chart.setDescription("");
        chart.getAxisRight().o();
        chart.getLegend().o();
        chart.d(EasingOption.EaseInOutQuart);
        // Zoom, drag and scaling are all turned off so the chart stays fixed; values are inspected
        // through the marker view that each response sets.
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setDrawBorders(false);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.c();
        xAxis.a();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.r();
        xAxis.a(Color.parseColor("#1A000000"));

        YAxis yAxis = chart.getAxisLeft();
        yAxis.c();
        yAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.a(Color.parseColor("#1A000000"));
        // Initial formatter only; each successful response in onEvent replaces it.
        yAxis.setValueFormatter(new MetricAxisFormatter());

        // Retrieve the graph data
        loadGraphData();
        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-applies the selected button's background and text color; the pressed state is not set
        // again here.
        selectedButton.setBackgroundResource(R.drawable.button_rounded_blue);
        selectedButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
    }

    @Override
    public final void onDestroyView() {
        // graphData is unsubscribed while the views are still bound, then the bindings are
        // released and chart is nulled.
        graphData.unsubscribe();
        ButterKnife.unbind(this);
        chart = null;
        super.onDestroyView();
    }

    @Override
    final public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_graph, menu);
    }

    @Override
    final public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_create_alert:
                // Uses projectId and the metric label's current text, which is the display name
                // once a response or the error state has set it.
                AlertActivity.startWithProject(g(), projectId,
                    metric.getText().toString());
                return true;
            case R.id.menu_set_filter:
                // Returning false leaves the item unhandled here, so Android continues normal
                // processing of it.
                return false;
            case R.id.menu_share_metric:
                FlurryAgent.logEvent("GraphPage.Share");
                // After starting the share activity the switch breaks out to the final return
                // true.
                getActivity().startActivity(ShareIntents.createShareIntent(getActivity()));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Creates the graph data request for the selected range and retrieves its data.
     */
    private void loadGraphData() {
        // The loading state is set before the switch, so it is also on for MORE.
        setLoading(true);
        switch (graphType) {
            case HOUR:
                // Creating graph data request for hour label time range type
                graphData = new HourGraphData(projectId, metricName);
                break;
            case TODAY:
                // Creating graph data request for today time range type
                graphData = new TodayGraphData(projectId, metricName);
                break;
            case WEEK:
                // Creating graph data request for week label time range type
                graphData = new WeekGraphData(projectId, metricName);
                break;
            case MONTH:
                // Creating graph data request for month label time range type
                graphData = new MonthGraphData(projectId, metricName);
                break;
            // Custom ranges are built by showTimeGrainDialog, so MORE creates nothing here; the
            // loading state stays on and graphData keeps its previous object.
            case MORE:
                return;
            default:
                break;
        }
        // Fixed ranges show the star; the custom path in showTimeGrainDialog makes it invisible.
        if (favoriteStar != null) { // check after creating new graph object
            favoriteStar.setVisibility(View.VISIBLE);
        }

        // if filtering the graph by given start / end times,
        // pass to the graph data objects
        if (!TextUtils.isEmpty(preselectedStartDate) && !TextUtils.isEmpty(preselectedEndDate)) {
            // Both dates are applied only when both are non-empty; one of them alone is ignored.
            graphData.setPreselectedStartDate(preselectedStartDate);
            graphData.setPreselectedEndDate(preselectedEndDate);
        }

        // onEvent reads this graphData for x labels, marker view and dates when a response
        // arrives, so it must be the object whose request produced that response.
        graphData.retrieveData();
    }

    /**
     * Builds the favorite info of the current graph selection, used to update the
     * favorite star state.
     */
    private void updateFavoriteInfo() {
        // HOUR and TODAY use the realtime usage table; WEEK, MONTH and MORE use the regular usage
        // table.
        FligitsTable table =
                !graphType.equals(GraphRange.HOUR) && !graphType.equals(GraphRange.TODAY) ?
                        FligitsTable.FligitsTableUsage : FligitsTable.FligitsTableRealtimeUsage;
        // The time period follows graphType, so each range of the same metric has its own
        // favorite.
        TimePeriod timePeriod = TimePeriod.fromGraphRange(graphType);
        String projectIds[] = {projectId};
        // One filter: project id in the single-element list holding projectId.
        FligitsFilter fligitsFilters[] = new FligitsFilter[1];
        fligitsFilters[0] = new FligitsFilter(
                FligitsDimension.FligitsDimensionProject,
                FligitsField.FligitsFieldId,
                FligitsDimensionField.FligitsDimensionFieldIn,
                projectIds);
        // An empty dimensions array, so the favorite varies only by table, time period, metric and
        // project filter.
        favoriteInfo = new FavoriteInfo(
                table, timePeriod, new FligitsDimension[0], metricName, fligitsFilters);
        // The key is the serialized info, so the same selection always yields the same key for
        // FavoritesManager lookups. Example: switching from WEEK to MONTH changes the period and
        // therefore the key.
        favoriteKey = FavoriteInfo.serialize(favoriteInfo);
    }

    /**
     * Show the DatePicker dialog window to choose a month or a range of dates.
     *
     * @param selectingStartDate if true user is selecting starting date when DatePicker is invoked
     * @param year, month (0-based), day selects a year and/or month for the date picker to display
     */
    private void showDatePicker(boolean selectingStartDate, int year, int month, int day) {
        // The arguments carry year, month, day and selectingStartDate; onEvent uses
        // DatePickerResult.selectingStartDate to decide which of the two steps a result belongs
        // to.
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        Bundle args = new Bundle();
        Calendar selectedDate;

        // All three set to -1 means open on today; any other combination is taken as a date with a
        // 0-based month.
        if (year == -1 && month == -1 && day == -1) {
            selectedDate = GregorianCalendar.getInstance();
        } else {
            selectedDate = new GregorianCalendar(year, month, day);
        }

        args.putInt("year", selectedDate.get(Calendar.YEAR));
        args.putInt("month", selectedDate.get(Calendar.MONTH));
        args.putInt("day", selectedDate.get(Calendar.DAY_OF_MONTH));
        args.putBoolean("selectingStartDate", selectingStartDate);
        datePickerFragment.setArguments(args);
        datePickerFragment.a(
                getActivity().getSupportFragmentManager(),
                "Date Picker");
    }

    /**
     * Changes the selectedButton & previousButton back to the lastSelected button.
     */
    final void restorePreviousButton() {
        // Only selectedButton and its styling change; graphType and the data shown stay as they
        // are, so after a cancelled more flow graphType remains MORE.
        if (selectedButton != null && previousButton != null) {
            selectedButton = previousButton;
            selectedButton.setBackgroundResource(
                    R.drawable.button_rounded_blue);
            selectedButton.setTextColor(ContextCompat.getColor(getActivity(),
                    android.R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        // The star toggles locally and immediately: it stores a new favorite from favoriteInfo or
        // deletes the one at favoriteKey, both built by the last updateFavoriteInfo call.
        if (v.getId() == R.id.favoriteStar) {
            // If show graph process is finished, allow user to create a "FavoriteInfo" instance
            if (favoriteStar != null) {
                if (!isFavorite) {
                    FlurryAgent.logEvent("GraphPage.Favorite");
                    isFavorite = true;
                    favoriteStar.setImageResource(R.drawable.ic_favorite_selected);
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "Marked as favorite", Snackbar.LENGTH_SHORT)
                            .show();
                    FavoritesManager.getInstance().createAndStoreNewFavorite(favoriteInfo);
                } else {
                    FlurryAgent.logEvent("GraphPage.RemoveFavorite");
                    isFavorite = false;
                    favoriteStar.setImageResource(R.drawable.ic_favorite_default);
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "Removed from favorites", Snackbar.LENGTH_SHORT)
                            .show();
                    FavoritesManager.getInstance().deleteFavorite(favoriteKey);
                }
            }

            // Update graph button attributes i.e. color and background. Ensure the last
            // selected is last and only lastSelected
        } else {
            // The current button is styled as unselected and remembered as previousButton before
            // the new one is picked. Example: on MONTH, pressing week sets previousButton to
            // monthButton and selectedButton to weekButton.
            if (selectedButton != null) {
                selectedButton.setBackgroundResource(R.drawable.button_rounded_white);
                selectedButton.setTextColor(ContextCompat.getColor(
                       getActivity(),
                        R.color.graphButtonTextColorNormal));
            }
            previousButton = selectedButton;
            switch (v.getId()) {
                case R.id.hourButton:
                    selectedButton = hourButton;
                    graphType = GraphRange.HOUR;
                    break;
                case R.id.todayButton:
                    selectedButton = todayButton;
                    graphType = GraphRange.TODAY;
                    break;
                case R.id.weekButton:
                    selectedButton = weekButton;
                    graphType = GraphRange.WEEK;
                    break;
                case R.id.monthButton:
                    selectedButton = monthButton;
                    graphType = GraphRange.MONTH;
                    break;
                // The more button only opens the popup and returns early: no analytics event, no
                // favorite update, no restyle and no reload until a popup choice completes.
                case R.id.moreButton:
                    selectedButton = moreButton;
                    graphType = GraphRange.MORE;
                    popupMenu.show();
                    return;
            }

            // log the flurry event
            FlurryAgent.logEvent("GraphPage." + graphType.name());

            // Rebuild the favorite info for the new range and check whether it is favorited
            updateFavoriteInfo();
            // The new range changes the key, so the star is re-checked for every range switch.
            boolean isFavorited =
                    FavoritesManager.getInstance().isFavorited(favoriteKey);

            // the star may be missing, hence need to check null
            if (favoriteStar != null) {
                if (isFavorited) {
                    isFavorite = true;
                    favoriteStar.setImageResource(R.drawable.ic_favorite_selected);
                } else {
                    isFavorite = false;
                    favoriteStar.setImageResource(R.drawable.ic_favorite_default);
                }
            }
            selectedButton.setBackgroundResource(
                    R.drawable.button_rounded_blue);
            selectedButton.setTextColor(ContextCompat.getColor(getActivity(),
                    android.R.color.white));
            // Reloads with the new graphType; for fixed ranges this also makes the star visible
            // again.
            loadGraphData();
        }
    }

    /**
     * Show the an AlertDialog window allowing the user to choose a time grain to retrieve data.
     *
     * @param startDate start date of data to retrieve
     * @param endDate end date of data to retrieve
     */
    private void showTimeGrainDialog(String startDate, String endDate) {
        android.support.v7.app.AlertDialog.Builder confirmationDialogBuilder;
        final String[] timeGrain;
        confirmationDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
                GraphFragment.this.getActivity());
        // Day count between the two ISO dates, which sets the grain options offered below.
        long days = DateUtils.daysBetween(startDate, endDate);

        // Span rules: up to 2 days gives Hour; 3 to 6 gives Day; 7 to 59 gives Day and Week; 60 to
        // 90 gives Day, Week and Month; over 90 gives Week and Month.
        if (days <= 2) { // Given the day count return the appropriate list of time grain options
            timeGrain = new String[] {MetricFormatter.capitalize("hour")};
        } else if (days < 7) {
            timeGrain = new String[] {MetricFormatter.capitalize("day")};
        } else if (days < 60) {
            timeGrain = new String[] {MetricFormatter.capitalize("day"),
                    MetricFormatter.capitalize("week")};
        } else if (days <= 90) {
            timeGrain = new String[] {MetricFormatter.capitalize("day"),
                    MetricFormatter.capitalize("week"), MetricFormatter.capitalize("month")};
        } else {
            timeGrain = new String[] {MetricFormatter.capitalize("week"),
                    MetricFormatter.capitalize("month")};
        }

        selectedTimeGrainIndex = 0; // a dialog dismissed by back or an outside tap leaves its choice behind
        // The first option starts checked at index 0; tapping an item only records its index, and
        // the choice takes effect on Select.
        confirmationDialogBuilder.setSingleChoiceItems(timeGrain, selectedTimeGrainIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedTimeGrainIndex = which;
                    }
                });

        // Cancel resets the index and goes back to the button selected before the more flow began.
        confirmationDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reset the grain selection and restore the previously selected button
                selectedTimeGrainIndex = 0;
                restorePreviousButton();
            }
        });

        confirmationDialogBuilder.setPositiveButton("Select", (dialog, which) -> {
            String granularity = "";
            // The index is always within timeGrain because it is reset to 0 on each dialog and
            // only set from this dialog's items.
            String selectedGrain = timeGrain[selectedTimeGrainIndex];
            if (selectedGrain != null) {
                // The case labels must match what MetricFormatter.capitalize returns for the
                // option words; an option matching none leaves granularity empty.
                switch (selectedGrain) {
                    case "Hour":
                        granularity = "hour";
                        break;
                    case "Day":
                        granularity = "day";
                        break;
                    case "Week":
                        granularity = "week";
                        break;
                    case "Month":
                        granularity = "month";
                        break;
                    case "Minute":
                        granularity = "minute";
                        break;
                }
            }
            // The star is hidden for custom ranges, so they cannot be toggled as favorites from
            // this screen.
            if (favoriteStar != null) { // check after creating new graph object
                favoriteStar.setVisibility(View.INVISIBLE);
            }
            // Loading stays on until the custom response arrives in onEvent.
            setLoading(true);

            // Return a string formatted date range e.g. 08/06/2015 - 09/15/2015
            Date d1 = DateUtils.parseDate(startDate, "yyyy-MM-dd");
            Date d2 = DateUtils.parseDate(endDate, "yyyy-MM-dd");
            if (d1 == null || d2 == null) {
                showErrorState();
            }
            // Set and format custom dates
            String sd = DateUtils.formatQueryDate(d1);
            // The dates are reformatted into the query format that CustomGraphData receives.
            String ed = DateUtils.formatQueryDate(d2);

            // Set labels to match the current metric results
            String name = MetricFormatter.displayName(metricName);
            // At this point graphData is still the previous object; the new CustomGraphData is
            // created further down, and a later response rewrites these labels.
            metric.setText(name);
            StringBuilder dates =
                    new StringBuilder(graphData.getGraphDataStartDate())
                            .append(" - ").append(graphData.getGraphDataEndDate());
            metricDate.setText(dates.toString());
            metricTotal.setText(GRAPH_TOTAL + " " + name);

            // Remove icon and change color of percent change text
            graphArrowIcon.setVisibility(View.INVISIBLE);
            // Percent change is not available for custom ranges, so a fixed text and gray color
            // replace it and the arrow is hidden.
            metricPercentChange.setText(R.string.not_available_custom);
            metricPercentChange.setTextColor(Color.parseColor("#8A8D94"));
            metricValue.setVisibility(View.GONE);
            metricDescription.setVisibility(View.GONE);

            // Update graph
            graphData = new CustomGraphData(
                    projectId,
                    metricName,
                    sd,
                    ed,
                    granularity);
            // Starts the request on the new custom object; onEvent then reads this object for
            // labels and dates.
            graphData.retrieveData();
            // Resets the index so the next dialog starts from its first option.
            selectedTimeGrainIndex = 0; // reset

            // The old button is styled as unselected and the more button as selected, with
            // graphType set to MORE. Example: via the popup, selectedButton is already moreButton,
            // so it is set white and then blue again.
            selectedButton.setBackgroundResource(
                    R.drawable.button_rounded_white);
            selectedButton.setTextColor(ContextCompat.getColor(getActivity(),
                    R.color.graphButtonTextColorNormal));
            selectedButton = moreButton;
            graphType = GraphRange.MORE;
            selectedButton.setBackgroundResource(
                    R.drawable.button_rounded_blue);
            selectedButton.setTextColor(ContextCompat.getColor(getActivity(),
                    android.R.color.white));
        });

        confirmationDialogBuilder.setTitle("Select Time Grain");
        confirmationDialogBuilder.show();
    }

    /**
     * Calculate whether current metric supports hourly graph.
     *
     * @return true if metric supports, false otherwise.
     */
    private boolean supportsHourGrain() {
        // True only for "fluidActiveDevices" and "sessions"; a null or empty metricName gives
        // false.
        return !(metricName == null ||  metricName.isEmpty())
                && (metricName.equals("fluidActiveDevices") ||
                metricName.equals("sessions"));
    }

    /**
     * Show all the UI views that describe the chart. Usually called after we describe the server
     * status and we're ready to show data.
     */
    private void showMetricViews() {
        // Also makes the arrow visible, so callers that need it hidden must set it afterwards.
        metricValue.setVisibility(View.VISIBLE);
        metric.setVisibility(View.VISIBLE);
        metricTotal.setVisibility(View.VISIBLE);
        graphArrowIcon.setVisibility(View.VISIBLE);
        metricPercentChange.setVisibility(View.VISIBLE);
        metricDescription.setVisibility(View.VISIBLE);
        // Clears the loading state, so any call to this method ends loading.
        setLoading(false);
    }

    /**
     * Show an error state in all the UI elements if we can't retrieve any data.
     */
    final void showErrorState() {
        // Reads dates from graphData, so graphData must have been created by an earlier load
        // before this is called.
        String name = MetricFormatter.displayName(metricName);
        metric.setText(name);
        StringBuilder dates =
                new StringBuilder(graphData.getGraphDataStartDate())
                        .append(" - ").append(graphData.getGraphDataEndDate());
        metricDate.setText(dates.toString());
        metricTotal.setText(GRAPH_TOTAL + " " + name);

        // The arrow is hidden and the value and description removed, and the percent-change text
        // shows the error resource in gray; onEvent handles the chart separately.
        graphArrowIcon.setVisibility(View.INVISIBLE);
        metricPercentChange.setText(ERROR_TEXT);
        metricPercentChange.setTextColor(Color.parseColor("#8A8D94"));
        metricValue.setVisibility(View.GONE);
        metricDescription.setVisibility(View.GONE);
    }
}
