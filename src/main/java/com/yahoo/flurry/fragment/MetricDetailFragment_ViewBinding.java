/*
 * Binds MetricDetailFragment's chart, three SyncedRecyclerView lists and divider from its inflated
 * layout into the fragment's fields, and clears them on unbind. The divider uses findRequiredView
 * because it is stored as a plain View without a cast.
 */
package com.yahoo.flurry.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;
import com.yahoo.flurry.spreadsheet.SyncedRecyclerView;
import com.yahoo.flurry.view.chart.MetricView;

public final class MetricDetailFragment_ViewBinding implements Unbinder {
    private MetricDetailFragment target;

    public MetricDetailFragment_ViewBinding(MetricDetailFragment target, View view) {
        this.target = target;
        target.mMetricView = Utils.findRequiredViewAsType(view, R.id.chart, "field 'mMetricView'", MetricView.class);
        target.mColRecyclerView = Utils.findRequiredViewAsType(view, R.id.col_recycler, "field 'mColRecyclerView'", SyncedRecyclerView.class);
        target.mRowRecyclerView = Utils.findRequiredViewAsType(view, R.id.row_recycler, "field 'mRowRecyclerView'", SyncedRecyclerView.class);
        target.mGridRecyclerView = Utils.findRequiredViewAsType(view, R.id.grid_recycler, "field 'mGridRecyclerView'", SyncedRecyclerView.class);
        target.mDivider = Utils.findRequiredView(view, R.id.divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {
        MetricDetailFragment target = this.target;
        // target is cleared before the fields, so a second unbind finds it null and throws
        // IllegalStateException.
        if (target != null) {
            this.target = null;
            target.mMetricView = null;
            target.mColRecyclerView = null;
            target.mRowRecyclerView = null;
            target.mGridRecyclerView = null;
            target.mDivider = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
