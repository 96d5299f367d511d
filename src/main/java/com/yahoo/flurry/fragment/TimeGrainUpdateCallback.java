/*
 * Callback passed with a time grain update. When invoked with the success flag, it logs a
 * time-grain change event carrying the grain that was requested. Logging is skipped when the
 * request has no dashboard, the dashboard is not custom, or the grain is NOT_SET. Company and user
 * ids are read from the filter state manager when it runs, with empty-string fallbacks.
 */
package com.yahoo.flurry.fragment;

import kotlin.jvm.internal.Lambda;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.FlurryEventLogger;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import com.yahoo.flurry.model.metric.MetricRequest;
import com.yahoo.flurry.model.metric.TimeGrain;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;

final class TimeGrainUpdateCallback extends Lambda implements Function1 {
    final ReportDefinition reportDefinition;
    final CustomDashboardChartFragment fragment;
    final TimeGrain timeGrain;
    final MetricRequest metricRequest;
    final FilterStateManager userDataManager;

    TimeGrainUpdateCallback(ReportDefinition reportDefinition, CustomDashboardChartFragment fragment, TimeGrain timeGrain, MetricRequest metricRequest, FilterStateManager userDataManager) {
        // Arity one, for the Boolean success argument.
        super(1);
        this.reportDefinition = reportDefinition;
        this.fragment = fragment;
        this.timeGrain = timeGrain;
        this.metricRequest = metricRequest;
        this.userDataManager = userDataManager;
    }

    @Override
    public Object invoke(Object value) {
        // Unboxing cast, so a null or non-Boolean argument throws.
        this.trackTimeGrain(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void trackTimeGrain(boolean success) {
        Dashboard dash = this.metricRequest.getDashboard();
        // For example, any grain other than NOT_SET on a custom dashboard logs whether or not the
        // update succeeded, while NOT_SET on the same dashboard logs nothing.
        if (dash != null && this.timeGrain != TimeGrain.NOT_SET && dash.isCustomDashboard()) {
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
            // A second read of user data for the user id, where each null link yields an empty
            // string.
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
            // Logs the grain captured at construction rather than the request's current grain, and
            // uses analyticsName() for the dashboard label.
            FlurryEventLogger.INSTANCE.logChangeTimeGrain(companyId, userId, dash.getId(), this.reportDefinition.getFilters(), this.timeGrain, this.metricRequest.getChartName(), dash.analyticsName(), success);
        }

    }
}
