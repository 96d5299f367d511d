/*
 * Binds six views of the metrics screen into MetricsFragment fields and clears them on unbind.
 * Five lookups also check the view's type, while emptyState is taken as a plain View. The
 * constructor throws if any id is absent from the inflated view. Unbind throws on a second call
 * because the target is nulled first.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class MetricsFragment_ViewBinding implements Unbinder {
    private MetricsFragment target;

    public MetricsFragment_ViewBinding(MetricsFragment metricsFragment, View view) {
        this.target = metricsFragment;
        metricsFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        metricsFragment.mAutoRefreshLayout = Utils.findRequiredViewAsType(view, R.id.auto_refresh_layout, "field 'mAutoRefreshLayout'", ConstraintLayout.class);
        metricsFragment.mAutoRefreshProgressBar = Utils.findRequiredViewAsType(view, R.id.auto_refresh_progress, "field 'mAutoRefreshProgressBar'", ProgressBar.class);
        metricsFragment.mLastUpdatedTimeText = Utils.findRequiredViewAsType(view, R.id.last_updated_time, "field 'mLastUpdatedTimeText'", TextView.class);
        metricsFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.dash_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // There is no type check here, so any view with this id is accepted.
        metricsFragment.emptyState = Utils.findRequiredView(view, R.id.empty_state, "field 'emptyState'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MetricsFragment metricsFragment = this.target;
        if (metricsFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first is what sends a repeated call to the exception above. The
        // fragment's six fields are then released, so it stops holding the old views.
        this.target = null;
        metricsFragment.mSwipeRefreshLayout = null;
        metricsFragment.mAutoRefreshLayout = null;
        metricsFragment.mAutoRefreshProgressBar = null;
        metricsFragment.mLastUpdatedTimeText = null;
        metricsFragment.mRecyclerView = null;
        metricsFragment.emptyState = null;
    }
}
