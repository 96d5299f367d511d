/*
 * Connects a dashboard-widget row holder to its layout views, then later clears that link. The
 * constructor fills both of the holder's fields, the widget name text and the drag icon, by
 * looking up required ids in the row view. unbind sets both fields back to null, and it works only
 * once.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class IndividualDashboardSettingFragment$DashboardWidgetSettingsAdapter$DashboardWidgetsViewHolder_ViewBinding implements Unbinder {
    private IndividualDashboardSettingFragment.DashboardWidgetSettingsAdapter.DashboardWidgetsViewHolder target;

    public IndividualDashboardSettingFragment$DashboardWidgetSettingsAdapter$DashboardWidgetsViewHolder_ViewBinding(IndividualDashboardSettingFragment.DashboardWidgetSettingsAdapter.DashboardWidgetsViewHolder dashboardWidgetsViewHolder, View view) {
        this.target = dashboardWidgetsViewHolder;
        dashboardWidgetsViewHolder.widgetName = Utils.findRequiredViewAsType(view, R.id.dashboard_custom_setting_widgets_name, "field 'widgetName'", AppCompatTextView.class);
        // Each lookup fails on its own if its id is absent or has the wrong type, so a layout must
        // hold both views.
        dashboardWidgetsViewHolder.dragIcon = Utils.findRequiredViewAsType(view, R.id.dashboard_custom_setting_widgets_drag_icon, "field 'dragIcon'", AppCompatImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        IndividualDashboardSettingFragment.DashboardWidgetSettingsAdapter.DashboardWidgetsViewHolder dashboardWidgetsViewHolder = this.target;
        if (dashboardWidgetsViewHolder != null) {
            // With target nulled, a repeated unbind finds null and throws instead of clearing
            // again.
            this.target = null;
            dashboardWidgetsViewHolder.widgetName = null;
            dashboardWidgetsViewHolder.dragIcon = null;
            return;
        }
        // Reached only when unbind runs a second time on this binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
