/*
 * Connects the dashboard-setting fragment to three required views in its inflated layout: the
 * parent constraint layout, the loading progress bar and the settings RecyclerView. The
 * constructor fills those fields in turn and keeps the fragment as target. unbind nulls the three
 * fields so the fragment holds no view references, and it works only once per binding.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class IndividualDashboardSettingFragment_ViewBinding implements Unbinder {
    private IndividualDashboardSettingFragment target;

    public IndividualDashboardSettingFragment_ViewBinding(IndividualDashboardSettingFragment individualDashboardSettingFragment, View view) {
        this.target = individualDashboardSettingFragment;
        // A missing or wrongly typed view stops binding at that lookup, so fields after it stay
        // unset.
        individualDashboardSettingFragment.parentLayout = Utils.findRequiredViewAsType(view, R.id.custom_dashboard_setting_layout, "field 'parentLayout'", ConstraintLayout.class);
        individualDashboardSettingFragment.mProgress = Utils.findRequiredViewAsType(view, R.id.progress_loading, "field 'mProgress'", ProgressBar.class);
        individualDashboardSettingFragment.dashboardRecycler = Utils.findRequiredViewAsType(view, R.id.dashboard_custom_setting_recycler_view, "field 'dashboardRecycler'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        IndividualDashboardSettingFragment individualDashboardSettingFragment = this.target;
        if (individualDashboardSettingFragment != null) {
            // Nulling target first is what lets a second call detect the cleared state.
            this.target = null;
            individualDashboardSettingFragment.parentLayout = null;
            individualDashboardSettingFragment.mProgress = null;
            individualDashboardSettingFragment.dashboardRecycler = null;
            return;
        }
        // Any call after the first successful unbind ends here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
