/*
 * Connects a dashboard-name row holder to its layout view, then later clears that link. The
 * constructor stores the holder as its target and fills its dashboardName field. unbind empties
 * the field, and it may succeed only once per binding.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class IndividualDashboardSettingFragment$DashboardWidgetSettingsAdapter$DashboardNameViewHolder_ViewBinding implements Unbinder {
    private IndividualDashboardSettingFragment.DashboardWidgetSettingsAdapter.DashboardNameViewHolder target;

    public IndividualDashboardSettingFragment$DashboardWidgetSettingsAdapter$DashboardNameViewHolder_ViewBinding(IndividualDashboardSettingFragment.DashboardWidgetSettingsAdapter.DashboardNameViewHolder dashboardNameViewHolder, View view) {
        this.target = dashboardNameViewHolder;
        // If the view with this id is missing or is not an AppCompatTextView, the lookup fails and
        // uses the quoted description to name the field.
        dashboardNameViewHolder.dashboardName = Utils.findRequiredViewAsType(view, R.id.dashboard_custom_setting_name, "field 'dashboardName'", AppCompatTextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        IndividualDashboardSettingFragment.DashboardWidgetSettingsAdapter.DashboardNameViewHolder dashboardNameViewHolder = this.target;
        if (dashboardNameViewHolder != null) {
            // Clearing target before the field means any second unbind call reaches the throw
            // below.
            this.target = null;
            dashboardNameViewHolder.dashboardName = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
