/*
 * Holds the views of one favorites row for FavoritesAdapter. ButterKnife fills the five @Bind
 * fields, and the constructor separately finds the row's tagged RelativeLayout, whose id
 * onBindViewHolder rewrites on every bind.
 */
package com.yahoo.flurry.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;

public class FavoritesAdapter$ItemViewHolder extends RecyclerView.ViewHolder {
    final FavoritesAdapter adapter;
    final RelativeLayout parentLayout;

    @Bind(R.id.favorites_metric_name)
    AppCompatTextView metrics;

    @Bind(R.id.favorites_time_frame)
    AppCompatTextView timeFrame;

    @Bind(R.id.favorites_scalar)
    AppCompatTextView scalar;

    @Bind(R.id.favorites_percent_change)
    AppCompatTextView percentChange;

    @Bind(R.id.favorites_percent_change_arrow)
    AppCompatImageView percentChangeArrow;


    public FavoritesAdapter$ItemViewHolder(FavoritesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ButterKnife.bind(this, view);
        String mTag = "favoritesParent";
        // findViewWithTag searches this view and its descendants. The cast requires the tagged
        // view to be a RelativeLayout.
        parentLayout = (RelativeLayout) view.findViewWithTag(mTag);
    }
}
