/*
 * Validates a chart name entered in the rename dialog and applies it. An empty name, or one the
 * view model reports as taken on the dashboard, shows an alert and returns false. A valid name is
 * written to the report definition, forwarded to the wrapped listener, and sent to the view
 * model's renameReport. Returning true accepts the input.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;
import android.content.Context;
import android.text.TextUtils;

import com.yahoo.flurry.model.dashboard.ReportDefinition;
import com.yahoo.flurry.model.metric.MetricRequest;
import com.yahoo.flurry.util.DialogFactory;

public final class RenameReportListener implements EditDashboardDialog.TextInputListener {
    final int dashboardId;
    final CustomDashboardChartFragment fragment;
    final MetricRequest metricRequest;
    final EditDashboardDialog.TextInputListener textInputListener;

    RenameReportListener(int dashboardId,
            CustomDashboardChartFragment fragment,
            MetricRequest metricRequest,
            EditDashboardDialog.TextInputListener textInputListener) {
        this.dashboardId = dashboardId;
        this.fragment = fragment;
        this.metricRequest = metricRequest;
        this.textInputListener = textInputListener;
    }

    @Override
    public boolean onTextSubmitted(String incomingName) {
        // TextUtils.isEmpty treats both null and an empty string as empty, so a null name never
        // reaches the availability check.
        if (TextUtils.isEmpty(incomingName)) {
            DialogFactory.Companion dialogFactory = DialogFactory.Companion;
            Context context = this.fragment.getContext();
            DialogFactory.Companion.createAlertDialog$default(dialogFactory, context, R.string.chart_name_empty_title, R.string.chart_name_empty_message, 0, null, 24, null).show();
            return false;
        } else if (!this.fragment.getCustomDashboardViewModel().isReportNameAvailable(this.dashboardId, incomingName)) {
            // Names are checked per dashboard id, which is 0 when the request had no dashboard.
            DialogFactory.Companion dialogFactory = DialogFactory.Companion;
            Context context = this.fragment.getContext();
            DialogFactory.Companion.createAlertDialog$default(dialogFactory, context, R.string.chart_name_taken_title, R.string.chart_name_taken_message, 0, null, 24, null).show();
            return false;
        } else {
            ReportDefinition reportDefinition = this.metricRequest.getReportDefinition();
            // Without a report definition, nothing is renamed and the wrapped listener is not
            // called, yet true is still returned.
            if (reportDefinition != null) {
                // The definition is renamed locally before the view model is asked to rename the
                // report.
                reportDefinition.setName(incomingName);
                this.textInputListener.onTextSubmitted(incomingName);
                this.fragment.getCustomDashboardViewModel().renameReport(reportDefinition, incomingName);
            }

            return true;
        }
    }
}
