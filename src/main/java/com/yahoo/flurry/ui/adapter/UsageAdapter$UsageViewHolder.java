/*
 * Holds the views of one usage row. The constructor keeps the owning adapter and lets ButterKnife
 * fill the metric, scalar, percent-change and arrow fields that UsageAdapter.onBindViewHolder
 * sets.
 */
package com.yahoo.flurry.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;

public class UsageAdapter$UsageViewHolder extends RecyclerView.ViewHolder {
    final UsageAdapter adapter;

    @Bind(R.id.usage_metric_name)
    AppCompatTextView metric;

    @Bind(R.id.usage_scalar)
    AppCompatTextView scalar;

    @Bind(R.id.usage_percent_change)
    AppCompatTextView percentChange;

    @Bind(R.id.usage_percent_change_arrow)
    AppCompatImageView percentChangeArrow;

    public UsageAdapter$UsageViewHolder(UsageAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The four fields stay null until this call, and it throws if any id is absent from the
        // view.
        ButterKnife.bind(this, view);
    }
}
