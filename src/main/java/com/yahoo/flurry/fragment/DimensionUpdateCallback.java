/*
 * Callback passed with a breakout dimension update. When invoked with the success flag, it logs a
 * breakout-change event for custom dashboards. It reads the request's breakout dimension when it
 * runs, so the event reflects the request's state at the moment the view model answers. Company
 * and user ids come from the filter state manager, with empty-string fallbacks.
 */
package com.yahoo.flurry.fragment;

import kotlin.jvm.internal.Lambda;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.FlurryEventLogger;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.yahoo.flurry.model.dashboard.CustomDashboardDimension;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import com.yahoo.flurry.model.metric.MetricRequest;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;

final class DimensionUpdateCallback extends Lambda implements Function1 {
    final ReportDefinition reportDefinition;
    final CustomDashboardChartFragment fragment;
    final MetricRequest metricRequest;
    final FilterStateManager userDataManager;

    DimensionUpdateCallback(ReportDefinition reportDefinition, CustomDashboardChartFragment fragment, MetricRequest metricRequest, FilterStateManager userDataManager) {
        // Arity one, for the Boolean success argument.
        super(1);
        this.reportDefinition = reportDefinition;
        this.fragment = fragment;
        this.metricRequest = metricRequest;
        this.userDataManager = userDataManager;
    }

    @Override
    public Object invoke(Object value) {
        // Unboxes the argument, so a null or non-Boolean value throws before anything is logged.
        this.trackBreakout(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void trackBreakout(boolean success) {
        Dashboard dash = this.metricRequest.getDashboard();
        if (dash != null && dash.isCustomDashboard()) {
            CustomDashboardDimension breakoutDimension = this.metricRequest.getBreakoutDimension();
            // No event is logged when the request has no breakout dimension, even after a
            // successful update.
            if (breakoutDimension != null) {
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
                // Reads user data again for the user id, and any null along the chain yields an
                // empty string.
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
                this.reportDefinition.getFilters();
                // The dashboard label comes from analyticsName(), where ChartTypeUpdateCallback
                // passes getName().
                FlurryEventLogger.INSTANCE.logChangeChartBreakout(companyId, userId, dash.getId(), this.reportDefinition.getFilters(), breakoutDimension, this.metricRequest.getChartName(), dash.analyticsName(), success);
            }
        }

    }
}
