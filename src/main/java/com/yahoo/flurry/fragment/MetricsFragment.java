/*
 * Shows one dashboard as a scrolling list of charts and tables, one per widget, and keeps it
 * loaded and refreshed. The widgets view model loads the dashboard's widgets into the filter
 * cache. An observer then turns the cached widgets into metric requests, which the metrics view
 * model loads; its live data feeds the adapter, and binding an item whose response is processing
 * or refreshing starts its fetch. Refreshes come from pull to refresh, resuming, a restored
 * connection, filter results and an auto refresh countdown bar, which restarts each time a new
 * last updated time arrives. Widget deletion runs from a confirm dialog, through a delete
 * requested status seen at bind time, to the view model's deletion result.
 */
package com.yahoo.flurry.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;
import com.yahoo.flurry.api.model.MetricResponse;
import com.yahoo.flurry.config.DashboardCache;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.FlurryEventLogger;
import com.yahoo.flurry.config.FlurryEventLogger.RefreshTrigger;
import timber.log.Timber;
import com.yahoo.flurry.model.config.FilterDimension;
import com.yahoo.flurry.model.config.FilterOption;
import com.yahoo.flurry.model.config.SelectedFiltersData;
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition;
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.FunnelReportDefinition;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import com.yahoo.flurry.model.metric.DisplayType;
import com.yahoo.flurry.model.metric.FilterEntryAndValues;
import com.yahoo.flurry.model.metric.MetricRequest;
import com.yahoo.flurry.model.metric.SelectedFiltersRequest;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;
import com.yahoo.flurry.util.AppUtils;
import com.yahoo.flurry.util.ColorPalettes;
import com.yahoo.flurry.util.ColorPalettes.AppsLabelFormatter;
import com.yahoo.flurry.util.DialogFactory;
import com.yahoo.flurry.util.ExtensionsKt;
import com.yahoo.flurry.util.GlobalPreferences;
import com.yahoo.flurry.util.ParcelableCastException;
import com.yahoo.flurry.view.MetricTableView;
import com.yahoo.flurry.view.MetricTableView.MetricEventListener;
import com.yahoo.flurry.view.chart.MetricView;
import com.yahoo.flurry.viewmodel.CustomDashboardViewModel;
import com.yahoo.flurry.viewmodel.MetricViewModel;
import com.yahoo.flurry.viewmodel.Resource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Displays the metrics of a dashboard within the recyclerview.
 */
public final class MetricsFragment extends CustomDashboardChartFragment implements DashboardFragment {

    /**
     * Shared factory used to build new fragments with their arguments.
     */
    public static final Factory Companion = new Factory();

    /**
     * The format requested for the last updated date text
     */
    private static final DateTimeFormatter dateFormatter;
    /**
     * View lookup cache, emptied by clearViewCache when the view is destroyed.
     */
    private HashMap _$_findViewCache;
    /**
     * Shown in place of the swipe layout when a custom dashboard has no widgets.
     */
    @BindView(R.id.empty_state)
    public View emptyState;
    /**
     * The dashboard to be shown in this fragment
     */
    private Dashboard mDashboard;
    /**
     * The manager for the dashboards and per user settings
     */
    public FilterStateManager mUserDataManager;
    /**
     * The view model that is loading metric requests which contain the metric response for each widget in the dash
     */
    private MetricViewModel mMetricsViewModel;
    /**
     * The adapter for the recycler view that handles list data loads, and bind metric views
     */
    private MetricsAdapter mAdapter;
    /**
     * The layout that contains the recycler view, in order to swipe to refresh
     */
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The view that contains the layout and all widgets rendered by the dashboard
     */
    @BindView(R.id.dash_recycler_view)
    public RecyclerView mRecyclerView;
    /**
     * Countdown bar that drains to zero over the auto refresh interval; startAutoRefresh animates
     * it.
     */
    @BindView(R.id.auto_refresh_progress)
    public ProgressBar mAutoRefreshProgressBar;
    /**
     * Holds the countdown bar; visible only for dashboards that auto refresh.
     */
    @BindView(R.id.auto_refresh_layout)
    public ConstraintLayout mAutoRefreshLayout;
    /**
     * The text view showing when this dashboard was last loaded
     */
    @BindView(R.id.last_updated_time)
    public TextView mLastUpdatedTimeText;
    /**
     * Additional filters applied to the widget requests
     */
    private HashMap<String, FilterEntryAndValues> additionalFilters;
    /**
     * Optional widget to scroll to after loading data
     */
    private Integer dashboardWidgetId;
    /**
     * Whether or not this widget will allow it's metric requests to be built out using an event dimension
     */
    private boolean eventDimensionEnabled;
    /**
     * The first onResume follows onCreateView, which has already loaded, so only later resumes
     * refresh.
     */
    private boolean firstResume = true;
    /**
     * Should skip the next widget deletion update when restoring state
     */
    private boolean skipNextLoad;
    /**
     * Set when the view is rebuilt from saved state, so the first widgets result after a restore
     * does not rebuild the list.
     */
    private boolean restoredFromBundle;
    /**
     * The running countdown animation, or null after resetAutoRefreshProgress; at most one exists
     * at a time.
     */
    private ObjectAnimator autoRefreshAnimator;
    /**
     * True while the fragment is hidden; a countdown created then is built but not started.
     */
    private boolean autoRefreshPaused;
    /**
     * Set when the connection drops, so the countdown restarts once it returns.
     */
    private boolean refreshOnResume;
    /**
     * communicator for interacting with the dashboard activity
     */
    private MainListener listener;
    /**
     * whether or not this dashboard should refresh at the next network connection point
     */
    private boolean needsRefresh;

    /**
     * Builds fragments with their arguments bundle, so the widget to scroll to survives
     * recreation.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * A null id leaves the key out; onCreateView then reads its default of -1 and turns it
         * back into null.
         */
        public final MetricsFragment newInstance(Integer dashboardWidgetId) {
            Bundle args = new Bundle();
            if (dashboardWidgetId != null) {
                args.putInt("dashboard_widget_id", dashboardWidgetId.intValue());
            }

            MetricsFragment fragment = new MetricsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Static accessor that lets the anonymous observers below read the adapter field.
     */
    public static final MetricsAdapter access$getMAdapter$p(MetricsFragment fragment) {
        return fragment.mAdapter;
    }

    public static final Dashboard access$getMDashboard$p(MetricsFragment fragment) {
        return fragment.mDashboard;
    }

    /**
     * Static accessors like these read and write the restore flags from the observers that consume
     * them.
     */
    public static final boolean isSkipNextLoad(MetricsFragment fragment) {
        return fragment.skipNextLoad;
    }

    public static final boolean isRestoredFromBundle(MetricsFragment fragment) {
        return fragment.restoredFromBundle;
    }

    /**
     * Static accessor that lets callers outside the instance start a refresh.
     */
    public static final void access$refreshMetrics(MetricsFragment fragment, RefreshTrigger trigger, boolean setLoading) {
        fragment.refreshMetrics(trigger, setLoading);
    }

    public static final void access$setNeedsRefresh$p(MetricsFragment fragment, boolean needsRefresh) {
        fragment.needsRefresh = needsRefresh;
    }

    public static final void setSkipNextLoad(MetricsFragment fragment, boolean skipNextLoad) {
        fragment.skipNextLoad = skipNextLoad;
    }

    public static final void setRestoredFromBundle(MetricsFragment fragment, boolean restoredFromBundle) {
        fragment.restoredFromBundle = restoredFromBundle;
    }

    public static final void showWidgetList(MetricsFragment fragment, List<CustomDashboardWidget> widgets) {
        fragment.showWidgets(widgets);
    }

    public static final void access$startAutoRefresh(MetricsFragment fragment) {
        fragment.startAutoRefresh();
    }

    /**
     * Static accessor for the shared time formatter.
     */
    public static final DateTimeFormatter access$getDateFormatter$cp() {
        return dateFormatter;
    }

    public static final MainListener getListener(MetricsFragment fragment) {
        return fragment.listener;
    }

    /**
     * Empties the countdown bar and cancels the running animation, so a later startAutoRefresh
     * never runs two animations on the same bar.
     */
    private final void resetAutoRefreshProgress() {
        this.mAutoRefreshProgressBar.setProgress(0);
        ObjectAnimator animator = this.autoRefreshAnimator;
        if (animator != null) {
            animator.cancel();
        }
        this.autoRefreshAnimator = null;
    }

    /**
     * Builds metric requests for each widget for this dash, returning a list with the
     * [SelectedFiltersRequest] attached.
     *
     * @param userData the current logged in user information
     * @param widgets  the widgets to build requests from
     * @return pair mapping the ordered metric requests and the position in the recycler view to
     * scroll to (which may be 0 aka the first widget)
     */
    private final Pair<List<MetricRequest>, Integer> buildMetricRequests(UserData userData, List<CustomDashboardWidget> widgets) {
        List<MetricRequest> metricRequests = new ArrayList<>();
        int jumpToWidgetIndex = 0;
        int widgetCount = widgets.size();

        for (int index = 0; index < widgetCount; ++index) {
            CustomDashboardWidget widget = widgets.get(index);
            Integer routeWidgetId = this.dashboardWidgetId;
            if (routeWidgetId != null) {
                int widgetId = widget.getId();
                if (routeWidgetId != null && routeWidgetId.intValue() == widgetId) {
                    jumpToWidgetIndex = index;
                }
            }

            List<CustomDashboardMeasureReportDefinition> scalarReportDefs = widget.getScalarReportDefinitions();
            if (scalarReportDefs != null) {
                // Filters for a scalar widget come from the dashboard defaults; realtime follows
                // the dashboard's auto refresh setting, and the request is never marked custom.
                SelectedFiltersData selectedFiltersData = FilterStateManager.buildFilterDataWithDefaults$default(this.mUserDataManager, this.mDashboard, null, null, 4, null);
                AppsLabelFormatter instance = ColorPalettes.formatter;
                Context context = this.requireContext();
                FilterOption filterOptions = selectedFiltersData.getFilterOptions();
                SelectedFiltersRequest filterRequest = instance.buildRequest(context, false, filterOptions, this.mDashboard.autoRefresh(), selectedFiltersData, userData);
                MetricRequest.CREATOR creator = MetricRequest.CREATOR;
                metricRequests.add(creator.createScalarMetricRequest(this.mDashboard, scalarReportDefs, filterRequest));
            } else {
                DashboardCache cache = this.mUserDataManager.getFilterCache();
                Integer reportDefinitionId = widget.getReportDefinitionId();
                // A widget with no scalar definitions must carry a report definition id; a null id
                // throws here and stops the whole build.
                Objects.requireNonNull(reportDefinitionId);
                ReportDefinition def = cache.getReportDefinition(reportDefinitionId);
                if (def instanceof FunnelReportDefinition) {
                    Dashboard dash = this.mDashboard;
                    SelectedFiltersData filterData = this.mUserDataManager.buildFilterData(dash, def, this.additionalFilters);
                    AppsLabelFormatter instance = ColorPalettes.formatter;
                    Context context = this.requireContext();
                    // Funnel requests take the definition's custom and realtime flags but never
                    // get the event dimension breakout.
                    SelectedFiltersRequest filterRequest = instance.buildRequest(context, def.isCustom(), filterData.getFilterOptions(), def.isRealtime(), filterData, userData);
                    metricRequests.add(MetricRequest.CREATOR.createMetricRequestForFunnelReport(dash, (FunnelReportDefinition) def, filterRequest, Integer.valueOf(widget.getId()), filterData.getFilterOptions()));
                } else if (def instanceof CustomDashboardMeasureReportDefinition) {
                    Dashboard dash = this.mDashboard;
                    SelectedFiltersData filterData = this.mUserDataManager.buildFilterData(dash, def, this.additionalFilters);
                    AppsLabelFormatter instance = ColorPalettes.formatter;
                    Context context = this.requireContext();
                    SelectedFiltersRequest filterRequest = instance.buildRequest(context, def.isCustom(), filterData.getFilterOptions(), def.isRealtime(), filterData, userData);
                    // Only measure widgets may get the event dimension added as breakout, and only
                    // before the request is created from the filter request.
                    this.applyEventDimension((CustomDashboardMeasureReportDefinition) def, filterRequest);
                    metricRequests.add(MetricRequest.CREATOR.createMetricRequest(dash, def, filterRequest, Integer.valueOf(widget.getId()), filterData.getFilterOptions()));
                }
            }
        }

        return new Pair<>(metricRequests, jumpToWidgetIndex);
    }

    /**
     * Builds the metric requests for the provided widgets, scrolls to the requested widget and
     * hands the requests to the view model for loading.
     *
     * @param widgets the list of widgets to render for the current type of dashboard
     */
    private final void submitWidgetRequests(List<CustomDashboardWidget> widgets) {
        UserData userData = this.mUserDataManager.getUserData();
        if (userData != null) {
            Pair<List<MetricRequest>, Integer> requestsAndPosition = this.buildMetricRequests(userData, widgets);
            List<MetricRequest> requests = requestsAndPosition.getFirst();
            int position = requestsAndPosition.getSecond().intValue();

            // Clearing the id here makes the scroll to a requested widget happen once; later loads
            // scroll to position 0.
            this.dashboardWidgetId = null;
            this.mRecyclerView.scrollToPosition(position);
            this.mMetricsViewModel.loadRequests(requests);
        }
    }

    /**
     * Determines if the user has specified an extra breakout dimension via the UI filter screen. If
     * not, sets the event dimension as breakout when the metric requires one.
     *
     * @param metricDef the report definition of the widget
     * @param filterRequest the filter request the breakout is applied to
     */
    private final void applyEventDimension(CustomDashboardMeasureReportDefinition metricDef, SelectedFiltersRequest filterRequest) {
        if (this.eventDimensionEnabled) {
            FilterDimension breakoutDim = filterRequest.getBreakout();
            if ((breakoutDim == null || breakoutDim.getId() == null) && metricDef.metricRequiresEventDimension()) {
                FilterDimension eventDimension = FilterDimension.CREATOR.createEventDimension();
                filterRequest.updateBreakoutDimension(eventDimension);
            }
        }
    }

    /**
     * Forces an update of the metric at the given position with the new request values. When a
     * filter request is given, updates the timestamps of all requests of the same type and reloads
     * them; otherwise only the single item is refreshed.
     *
     * @param filterRequest the new filter selection, if any
     * @param metricRequest the new values for the metric request, if any
     * @param adapterPosition the position of the metric that needs an update
     */
    private final void updateMetricRequest(SelectedFiltersRequest filterRequest, MetricRequest metricRequest, int adapterPosition) {
        // A missing position arrives as -1 from the result intent's default.
        if (adapterPosition == -1) {
            Timber.e("Need adapter position to update particular chart.");
        } else {
            MetricRequest activeRequest = this.mAdapter.getMetricRequests().get(adapterPosition);
            Resource<MetricResponse> response = activeRequest.getResponse();
            if (response != null) {
                MetricResponse responseData = response.getData();
                if (responseData != null) {
                    responseData.setForceUpdate(true);
                }
            }

            if (metricRequest != null) {
                Resource<MetricResponse> newRequestResponse = metricRequest.getResponse();
                if (newRequestResponse != null) {
                    MetricResponse newRequestResponseData = newRequestResponse.getData();
                    if (newRequestResponseData != null) {
                        newRequestResponseData.setForceUpdate(true);
                    }
                }

                activeRequest.copyNewRequestValues(metricRequest);
            }

            if (filterRequest != null) {
                Pair<Long, Long> timestamps = filterRequest.getTimestamps();

                // The filter request's timestamps pair gives the timestamp first and the grain
                // second.
                long timestamp = timestamps.getFirst().longValue();
                long grain = timestamps.getSecond().longValue();
                for (MetricRequest metricRequestForMetricRequests : this.mAdapter.getMetricRequests()) {
                    if (metricRequestForMetricRequests.hasSameTypeAs(activeRequest)) {
                        metricRequestForMetricRequests.updateTimestamps(timestamp, grain);
                        // Marking the request processing is what makes onBindViewHolder fetch it
                        // again after the data set change.
                        metricRequestForMetricRequests.setResponse(Resource.CREATOR.processing());
                    }
                }

                this.mAdapter.notifyDataSetChanged();
            } else {
                this.mAdapter.notifyItemChanged(adapterPosition);
            }
        }
    }

    /**
     * Notifies the listener when filters changed, otherwise replaces the metric request at the
     * given position with the provided one and refreshes that item.
     *
     * @param selectedFiltersRequest the new filter selection, if any
     * @param metricRequestArg the metric request replacing the current one
     * @param selectionPosition the position of the metric that needs an update
     */
    private final void replaceMetricRequest(SelectedFiltersRequest selectedFiltersRequest, MetricRequest metricRequestArg, int selectionPosition) {
        if (selectedFiltersRequest != null) {
            MainListener mainListener = this.listener;
            if (mainListener != null) {
                mainListener.reloadDashboard();
            }
        } else if (metricRequestArg != null) {
            // A position of -1, the result's default, leaves the list unchanged.
            if (selectionPosition != -1) {
                MetricRequest currentRequest = this.mAdapter.getMetricRequests().get(selectionPosition);
                Resource<MetricResponse> currentResponse = currentRequest.getResponse();
                if (currentResponse != null) {
                    MetricResponse metricResponse = currentResponse.getData();
                    if (metricResponse != null) {
                        metricResponse.setForceUpdate(true);
                    }
                }

                Resource<MetricResponse> responseData = metricRequestArg.getResponse();
                if (responseData != null) {
                    MetricResponse newResponse = responseData.getData();

                    if (newResponse != null) {
                        newResponse.setForceUpdate(true);
                    }
                }

                // The view model is updated before the adapter list, so both hold the same request
                // before the item is rebound.
                this.mMetricsViewModel.replaceRequest(selectionPosition, metricRequestArg, false);
                this.mAdapter.getMetricRequests().set(selectionPosition, metricRequestArg);
                this.mAdapter.notifyItemChanged(selectionPosition);
            }
        }
    }

    /**
     * Stops the auto refresh progress and reloads all metric requests of this dashboard.
     *   @param trigger can be foreground, pullToRefresh
     *   @param setLoading set the last updated time
     */
    private final void refreshMetrics(RefreshTrigger trigger, boolean setLoading) {
        resetAutoRefreshProgress();
        if (setLoading) {
            // Only foreground refreshes pass true; pull to refresh and reconnect leave the old
            // time text in place.
            this.mLastUpdatedTimeText.setText(this.getString(R.string.last_updated_checking));
        }

        // Cleared before the rebuild, so a network error in this refresh can set it again.
        this.needsRefresh = false;
        DashboardCache cache = this.mUserDataManager.getFilterCache();
        List<CustomDashboardWidget> widgets = cache.getWidgets(this.mDashboard.getId());
        UserData userData = this.mUserDataManager.getUserData();
        // With no user data nothing is rebuilt or logged, though the countdown has already been
        // reset.
        if (userData != null) {
            Pair<List<MetricRequest>, Integer> reloadPair = this.buildMetricRequests(userData, widgets);
            List<MetricRequest> requests = reloadPair.getFirst();
            this.mMetricsViewModel.refreshRequests(requests);
            // Records the refresh and its trigger with the event logger.
            FlurryEventLogger.INSTANCE.logDashboardRefresh(trigger);
        }
    }

    /**
     * Loads metrics for the widgets, or shows the empty state if a custom dash is empty
     *  @param widgets the list of widgets to render for the current type of dashboard
     */
    private final void showWidgets(List<CustomDashboardWidget> widgets) {
        if (!widgets.isEmpty()) {
            this.emptyState.setVisibility(View.GONE);
            ViewGroup swipeLayout = this.mSwipeRefreshLayout;
            swipeLayout.setVisibility(View.VISIBLE);
            this.submitWidgetRequests(widgets);
        } else {
            if (this.mDashboard.isCustomDashboard()) {
                this.emptyState.setVisibility(View.VISIBLE);
                ViewGroup swipeLayout = this.mSwipeRefreshLayout;
                swipeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the adapter, a vertical linear layout manager, the list dividers and the pull to
     * refresh handling.
     */
    private final void setupRecyclerView() {
        this.mAdapter = new MetricsAdapter(this.mMetricsViewModel);
        // Carries over filters set before the adapter existed; setAdditionalFilters keeps the
        // adapter in step later.
        this.mAdapter.setFilters(this.additionalFilters);
        this.mRecyclerView.setAdapter(this.mAdapter);

        Context context = this.getContext();
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        AppUtils appUtils = AppUtils.instance;
        Context recyclerContext = this.mRecyclerView.getContext();
        DividerItemDecoration listDivider = appUtils.createListDivider(recyclerContext, this.getResources().getDimensionPixelSize(R.dimen.metrics_recyclerview_divider));
        this.mRecyclerView.addItemDecoration(listDivider);

        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Pull to refresh passes false so the last updated text stays until the new time
                // arrives.
                MetricsFragment.this.refreshMetrics(RefreshTrigger.PULL_TO_REFRESH, false);
            }
        });
        this.mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    }

    /**
     * Creates the view models and observes their data.
     */
    private final void setupViewModels() {
        ViewModel metricViewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(MetricViewModel.class);
        this.mMetricsViewModel = (MetricViewModel) metricViewModel;

        // watch for new metric requests
        ExtensionsKt.reObserve(this.mMetricsViewModel.getMetricRequests(), this, new Observer<List<MetricRequest>>() {
            @Override
            public final void onChanged(List<MetricRequest> requestList) {
                // An empty or null list means there is nothing left to load, so the pull to
                // refresh spinner is stopped.
                if (requestList == null || requestList.size() == 0) {
                    MetricsFragment.this.getMSwipeRefreshLayout().setRefreshing(false);
                }

                if (requestList != null) {
                    MetricsFragment.access$getMAdapter$p(MetricsFragment.this).setDashboard(MetricsFragment.access$getMDashboard$p(MetricsFragment.this));
                    // The list is copied into a new list and applied with forceUpdate true, so
                    // setMetricRequests always replaces the adapter's list here.
                    MetricsFragment.access$getMAdapter$p(MetricsFragment.this).setMetricRequests(new ArrayList<>(requestList), true);
                }
            }
        });

        ExtensionsKt.reObserve(this.mMetricsViewModel.getRequestUpdate(), this, new Observer<MetricRequest>() {
            @Override
            public final void onChanged(MetricRequest metricRequest) {
                if (metricRequest != null) {
                    // The adapter finds the changed request by index in its list and rebinds only
                    // that item.
                    MetricsFragment.access$getMAdapter$p(MetricsFragment.this).updateMetric(metricRequest);
                }

                if (metricRequest != null) {
                    Resource<MetricResponse> response = metricRequest.getResponse();
                    if (response != null && response.isNetworkError()) {
                        // A network error only marks the dashboard for a reload; the reload itself
                        // happens in onConnected.
                        MetricsFragment.this.needsRefresh = true;
                    }
                }
            }
        });

        ExtensionsKt.reObserve(this.mMetricsViewModel.getInitialLoading(), this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean loading) {
                boolean showLoader = loading != null ? loading.booleanValue() : false;
                // This observer only stops a spinner that is already running; it never starts one.
                if (MetricsFragment.this.getMSwipeRefreshLayout().isRefreshing()) {
                    MetricsFragment
                            .this
                            .getMSwipeRefreshLayout()
                            .setRefreshing(showLoader);
                }
            }
        });

        ExtensionsKt.reObserve(this.mMetricsViewModel.getRefreshing(), this, LoadingStateObserver.instance);

        ExtensionsKt.reObserve(this.mMetricsViewModel.getLastUpdated(), this, new Observer<Long>() {
            @Override
            public final void onChanged(Long lastUpdatedTime) {
                if (lastUpdatedTime != null) {
                    // The epoch milliseconds are shown in the device's time zone.
                    ZonedDateTime lastUpdatedDateTime = Instant.ofEpochMilli(lastUpdatedTime.longValue()).atZone(ZoneId.systemDefault());
                    MetricsFragment
                            .this
                            .getMLastUpdatedTimeText()
                            .setText(MetricsFragment
                                    .this
                                    .getString(R.string.last_updated, MetricsFragment.access$getDateFormatter$cp().format(lastUpdatedDateTime)));
                    // Each new last updated time restarts the countdown, so the bar always
                    // measures from the latest load.
                    MetricsFragment.this.startAutoRefresh();
                }
            }
        });

        ExtensionsKt.reObserve(this.mMetricsViewModel.getLoading(), this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean refreshing) {
                if (refreshing != null) {
                    boolean loading = refreshing;
                    // A null value leaves the adapter's force refresh flag unchanged.
                    MetricsFragment.access$getMAdapter$p(MetricsFragment.this).setForceRefresh(loading);
                }
            }
        });

        ViewModel dashboardViewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(CustomDashboardViewModel.class);
        this.setCustomDashboardViewModel((CustomDashboardViewModel) dashboardViewModel);
        ExtensionsKt.reObserve(this.getCustomDashboardViewModel().getWidgets(), this, new Observer<Resource<List<CustomDashboardWidget>>>() {
            @Override
            public final void onChanged(Resource<List<CustomDashboardWidget>> widgets) {
                Resource.Status status = widgets != null ? widgets.getStatus() : null;
                if (status != null) {
                    // Statuses are mapped to case numbers through the shared switch map; the cases
                    // below handle widget loading, completion and failure.
                    switch (ResourceStateProcessingSwitchMap.$SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[status.ordinal()]) {
                        case 1:
                            // While widgets load the pull to refresh spinner is shown.
                            MetricsFragment.this.getMSwipeRefreshLayout().setRefreshing(true);
                            break;
                        case 2:
                        case 3:
                            MetricsFragment.this.getMSwipeRefreshLayout().setRefreshing(false);
                            // The first result after a restore is consumed once, since the
                            // restored view model already holds the requests.
                            if (MetricsFragment.isRestoredFromBundle(MetricsFragment.this)) {
                                MetricsFragment.setRestoredFromBundle(MetricsFragment.this, false);
                                return;
                            }
                            // The list shown is read back from the filter cache for this
                            // dashboard, not from the resource's data.
                            List<CustomDashboardWidget> data = MetricsFragment.this
                                    .getUserDataManager()
                                    .getFilterCache()
                                    .getWidgets(MetricsFragment.access$getMDashboard$p(MetricsFragment.this).getId());
                            MetricsFragment.showWidgetList(MetricsFragment.this, data);
                            break;
                        case 4:
                            MetricsFragment.this.getMSwipeRefreshLayout().setRefreshing(false);
                            Context context = MetricsFragment.this.getContext();
                            // A failed widget load only shows a toast; the list keeps what it had.
                            CharSequence message = "There was an issue fetching charts for this dashboard.";
                            int duration = Toast.LENGTH_LONG;
                            Toast.makeText(context, message, duration).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        ExtensionsKt.reObserve(this.getCustomDashboardViewModel().getWidgetDeletion(), this, new Observer<Resource<Integer>>() {
            @Override
            public final void onChanged(Resource<Integer> response) {
                // Company and user ids fall back to an empty string when user data, the selected
                // company or the user is missing, so the log calls always get non-null ids.
                UserData userData = MetricsFragment.this.getUserDataManager().getUserData();
                String companyId;
                if (userData != null) {
                    UserCompany selectedCompany = userData.getSelectedCompany();
                    companyId = selectedCompany != null ? selectedCompany.getId() : null;
                } else {
                    companyId = null;
                }
                if (companyId == null) {
                    companyId = "";
                }

                UserData currentUserData = MetricsFragment.this.getUserDataManager().getUserData();
                String userId;
                if (currentUserData != null) {
                    User user = currentUserData.getUser();
                    userId = user != null ? user.getId() : null;
                } else {
                    userId = null;
                }
                if (userId == null) {
                    userId = "";
                }

                Resource.Status status = response != null ? response.getStatus() : null;
                if (status != null) {
                    switch (ResourceStateProcessingSwitchMap
                            .$SwitchMap$com$yahoo$flurry$viewmodel$Resource$Status[status.ordinal()]) {
                        case 2:
                        case 3:
                            // After a restore the repeated deletion result is consumed once, so
                            // the same widget is not removed a second time.
                            if (MetricsFragment.isSkipNextLoad(MetricsFragment.this)) {
                                MetricsFragment.setSkipNextLoad(MetricsFragment.this, false);
                                return;
                            }
                            // The resource's data is the adapter index of the deleted widget; the
                            // removal goes through the view model first and then the adapter list,
                            // keeping both aligned.
                            Integer deletedData = response.getData();
                            if (deletedData != null) {
                                int deletedIndex = deletedData.intValue();
                                MetricRequest deletedRequest = MetricsFragment.access$getMAdapter$p(MetricsFragment.this)
                                        .removeMetricRequest(deletedIndex);

                                FlurryEventLogger.INSTANCE.logRemoveChartFromCustomDash(companyId, userId, deletedRequest.getChartType(), deletedRequest.getTimeGrain(), deletedRequest.getBreakoutDimension(), true);
                                // When the widgets view model does not start a refresh of its own,
                                // a full refresh reloads the widgets so the list matches the
                                // server.
                                boolean isRefreshing = MetricsFragment.this
                                        .getCustomDashboardViewModel()
                                        .refreshWidgets(MetricsFragment.access$getMDashboard$p(MetricsFragment.this), MetricsFragment.this.getUserDataManager().getFilterCache());

                                if (!isRefreshing) {
                                    MetricsFragment.this.refresh();
                                }
                            }
                            break;

                        case 4:
                            Toast.makeText(
                                    MetricsFragment.this.getContext(),
                                    R.string.status_metric_error_delete_metric,
                                    Toast.LENGTH_SHORT).show();
                            // On failure the index is taken from the resource's data and the chart
                            // goes back to processing, so its next bind fetches it again instead
                            // of leaving it in the delete requested state.
                            Integer errorIndex = response.getData();
                            if (errorIndex != null) {
                                int erroredIndex = errorIndex.intValue();
                                MetricRequest erroredRequest = MetricsFragment.access$getMAdapter$p(MetricsFragment.this).getMetricRequest(erroredIndex);
                                FlurryEventLogger.INSTANCE.logRemoveChartFromCustomDash(companyId, userId,
                                        erroredRequest.getChartType(), erroredRequest.getTimeGrain(),
                                        erroredRequest.getBreakoutDimension(), false);

                                MetricsFragment.access$getMAdapter$p(MetricsFragment.this).markProcessing(erroredIndex);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * If the dashboard should auto refresh, shows the progress bar filled and animates it down to
     * zero over the auto refresh interval; otherwise hides the auto refresh layout.
     */
    private final void startAutoRefresh() {
        if (this.mDashboard.autoRefresh()) {
            ViewGroup autoRefreshLayout = this.mAutoRefreshLayout;
            autoRefreshLayout.setVisibility(View.VISIBLE);
            this.resetAutoRefreshProgress();
            this.mAutoRefreshProgressBar.setProgress(1000);
            ProgressBar progressBar = this.mAutoRefreshProgressBar;

            int[] values = new int[2];
            // The progress is read back after setting it, so the animation starts from the value
            // the bar actually holds.
            values[0] = this.mAutoRefreshProgressBar.getProgress();
            values[1] = 0;

            ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", values);
            this.autoRefreshAnimator = animator;
            if (animator != null) {
                // The countdown lasts the formatter's default timeout.
                animator.setDuration(ColorPalettes.formatter.getDefaultTimeoutMillis());
                // The listener gets both the animator and this fragment, so it can act when the
                // countdown ends.
                animator.addListener(new RealTimeAnimatorListener(animator, this));
                if (!this.autoRefreshPaused) {
                    animator.start();
                }
            }
        } else {
            ViewGroup autoRefreshLayout = this.mAutoRefreshLayout;
            autoRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads this dashboard's widgets through the widgets view model; the widgets observer then
     * turns the cached widgets into metric requests. It does nothing but log a warning while no
     * dashboard is set.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void refresh() {
        if (this.mDashboard == null) {
            Timber.w("Try to load metrics while dashboard and filter haven't been initialized");
        } else {
            this.resetAutoRefreshProgress();
            this.needsRefresh = false;
            CustomDashboardViewModel viewModel = this.getCustomDashboardViewModel();
            viewModel.loadWidgets(this.mDashboard, this.mUserDataManager.getFilterCache());
        }
    }

    @Override
    public void onAttach(Context context) {
        // Hosts that do not implement MainListener leave the listener null, so routing, reloading
        // and coachmarks are skipped.
        if (context instanceof MainListener) {
            this.listener = (MainListener) context;
        }

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_metrics_fragment, container, false);
        ButterKnife.bind(this, view);
        if (savedInstanceState != null) {
            this.restoredFromBundle = true;
            this.skipNextLoad = true;
        }

        this.setupViewModels();
        if (savedInstanceState != null) {
            Dashboard dashboard = (Dashboard) savedInstanceState.getParcelable("dashboard");
            if (dashboard != null) {
                mDashboard = dashboard;
                this.autoRefreshPaused = savedInstanceState.getBoolean("auto_refresh_paused");
                if (savedInstanceState.containsKey("additional_filters")) {
                    Serializable filters = savedInstanceState.getSerializable("additional_filters");

                    // Anything that is not a HashMap is replaced by null.
                    this.additionalFilters = filters instanceof HashMap ? (HashMap<String, FilterEntryAndValues>) filters : null;
                }

                this.setupRecyclerView();
                // Only an empty view model triggers a load after a restore; otherwise its existing
                // requests are shown again.
                if (this.mMetricsViewModel.hasNoRequests()) {
                    this.refresh();
                }
            } else {
                throw new ParcelableCastException();
            }
        } else {
            Bundle bundleGetFragmentArguments = this.getArguments();
            // A missing arguments bundle gives null, and a missing key gives the default -1, which
            // is turned into null below; newInstance(42) gives 42.
            this.dashboardWidgetId = bundleGetFragmentArguments != null ?
                    bundleGetFragmentArguments.getInt("dashboard_widget_id", -1) : null;
            if (this.dashboardWidgetId != null && this.dashboardWidgetId.intValue() == -1) {
                this.dashboardWidgetId = null;
            }
            this.setupRecyclerView();
            this.refresh();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown so the animation does not keep driving the bar of the destroyed
        // view.
        this.resetAutoRefreshProgress();
        clearViewCache();
    }

    @Override
    public void onDetach() {
        // clean ref to listener
        super.onDetach();
        // Cleared after detaching, so later callbacks skip the host through their null checks.
        this.listener = null;
    }

    public final TextView getMLastUpdatedTimeText() {
        return this.mLastUpdatedTimeText;
    }

    public final SwipeRefreshLayout getMSwipeRefreshLayout() {
        return this.mSwipeRefreshLayout;
    }

    public final FilterStateManager getUserDataManager() {
        return this.mUserDataManager;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the countdown; it starts again with the next last updated time.
        this.resetAutoRefreshProgress();
    }

    /**
     * Updates the adapter too when it exists; the new filters apply to requests built from then
     * on.
     */
    public final void setAdditionalFilters(HashMap<String, FilterEntryAndValues> additionalFilters) {
        this.additionalFilters = additionalFilters;
        MetricsAdapter adapter = this.mAdapter;
        if (adapter != null) {
            adapter.setFilters(additionalFilters);
        }
    }

    /**
     * Read by applyEventDimension for each measure widget while requests are built.
     */
    public final void setEventDimensionEnabled(boolean enabled) {
        this.eventDimensionEnabled = enabled;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.firstResume) {
            if (this.mDashboard.autoRefresh() && !this.autoRefreshPaused) {
                this.refreshMetrics(RefreshTrigger.FOREGROUND, true);
            }
        } else {
            this.firstResume = false;
        }
    }

    /**
     * Saves the dashboard, the auto refresh state and the additional filters into the bundle
     *
     * @param outState the bundle to hold the restorable state of this fragment
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("dashboard", this.mDashboard);
        outState.putBoolean("auto_refresh_paused", this.autoRefreshPaused);
        // A null filter map is stored as null, and onCreateView reads it back only when the key is
        // present.
        outState.putSerializable("additional_filters", this.additionalFilters);
    }

    @Override
    public void setDashboard(Dashboard dashboard) {
        this.mDashboard = dashboard;
    }

    @Override
    public void onHidden() {
        // Pauses rather than cancels, so onShown can resume the countdown where it stopped.
        this.autoRefreshPaused = true;
        ObjectAnimator animator = this.autoRefreshAnimator;
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    protected void onConnected() {
        // A pending reload after a network error takes priority over restarting the countdown.
        super.onConnected();
        if (this.needsRefresh) {
            // The spinner is shown here because refreshMetrics does not start it.
            this.mSwipeRefreshLayout.setRefreshing(true);
            this.refreshMetrics(RefreshTrigger.NETWORK_CONNECTED, false);
        } else if (this.refreshOnResume) {
            this.refreshOnResume = false;
            this.startAutoRefresh();
        }
    }

    @Override
    protected void onDisconnected() {
        super.onDisconnected();
        // The countdown is stopped while offline and restarted in onConnected.
        this.refreshOnResume = true;
        this.resetAutoRefreshProgress();
    }

    @Override
    public void onShown() {
        this.autoRefreshPaused = false;
        ObjectAnimator animator = this.autoRefreshAnimator;
        // A countdown built while hidden exists but has not started, so it is started here; a
        // paused one is resumed.
        if (animator == null) {
            this.startAutoRefresh();
        } else {
            if (animator.isStarted()) {
                animator.resume();
            } else {
                animator.start();
            }
        }
    }

    /**
     * Routes to another dashboard when requested, otherwise updates the metric/s that map to the
     * returned metric request when the filters have changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    boolean filterChanged = data.getBooleanExtra("filter_changed", false);
                    int dashboardId = data.getIntExtra("route_to_dash", -1);
                    Integer widgetId = data.getIntExtra("route_to_widget", -1);

                    if (widgetId != null && widgetId == -1) {
                        widgetId = null;
                    }

                    if (dashboardId != -1) {
                        MainListener mainListener = this.listener;
                        if (mainListener != null) {
                            mainListener.routeToDashboard(dashboardId, widgetId);
                        }
                    } else if (filterChanged) {
                        SelectedFiltersRequest updatedFilters = (SelectedFiltersRequest) data.getParcelableExtra("filter_request");
                        MetricRequest activeMetricRequest = (MetricRequest) data.getParcelableExtra("metric_request");
                        int adapterPosition = data.getIntExtra("adapter_position", -1);

                        // Custom dashboards update the request in place; other dashboards replace
                        // it or reload the whole dashboard.
                        if (this.mDashboard.isCustomDashboard()) {
                            this.updateMetricRequest(updatedFilters, activeMetricRequest, adapterPosition);
                        } else {
                            this.replaceMetricRequest(updatedFilters, activeMetricRequest, adapterPosition);
                        }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    static {
        // Built once for all instances; the pattern "hh:mm:ss a" gives a 12-hour time with seconds
        // and an AM/PM marker.
        dateFormatter = DateTimeFormatter.ofPattern("hh:mm:ss a");
    }

    /**
     * View holder for a metric shown as a table.
     *
     * @see MetricTableView
     */
    private static final class MetricTableViewHolder extends RecyclerView.ViewHolder {
        private final MetricTableView metricTableView;

        public MetricTableViewHolder(MetricTableView metricTableView) {
            super(metricTableView);
            this.metricTableView = metricTableView;
        }

        public final MetricTableView getMetricTableView() {
            return this.metricTableView;
        }
    }

    /**
     * View holder for a metric shown as a chart.
     *
     * @see MetricView
     */
    static final class MetricViewHolder extends RecyclerView.ViewHolder {
        private final MetricView metricView;

        public MetricViewHolder(MetricView metricView) {
            super(metricView);
            this.metricView = metricView;
        }

        public final MetricView getMetricView() {
            return this.metricView;
        }
    }

    /**
     * Adapts metric requests and their results into the recycler view, as charts or tables
     * depending on the display type of each metric.
     */
    final class MetricsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The additional filters last set by the fragment; may be null.
         */
        private HashMap<String, FilterEntryAndValues> filters;
        private ArrayList<MetricRequest> mMetricRequests;
        private Dashboard dashboard;
        /**
         * Driven by the view model's loading state; when true, setMetricRequests replaces the
         * list.
         */
        private boolean forceRefresh;
        private final int tableViewType;
        private final MetricViewModel metricsViewModel;
        private int chartViewType;
        /**
         * Maps each display type to its view type; any other display type has no entry and fails
         * in getItemViewType.
         */
        private final HashMap<DisplayType, Integer> viewTypeMap;
        final MetricsFragment metricsFragment;

        /**
         * Static accessors used by the event listeners created while binding.
         */
        public static final void confirmDeleteFrom(MetricsAdapter adapter, int adapterPosition, MetricRequest request) {
            adapter.confirmDelete(adapterPosition, request);
        }

        public static final HashMap getFilters(MetricsAdapter adapter) {
            return adapter.filters;
        }

        public static final Dashboard getDashboard(MetricsAdapter adapter) {
            return adapter.dashboard;
        }

        /**
         * Needs an attached context, since a null one throws. Confirming only marks the response
         * delete requested and rebinds the item; the rebind in onBindViewHolder sends the actual
         * deletion to the widgets view model.
         */
        private final void confirmDelete(int adapterPosition, MetricRequest request) {
            DialogFactory.Companion companion = DialogFactory.companion;
            Context context = MetricsFragment.this.getContext();
            Objects.requireNonNull(context);
            DialogFactory.Companion.createAlertDialog$default(companion
                    , context
                    , R.string.prompt_delete_metric_header
                    , R.string.prompt_delete_metric_text
                    , 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    Resource<MetricResponse> response = request.getResponse();
                    if (response != null) {
                        response.setStatus(Resource.Status.DELETE_REQUESTED);
                    }
                    MetricsFragment.MetricsAdapter.this.notifyItemChanged(adapterPosition);
                }
            }, 8, null).show();
        }

        public final ArrayList<MetricRequest> getMetricRequests() {
            return this.mMetricRequests;
        }

        public final MetricRequest getMetricRequest(int index) {
            return this.mMetricRequests.get(index);
        }

        public final void markProcessing(int adapterPosition) {
            Resource<MetricResponse> response = this.mMetricRequests.get(adapterPosition).getResponse();
            if (response != null) {
                response.setStatus(Resource.Status.PROCESSING);
            }

            this.notifyItemChanged(adapterPosition);
        }

        /**
         * Removes from the view model first and then from the list, so both drop the same index;
         * the caller gets the removed request for logging.
         */
        public final MetricRequest removeMetricRequest(int indexOf) {
            this.metricsViewModel.removeRequest(indexOf);
            MetricRequest removed = this.mMetricRequests.remove(indexOf);
            this.notifyItemRemoved(indexOf);
            return removed;
        }

        public final void setFilters(HashMap<String, FilterEntryAndValues> filters) {
            this.filters = filters;
        }

        public final void setForceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        public final void setDashboard(Dashboard dashboard) {
            this.dashboard = dashboard;
        }

        /**
         * The new list is taken when force refresh is on, when the current list is empty or when
         * forceUpdate is true; otherwise the call is ignored.
         */
        public final void setMetricRequests(ArrayList<MetricRequest> metrics, boolean forceUpdate) {
            if (this.forceRefresh || this.mMetricRequests.isEmpty() || forceUpdate) {
                this.mMetricRequests = metrics;
                this.notifyDataSetChanged();
            }
        }

        public final void updateMetric(MetricRequest metric) {
            // The request is found by index in the current list, so only that item is rebound.
            this.notifyItemChanged(this.mMetricRequests.indexOf(metric));
        }

        public final void reloadMetric(MetricView metricView) {
            // The position is read from where the view sits in the recycler view.
            this.notifyItemChanged(MetricsFragment.this.mRecyclerView.getChildAdapterPosition(metricView));
        }

        @Override
        public int getItemCount() {
            return this.mMetricRequests.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Throws when a request's display type has no view type in the map.
            Integer viewType = this.viewTypeMap.get(this.mMetricRequests.get(position).getDisplayType());
            Objects.requireNonNull(viewType);
            return viewType.intValue();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == this.chartViewType) {
                MetricView mMetricView = new MetricView(parent.getContext());
                holder = new MetricViewHolder(mMetricView);
            } else if (viewType == this.tableViewType) {
                MetricTableView tableView = new MetricTableView(parent.getContext());
                holder = new MetricTableViewHolder(tableView);
            } else {
                // A view type that matches neither value gets no holder, and the null check below
                // throws.
                holder = null;
            }

            Objects.requireNonNull(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final MetricRequest request = this.mMetricRequests.get(position);
            final Resource<MetricResponse> response = request.getResponse();
            Resource.Status status = response != null ? response.getStatus() : null;
            if (status == Resource.Status.PROCESSING || status == Resource.Status.REFRESHING) {
                this.metricsViewModel.fetchMetric(request);
            }

            if (status == Resource.Status.DELETE_REQUESTED) {
                Dashboard requestDashboard = request.getDashboard();
                if (requestDashboard == null) {
                    return;
                }

                int dashboardId = requestDashboard.getId();
                Integer dashboardWidgetId = request.getDashboardWidgetId();
                if (dashboardWidgetId == null) {
                    return;
                }
                int widgetId = dashboardWidgetId;
                MetricsFragment.this.getCustomDashboardViewModel().deleteDashboardWidget(dashboardId, widgetId, holder.getAdapterPosition());
            }

            int viewType = getItemViewType(position);
            if (viewType == this.chartViewType) {
                final MetricView view = ((MetricViewHolder) holder).getMetricView();
                // The chart listener gets the view, this adapter, the request, its response and
                // the holder.
                view.setOnEventListener(new MetricsFragmentViewListener(view, this, request, response, holder));
                view.setDashboard(this.dashboard);
                view.setMetricRequest(request);
                view.setMetricResponse(response, false);
                view.setFragmentManager(MetricsFragment.this.getFragmentManager());

                GlobalPreferences prefs = GlobalPreferences.instance;
                prefs.getBoolean("favorite_coachmark_shown", false);
                prefs.getBoolean("bottom_nav_custom_dash_shown", false);
                // The bottom navigation coachmark is shown for a favorited chart only once the
                // favorite coachmark has been dismissed, and only when a host listener is
                // attached.
                if (view.isFavorited() && prefs.getBoolean("favorite_coachmark_dismissed", false)) {
                    MainListener mainListener = MetricsFragment.getListener(MetricsFragment.this);
                    if (mainListener != null) {
                        mainListener.showBottomNavCoachmark();
                    }
                }
            } else if (viewType == this.tableViewType) {
                final MetricTableView view = ((MetricTableViewHolder) holder).getMetricTableView();
                view.setDashboard(request.getDashboard());
                view.setMetricRequest(request);
                view.setMetricResponse(response);
                view.setOnEventListener(new MetricEventListener() {
                    // A retry marks the response processing and rebinds the item, and the bind
                    // then fetches it again.
                    @Override
                    public void onRetry() {
                        Resource<MetricResponse> retryResponse = response;
                        if (retryResponse != null) {
                            retryResponse.setStatus(Resource.Status.PROCESSING);
                        }

                        MetricsFragment.MetricsAdapter.this.notifyItemChanged(((MetricTableViewHolder) holder).getAdapterPosition());
                    }

                    @Override
                    public String getTitle() {
                        UserData userData = MetricsFragment.this.getUserDataManager().getUserData();
                        String title = "";
                        if (userData != null) {
                            UserCompany selectedCompany = userData.getSelectedCompany();
                            if (selectedCompany != null) {
                                String name = selectedCompany.getName();
                                if (name != null) {
                                    title = name;
                                }
                            }
                        }
                        return title;
                    }
                });
            }
        }

        /**
         * chartViewType is still its default of 0 here, so CHART maps to 0 and TABLE to 1, and the
         * two view types stay distinct.
         */
        public MetricsAdapter(MetricViewModel metricsViewModel) {
            super();
            this.metricsViewModel = metricsViewModel;
            this.metricsFragment = MetricsFragment.this;
            this.mMetricRequests = new ArrayList<>();
            this.tableViewType = 1;
            this.viewTypeMap = new HashMap<>(2);
            this.viewTypeMap.put(DisplayType.CHART, this.chartViewType);
            this.viewTypeMap.put(DisplayType.TABLE, this.tableViewType);
        }
    }
}
