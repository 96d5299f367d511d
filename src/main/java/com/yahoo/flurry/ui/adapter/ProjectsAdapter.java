/*
 * Lists projects and exposes a ProjectFilter that is built on first request. The adapter keeps its
 * own items list in step with BaseListAdapter's storage: addItem, addItems and clearItems update
 * both. getItem, getItemCount and binding read only the local list. Clicking a row posts a
 * BundleEvent carrying that row's ProjectInfo.
 */
package com.yahoo.flurry.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.yahoo.flurry.R;
import com.yahoo.flurry.model.ProjectInfo;
import com.yahoo.flurry.util.AppIconResolver;
import de.greenrobot.event.EventBus;
import com.yahoo.flurry.event.BundleEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for backing the {@link android.support.v7.widget.RecyclerView}
 * that lists projects.
 */
public final class ProjectsAdapter extends BaseListAdapter 
        implements Filterable {

    /**
     * Package-private list that feeds getItem, getItemCount and binding. The overrides below
     * mirror each change into the base adapter.
     */
    List<ProjectInfo> items = new ArrayList<>();
    private ProjectFilter filter;

    public ProjectsAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recylcerview_list_item_icon, parent, false);
        return new ProjectsAdapter$ProjectsViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        final ProjectsAdapter$ProjectsViewHolder viewHolder = (ProjectsAdapter$ProjectsViewHolder) vh;
        final ProjectInfo projectInfo = getProjectAt(position);
        // apiKey is the project's platform string; it both picks the icon and is shown as text.
        final String apiKey = projectInfo.appPlatform;
        viewHolder.appIcon.setImageResource(AppIconResolver.getIconResource(apiKey));
        viewHolder.appName.setText(projectInfo.appName);
        viewHolder.appPlatform.setText(projectInfo.appPlatform);

        // The listener captures the ProjectInfo bound here, so the posted event carries that
        // object.
        viewHolder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new BundleEvent<>(projectInfo)));
    }

    @Override
    public boolean addItem(Object item) {
        // A non-ProjectInfo throws ClassCastException before either list changes. Otherwise the
        // item is added locally and the base result is returned.
        ProjectInfo info = (ProjectInfo) item;
        items.add(info);
        return super.addItem(info);
    }

    @Override
    public Object getItem(int position) {
        return getProjectAt(position);
    }

    @Override
    public boolean addItems(List items) {
        // The raw List is not checked element by element. A non-ProjectInfo therefore only fails
        // with ClassCastException when getProjectAt later reads it.
        this.items.addAll(items);
        return super.addItems(items);
    }

    @Override
    public void clearItems() {
        // Clears the base storage first, then the local list, so both end empty.
        super.clearItems();
        items.clear();
    }

    @Override
    public int getItemCount() {
        // The row count comes from the local list alone.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused on later calls.
        if (filter == null) {
            filter = new ProjectFilter(this);
        }
        return filter;
    }



    /* ######### UTIL ######### */
    private ProjectInfo getProjectAt(int position) {
        return items.get(position);
    }
}
