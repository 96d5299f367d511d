/*
 * Shows the user's projects in a filterable list with pull-to-refresh and an empty state. The
 * adapter and the project list outlive the view, while the bound views exist only between
 * onCreateView and onDestroyView. onResume and the event bus both feed onEvent. A String
 * "updateProjects" reloads the projects from UserData into the adapter, "logout" empties the
 * adapter, and a ProjectInfo opens a UsageFragment for that app. The search menu filters the
 * adapter as text is typed and resets the filter when it collapses.
 */
package com.yahoo.flurry.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.yahoo.flurry.R;
import de.greenrobot.event.EventBus;
import com.yahoo.flurry.event.BundleEvent;
import com.yahoo.flurry.event.RefreshRequestEvent;
import com.yahoo.flurry.model.ProjectInfo;
import com.yahoo.flurry.rest.data.user.UserData;
import com.yahoo.flurry.ui.adapter.ProjectsAdapter;
import com.yahoo.flurry.ui.view.DividerItemDecoration;
import com.yahoo.flurry.ui.view.EmptyStateView;
import com.yahoo.flurry.util.LogTags;

import java.util.ArrayList;
import java.util.List;

public class MyAppsFragment extends BaseFragment {
    private static final String TAG = LogTags.tag(MyAppsFragment.class);

    @BindString(R.string.text_search_apps) String searchApps;

    @Bind(R.id.swipeRefresh) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recyclerView) RecyclerView recyclerView;
    @Bind(R.id.emptyStateView) EmptyStateView emptyStateView;

    /**
     * Created in onCreate rather than onCreateView, so the same adapter and its items are reused
     * when the view is recreated.
     */
    ProjectsAdapter projectsAdapter;
    /**
     * Starts empty, so the first view shows the empty state until onResume loads the data.
     */
    private List<ProjectInfo> projects = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectsAdapter = new ProjectsAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_project, container, false);
        ButterKnife.bind(this, view);

        // Pull-to-refresh only posts a RefreshRequestEvent. The spinner keeps running until an
        // "updateProjects" event calls setRefreshing(false).
        swipeRefreshLayout.setOnRefreshListener(() -> EventBus.getDefault().post(new RefreshRequestEvent()));

        emptyStateView.setImage(R.drawable.fuji_empty_state_applications)
                .setTitle(R.string.empty_applications_title)
                .setDescription(R.string.empty_applications_description);

        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refresh is enabled only when item 0 is fully visible, so a downward drag in the
                // middle of the list scrolls instead of refreshing. With no item fully visible the
                // position is -1, and refresh turns off.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        recyclerView.setAdapter(projectsAdapter);
        // Uses the projects field, which is the empty list on first creation or the last loaded
        // list when the view is rebuilt.
        updateEmptyState();
        return view;
    }

    @Override
    public void onResume() {
        // Calls onEvent directly rather than posting to the bus, so the list reloads on every
        // resume. This needs the bound views, which exist because onCreateView runs before
        // onResume.
        onEvent(new BundleEvent<>("updateProjects"));
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_fragment_my_apps, menu);

        // Setup Search View
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(searchApps);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                FlurryAgent.logEvent("MyApps.SearchBar pressed");
                // c(false) on expand is paired with c(true) on collapse.
                c(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // reset the filter so that all apps are listed again
                projectsAdapter.getFilter().filter("");

                c(true);
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // has already happened on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke. Filter.filter does its work asynchronously and
                // publishes the results to the adapter later.
                projectsAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    public void onEvent(BundleEvent<?> event) {
        // For a ProjectInfo payload, the app name is looked up in UserData by appId rather than
        // taken from projectInfo.
        if (event.payload instanceof ProjectInfo) {
            ProjectInfo projectInfo = (ProjectInfo) event.payload;
            UsageFragment usageFragment = new UsageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_APP_ID", projectInfo.appId);
            bundle.putString("SELECTED_APP_NAME", UserData.getInstance().getAppNameFromId(projectInfo.appId));
            bundle.putString("SELECTED_APP_PLATFORM", projectInfo.platform);
            usageFragment.setArguments(bundle);

            new StringBuilder().append("selected bundle = ").append(bundle.toString());
            showFragment(usageFragment);
        } else if (event.payload instanceof String) {
            if ("updateProjects".equals(event.payload)) {
                // Stops the refresh spinner whether the reload came from pull-to-refresh or from
                // onResume.
                swipeRefreshLayout.setRefreshing(false);
                projects = UserData.getInstance().getAllProjects();
                FlurryAgent.logEvent("MyApps appeared");
                // The empty state is decided from the full list before the adapter items are
                // replaced, so the search filter does not affect it.
                updateEmptyState();
                projectsAdapter.clearItems();
                projectsAdapter.addItems(projects);
            } else if ("logout".equals(event.payload)) {
                // Only the adapter is cleared; projects keeps its list until the next reload.
                projectsAdapter.clearItems();
            }
        }
    }

    /**
     * Visibility follows the full project list. With 0 projects the empty view is shown and the
     * list hidden; with 1 or more it is the reverse.
     */
    private void updateEmptyState() {
        if (projects.size() == 0) {
            emptyStateView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyStateView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
