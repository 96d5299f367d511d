/*
 * Holds the views of one favorites header. The constructor keeps the owning adapter and has
 * ButterKnife fill the three @Bind fields from itemView, and
 * FavoritesAdapter.onBindHeaderViewHolder then writes the icon, name and platform into them.
 */
package com.yahoo.flurry.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;

public class FavoritesAdapter$HeaderViewHolder extends RecyclerView.ViewHolder {
    final FavoritesAdapter adapter;

    @Bind(R.id.project_header_app_icon)
    AppCompatImageView appIcon;

    @Bind(R.id.project_header_app_name)
    AppCompatTextView appName;

    @Bind(R.id.project_header_app_platform)
    AppCompatTextView appPlatform;

    public FavoritesAdapter$HeaderViewHolder(FavoritesAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The three fields stay null until this call, and binding throws if any id is missing from
        // itemView.
        ButterKnife.bind(this, itemView);
    }
}
