/*
 * Records an analytics event once a chart has been shared, through the event logger singleton. The
 * constructor captures the dashboard, the company and user ids the caller resolved, the metric
 * request and the filter state manager. accept ignores its Unit argument and chooses between two
 * log calls depending on whether the dashboard is custom.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.FlurryEventLogger;
import kotlin.Unit;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import com.yahoo.flurry.model.metric.MetricRequest;
import io.reactivex.rxjava3.functions.Consumer;

final class ChartShareConsumer<T> implements Consumer<Unit> {
    final Dashboard dashboard;
    final String companyId;
    final String userId;
    final MetricRequest metricRequest;
    final FilterStateManager userDataManager;

    ChartShareConsumer(Dashboard dashboard,
            String companyId,
            String userId,
            MetricRequest metricRequest,
            FilterStateManager userDataManager) {
        this.dashboard = dashboard;
        this.companyId = companyId;
        this.userId = userId;
        this.metricRequest = metricRequest;
        this.userDataManager = userDataManager;
    }

    @Override
    public final void accept(Unit unit) {
        // Custom dashboards log with explicit company and user ids, the dashboard id and the
        // report filters. Other dashboards pass the manager and the time grain value instead.
        if (this.dashboard.isCustomDashboard()) {
            int dashboardId = this.dashboard.getId();
            ReportDefinition reportDefinition = this.metricRequest.getReportDefinition();
            // A request without a report definition logs null filters instead of failing.
            FlurryEventLogger.INSTANCE.logShareChart(this.companyId, this.userId, dashboardId, reportDefinition != null ? reportDefinition.getFilters() : null, this.metricRequest.getChartName(), this.dashboard.getName());
        } else {
            FlurryEventLogger.INSTANCE.logGraphShare(this.userDataManager, this.metricRequest.getDashboard(), this.metricRequest.getTimeGrain().getValue(), this.metricRequest.getChartName(), this.metricRequest.getReportDefinition());
        }

    }
}
