/*
 * Looks up the toolbar, no-connection stub and filter bar in the given root view and stores them
 * in the activity's fields, and unbind later nulls them. The constructor must run first, and
 * unbind may run only once.
 */
package com.yahoo.flurry.activity;

import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;
import com.yahoo.flurry.view.FilterBarView;

public final class MetricDetailActivity_ViewBinding implements Unbinder {
    private MetricDetailActivity target;

    public MetricDetailActivity_ViewBinding(MetricDetailActivity target, View source) {
        this.target = target;
        // The quoted field name only labels the error raised when a required view is missing or
        // has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mNoConnectionStub = Utils.findRequiredViewAsType(source, R.id.no_connection_stub, "field 'mNoConnectionStub'", ViewStub.class);
        target.mFilterBar = Utils.findRequiredViewAsType(source, R.id.filter_bar, "field 'mFilterBar'", FilterBarView.class);
    }

    @Override
    public void unbind() {
        MetricDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind call throw.
        this.target = null;

        target.mToolbar = null;
        target.mNoConnectionStub = null;
        target.mFilterBar = null;
    }
}
