/*
 * Shows one usage metric per row from ProjectInfo items. The metric name, scalar and percent
 * change are copied straight into the row, and the percent change alone decides the arrow and
 * colour. A click posts a BundleEvent with the row's ProjectInfo.
 */
package com.yahoo.flurry.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.flurry.R;
import de.greenrobot.event.EventBus;
import com.yahoo.flurry.event.BundleEvent;
import com.yahoo.flurry.model.ProjectInfo;

/**
 * Adapter that backs the usage metrics RecyclerView.
 */
public final class UsageAdapter extends BaseListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType is ignored: every row uses the usage list item layout and a
        // UsageAdapter$UsageViewHolder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_usage_list_item, parent, false);
        return new UsageAdapter$UsageViewHolder(this, view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        final UsageAdapter$UsageViewHolder viewHolder = (UsageAdapter$UsageViewHolder) vh;
        // Every item must be a ProjectInfo. Its percentChange must be non-null because equals is
        // called on it below.
        final ProjectInfo usage = (ProjectInfo) getItem(position);

        final AppCompatTextView percent = viewHolder.percentChange;
        final boolean isIncrease = usage.percentIncrease;
        final AppCompatImageView percentArrow = viewHolder.percentChangeArrow;

        viewHolder.metric.setText(usage.metric);
        viewHolder.scalar.setText(usage.scalar);
        percent.setText(usage.percentChange);
        // Only the exact string "0.00% (0)" counts as no change. Unlike FavoritesAdapter there is
        // no loading or error state, so every other value gets a coloured arrow chosen by
        // percentIncrease.
        if (usage.percentChange.equals("0.00% (0)")) {
            percent.setTextColor(Color.BLACK);
            percentArrow.setVisibility(View.GONE);
        } else {
            percentArrow.setVisibility(View.VISIBLE);
            percent.setTextColor(Color.parseColor(isIncrease ? "#00A551" : "#FF333A"));
            percentArrow.setImageResource(isIncrease ? R.drawable.ic_arrow_up_green : R.drawable.ic_arrow_down_red);
        }

        // The lambda captures the ProjectInfo bound here, so the event carries that object.
        viewHolder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new BundleEvent<>(usage)));
    }
}
