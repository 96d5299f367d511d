/*
 * Binds four views from an inflated layout into fields of a MetricsFlatListFragment, then clears
 * them again on unbind. The constructor does all the lookups. Unbind may run only once, because
 * the first call nulls the target and any later call throws.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class MetricsFlatListFragment_ViewBinding implements Unbinder {
    private MetricsFlatListFragment target;

    public MetricsFlatListFragment_ViewBinding(MetricsFlatListFragment metricsFlatListFragment, View view) {
        this.target = metricsFlatListFragment;
        // Each required lookup throws if the id is absent from the view or the view has a
        // different type, and passes the field description along for the message.
        metricsFlatListFragment.mProgress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'mProgress'", ProgressBar.class);
        metricsFlatListFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        metricsFlatListFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        metricsFlatListFragment.mMessageText = Utils.findRequiredViewAsType(view, R.id.message, "field 'mMessageText'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MetricsFlatListFragment metricsFlatListFragment = this.target;
        if (metricsFlatListFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled before the fields so that a repeated unbind reaches the exception
        // above. The fields are then released, so the fragment no longer holds the old views.
        this.target = null;
        metricsFlatListFragment.mProgress = null;
        metricsFlatListFragment.mSwipeRefreshLayout = null;
        metricsFlatListFragment.mRecyclerView = null;
        metricsFlatListFragment.mMessageText = null;
    }
}
