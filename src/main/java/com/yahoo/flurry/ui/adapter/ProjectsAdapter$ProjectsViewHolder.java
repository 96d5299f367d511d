/*
 * Holds the views of one project row. The constructor keeps the owning adapter and lets
 * ButterKnife fill the icon, name and platform fields that ProjectsAdapter.onBindViewHolder writes
 * to.
 */
package com.yahoo.flurry.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;

public class ProjectsAdapter$ProjectsViewHolder extends RecyclerView.ViewHolder {
    final ProjectsAdapter adapter;

    @Bind(R.id.project_app_icon)
    AppCompatImageView appIcon;

    @Bind(R.id.project_app_name)
    AppCompatTextView appName;

    @Bind(R.id.project_app_platform)
    AppCompatTextView appPlatform;

    public ProjectsAdapter$ProjectsViewHolder(ProjectsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The three views are null until this binding runs.
        ButterKnife.bind(this, view);
    }
}
