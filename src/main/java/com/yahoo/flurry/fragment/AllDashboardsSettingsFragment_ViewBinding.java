/*
 * Looks up the views of the settings screen that lists all dashboards: a refresh container, parent
 * layout, progress bar and dashboard list. These are stored in the fragment's fields, and unbind
 * nulls them again. The constructor needs the inflated root, and unbind can run only once per
 * binding.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class AllDashboardsSettingsFragment_ViewBinding implements Unbinder {
  private AllDashboardsSettingsFragment target;

  public AllDashboardsSettingsFragment_ViewBinding(AllDashboardsSettingsFragment target,
      View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // parentLayout is looked up by the parent_layout id and must be a ConstraintLayout, or the
    // lookup throws and names the field in its message.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.detail_progress, "field 'mProgress'", ProgressBar.class);
    target.dashboardRecycler = Utils.findRequiredViewAsType(source, R.id.dashboard_recycler, "field 'dashboardRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllDashboardsSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind throw instead of clearing again.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.parentLayout = null;
    target.mProgress = null;
    target.dashboardRecycler = null;
  }
}
