/*
 * Kotlin one-argument callback handed to the view model with a chart type update. It receives a
 * Boolean success flag and logs a chart-type change event. Company and user ids are read from the
 * filter state manager when the callback runs, and each falls back to an empty string when any
 * link in the chain is null. Nothing is logged unless the request's dashboard exists and is
 * custom.
 */
package com.yahoo.flurry.fragment;

import kotlin.jvm.internal.Lambda;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.FlurryEventLogger;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import com.yahoo.flurry.model.metric.ChartType;
import com.yahoo.flurry.model.metric.MetricRequest;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;

final class ChartTypeUpdateCallback extends Lambda implements Function1 {
    final ReportDefinition reportDefinition;
    final CustomDashboardChartFragment fragment;
    final ChartType chartType;
    final MetricRequest metricRequest;
    final FilterStateManager userDataManager;

    ChartTypeUpdateCallback(ReportDefinition reportDefinition, CustomDashboardChartFragment fragment, ChartType chartType, MetricRequest metricRequest, FilterStateManager userDataManager) {
        // Arity one matches the single Boolean argument that invoke receives.
        super(1);
        this.reportDefinition = reportDefinition;
        this.fragment = fragment;
        this.chartType = chartType;
        this.metricRequest = metricRequest;
        this.userDataManager = userDataManager;
    }

    @Override
    public Object invoke(Object value) {
        // The argument is cast to Boolean and unboxed, so a null or non-Boolean value throws here.
        // Returning Unit satisfies the Function1 contract.
        this.trackChartType(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void trackChartType(boolean success) {
        Dashboard dash = this.metricRequest.getDashboard();
        // An absent or non-custom dashboard returns without logging, whatever the outcome.
        if (dash != null && dash.isCustomDashboard()) {
            UserData userData = this.userDataManager.getUserData();
            String companyIdValue;
            if (userData == null) {
                companyIdValue = "";
            } else {
                UserCompany selectedCompany = userData.getSelectedCompany();
                if (selectedCompany == null) {
                    companyIdValue = "";
                } else {
                    companyIdValue = selectedCompany.getId();
                    if (companyIdValue == null) {
                        companyIdValue = "";
                    }
                }
            }

            String companyId = companyIdValue;
            // User data is read again for the user id. For example, a selected company with no
            // user gives the company's id and an empty user id.
            userData = this.userDataManager.getUserData();
            String userIdValue;
            if (userData == null) {
                userIdValue = "";
            } else {
                User user = userData.getUser();
                if (user == null) {
                    userIdValue = "";
                } else {
                    userIdValue = user.getId();
                    if (userIdValue == null) {
                        userIdValue = "";
                    }
                }
            }

            String userId = userIdValue;
            // Success and failure are both logged, with the flag carried as a field of the event.
            // The chart type is the one captured at construction.
            FlurryEventLogger.INSTANCE.logChangeChartType(companyId, userId, dash.getId(), this.reportDefinition.getFilters(), this.chartType, this.metricRequest.getChartName(), dash.getName(), success);
        }

    }
}
