/*
 * Handles the user actions raised by one chart card in the metrics list. Each action becomes an
 * update to that card's MetricRequest, an analytics event, a new screen or a reload. The adapter's
 * owning fragment supplies the shared FilterStateManager and applies the request updates, while
 * the adapter reloads the card's MetricView. Most edits end by marking the cached Resource as
 * PROCESSING, when there is one, and asking the adapter to reload the view held by the captured
 * view holder. Chart detail and add-chart screens are started for result with request codes 100
 * and 102.
 */
package com.yahoo.flurry.fragment;

import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.flurry.activity.DashboardAction;
import com.yahoo.flurry.activity.DashboardSettingsActivity;
import com.yahoo.flurry.activity.MetricDetailActivity;
import com.yahoo.flurry.api.model.MetricResponse;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.FlurryEventLogger;
import com.yahoo.flurry.model.config.ContextType;
import com.yahoo.flurry.model.config.FilterDimension;
import com.yahoo.flurry.model.config.SelectedFiltersData;
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import com.yahoo.flurry.model.metric.ChartType;
import com.yahoo.flurry.model.metric.MetricRequest;
import com.yahoo.flurry.model.metric.TimeGrain;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;
import com.yahoo.flurry.view.chart.MetricView;
import com.yahoo.flurry.viewmodel.Resource;

import java.util.HashMap;

/**
 * Each instance captures the card it serves. The view holder is cast to
 * MetricsFragment.MetricViewHolder whenever its position or MetricView is needed, so it must be of
 * that type.
 */
public final class MetricsFragmentViewListener implements MetricView.ChartListener {
    final MetricsFragment.MetricsAdapter adapter;
    final MetricRequest metricRequest;
    final MetricView metricView;
    /**
     * May be null; every callback checks for null before setting its status.
     */
    final Resource resource;
    final RecyclerView.ViewHolder viewHolder;

    MetricsFragmentViewListener(MetricView metricView, MetricsFragment.MetricsAdapter adapter, MetricRequest metricRequest, Resource resource, RecyclerView.ViewHolder viewHolder) {
        this.metricView = metricView;
        this.adapter = adapter;
        this.metricRequest = metricRequest;
        this.resource = resource;
        this.viewHolder = viewHolder;
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onDimensionSelected(FilterDimension filterDimension) {
        MetricsFragment metricsFragment = this.adapter.metricsFragment;
        // The request is updated even when the dimension is null; only the breakout analytics
        // event needs a dimension title.
        metricsFragment.updateBreakoutDimension(this.metricRequest, filterDimension, metricsFragment.getUserDataManager());
        if (filterDimension != null) {
            FlurryEventLogger.INSTANCE.logBreakout(this.adapter.metricsFragment.getUserDataManager(), MetricsFragment.MetricsAdapter.getDashboard(this.adapter), filterDimension.getTitle());
        }
        reloadMetric();
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onSettingsRequested() {
        // Settings on a card lead to a delete confirmation for the card at its current adapter
        // position, not the position it had when bound.
        MetricsFragment.MetricsAdapter.confirmDeleteFrom(this.adapter, ((MetricsFragment.MetricViewHolder) this.viewHolder).getAdapterPosition(), this.metricRequest);
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onChartTypeSelected(ChartType chartType) {
        Intrinsics.checkNotNullParameter(chartType, "chartType");
        MetricsFragment metricsFragment = this.adapter.metricsFragment;
        // Only the stored chart type changes here; no reload is requested and the resource status
        // is left as it is.
        metricsFragment.updateChartType(this.metricRequest, chartType, metricsFragment.getUserDataManager());
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onExpandClicked() {
        MetricResponse data;
        Resource<MetricResponse> response = this.metricRequest.getResponse();
        // Detail opens only once the request holds response data. While there is no response, or
        // it has no data yet, the tap does nothing and nothing is logged.
        if (response == null || (data = response.getData()) == null) {
            return;
        }
        FlurryEventLogger.INSTANCE.logGraphDetail(this.adapter.metricsFragment.getUserDataManager(), MetricsFragment.MetricsAdapter.getDashboard(this.adapter), this.metricRequest.getReportDefinition());
        MetricDetailActivity.Companion companion = MetricDetailActivity.Companion;
        Context context = this.metricView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // The intent carries the request, the dashboard, the card's current adapter position and
        // the adapter's filters, along with a fixed null and false.
        Intent createIntent = companion.createIntent(context, this.metricRequest, MetricsFragment.MetricsAdapter.getDashboard(this.adapter), null, ((MetricsFragment.MetricViewHolder) this.viewHolder).getAdapterPosition(), false, MetricsFragment.MetricsAdapter.getFilters(this.adapter));
        // Started through the fragment with code 100, so Android delivers the result to the
        // fragment rather than to its activity.
        this.adapter.metricsFragment.startActivityForResult(createIntent, 100);
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onTimeGrainSelected(TimeGrain timeGrain) {
        Intrinsics.checkNotNullParameter(timeGrain, "timeGrain");
        // Picking the grain already in use does nothing, so there is no update and no reload.
        if (this.metricRequest.getTimeGrain() != timeGrain) {
            MetricsFragment metricsFragment = this.adapter.metricsFragment;
            metricsFragment.updateTimeGrain(this.metricRequest, timeGrain, metricsFragment.getUserDataManager());
            Resource resource = this.resource;
            if (resource != null) {
                resource.setStatus(Resource.Status.PROCESSING);
            }
            this.adapter.reloadMetric(((MetricsFragment.MetricViewHolder) this.viewHolder).getMetricView());
        }
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public FilterStateManager getDataModel() {
        // Both the chart view and this listener read the same manager that the fragment uses for
        // all request updates.
        return this.adapter.metricsFragment.getUserDataManager();
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onAddToDashboard() {
        Dashboard dashboard = MetricsFragment.MetricsAdapter.getDashboard(this.adapter);
        // Sharing needs a dashboard; without one the action is dropped. The chart's viewport
        // layout is handed over together with the request.
        if (dashboard != null) {
            MetricsFragment metricsFragment = this.adapter.metricsFragment;
            metricsFragment.shareChart(this.metricRequest, metricsFragment.getUserDataManager(), this.metricView.getMViewportLayout(), dashboard);
        }
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onRenameRequested() {
        // The card is reloaded once text is submitted. Unlike the other reload paths, the resource
        // is not marked PROCESSING first.
        this.adapter.metricsFragment.showRenameDialog(this.metricRequest, new EditDashboardDialog.TextInputListener() {
            @Override // com.yahoo.flurry.fragment.EditDashboardDialog.TextInputListener
            public boolean onTextSubmitted(String text) {
                Intrinsics.checkNotNullParameter(text, "text");
                MetricsFragmentViewListener.this.adapter.reloadMetric(((MetricsFragment.MetricViewHolder) MetricsFragmentViewListener.this.viewHolder).getMetricView());
                return true;
            }
        });
    }

    /**
     * Value taps on the chart are ignored by this listener.
     */
    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onChartValueSelected(Float f, Integer num) {
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onAddChartClicked() {
        UserData userData = this.adapter.metricsFragment.getUserDataManager().getUserData();
        UserCompany selectedCompany;
        String id;
        // A missing user data, selected company or company id each fall back to an empty string,
        // so the intent is always built.
        if (userData == null || (selectedCompany = userData.getSelectedCompany()) == null
                || (id = selectedCompany.getId()) == null) {
            id = "";
        }
        DashboardSettingsActivity.Companion dashboardSettingsCompanion = DashboardSettingsActivity.Companion;
        Context context = this.metricView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intent createIntent = dashboardSettingsCompanion.createIntent(context, DashboardAction.ADD_NEW_CHART, id, this.metricRequest, false);
        ComponentActivity activity = this.adapter.metricsFragment.getActivity();
        if (activity != null) {
            // Started through the activity rather than the fragment, with code 102, so the result
            // goes to the activity. Nothing is started while getActivity returns null, for example
            // when the fragment is detached.
            activity.startActivityForResult(createIntent, 102);
        }
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onEditFiltersClicked() {
        SelectedFiltersData filterData;
        FragmentManager fragmentManager = this.adapter.metricsFragment.getFragmentManager();
        // The filter sheet is shown only when there is a fragment manager and the request already
        // has filter data; otherwise the tap does nothing.
        if (fragmentManager == null || (filterData = this.metricRequest.getFilterRequest().getFilterData()) == null) {
            return;
        }
        // The sheet starts from the request's own filter options and current selections. Changes
        // made in it come back through applyFilters.
        FilterFragment newInstance = FilterFragment.Companion.newInstance(filterData.getFilterOptions(), filterData, false);
        newInstance.setEventListener(new FilterFragment.FilterListener() {
            @Override // com.yahoo.flurry.fragment.FilterFragment.FilterListener
            public void onDismissed2() {
            }

            @Override // com.yahoo.flurry.fragment.FilterFragment.FilterListener
            public void onFiltersChanged(SelectedFiltersData updatedFilterData) {
                Intrinsics.checkNotNullParameter(updatedFilterData, "updatedFilterData");
                MetricsFragmentViewListener.this.applyFilters(updatedFilterData);
            }
        });
        Dashboard dashboard = MetricsFragment.MetricsAdapter.getDashboard(this.adapter);
        // The view-chart-filter event is logged only for custom dashboards. Company id, user id
        // and chart name fall back to empty strings when missing, and filters stay null when the
        // request has no report definition.
        if (dashboard != null && dashboard.isCustomDashboard()) {
            UserData userData = this.adapter.metricsFragment.getUserDataManager().getUserData();
            UserCompany selectedCompany;
            String id;
            if (userData == null || (selectedCompany = userData.getSelectedCompany()) == null
                    || (id = selectedCompany.getId()) == null) {
                id = "";
            }
            UserData userData2 = this.adapter.metricsFragment.getUserDataManager().getUserData();
            User user;
            String userId;
            if (userData2 == null || (user = userData2.getUser()) == null || (userId = user.getId()) == null) {
                userId = "";
            }
            int id2 = dashboard.getId();
            ReportDefinition reportDefinition = this.metricRequest.getReportDefinition();
            CustomDashboardFilter filters = reportDefinition != null ? reportDefinition.getFilters() : null;
            String chartName = this.metricRequest.getChartName();
            if (chartName == null) {
                chartName = "";
            }
            FlurryEventLogger.INSTANCE.logViewChartFilter(id, userId, id2, filters, chartName, dashboard.getName());
        }
        // The sheet is shown whether or not the event was logged.
        newInstance.show(fragmentManager, "FilterFragment");
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public UserData getUserData() {
        return this.adapter.metricsFragment.getUserDataManager().getUserData();
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onDismiss() {
    }

    /**
     * Shared ending for dimension, project and filter edits. The chart view first receives the
     * request's updated filter data, then the resource, if any, is set to PROCESSING, and then the
     * adapter reloads the card's view.
     */
    private final void reloadMetric() {
        this.metricView.setFilterData(this.metricRequest.getFilterRequest().getFilterData());
        Resource resource = this.resource;
        if (resource != null) {
            resource.setStatus(Resource.Status.PROCESSING);
        }
        this.adapter.reloadMetric(((MetricsFragment.MetricViewHolder) this.viewHolder).getMetricView());
    }

    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onProjectMapSelected(HashMap<String, ContextType> projectMap) {
        Intrinsics.checkNotNullParameter(projectMap, "projectMap");
        UserData userData = this.adapter.metricsFragment.getUserDataManager().getUserData();
        // With no user data yet, the project choice is dropped: nothing is updated, logged or
        // reloaded.
        if (userData == null) {
            return;
        }
        this.metricRequest.updateProjectMap(userData, projectMap);
        // Logged after the update, so the event reports the newly selected filter data.
        FlurryEventLogger.INSTANCE.logAppsSelect(this.adapter.metricsFragment.getUserDataManager(), MetricsFragment.MetricsAdapter.getDashboard(this.adapter), this.metricRequest.getSelectedFilterData());
        reloadMetric();
    }

    /**
     * Retry repeats the load without changing the request.
     */
    @Override // com.yahoo.flurry.view.chart.MetricView.ChartListener
    public void onRetry() {
        Resource resource = this.resource;
        if (resource != null) {
            resource.setStatus(Resource.Status.PROCESSING);
        }
        this.adapter.reloadMetric(((MetricsFragment.MetricViewHolder) this.viewHolder).getMetricView());
    }

    /**
     * Requires user data; without it the filters are discarded with no log and no reload.
     */
    public final void applyFilters(SelectedFiltersData filterData) {
        Intrinsics.checkNotNullParameter(filterData, "filterData");
        UserData userData = this.adapter.metricsFragment.getUserDataManager().getUserData();
        if (userData == null) {
            return;
        }
        // Here the event is logged before the request's filters are replaced, the reverse of the
        // order in onProjectMapSelected.
        FlurryEventLogger.INSTANCE.logFilterSelected(this.adapter.metricsFragment.getUserDataManager(), MetricsFragment.MetricsAdapter.getDashboard(this.adapter));
        this.metricRequest.updateFilters(userData, filterData);
        reloadMetric();
    }
}
