/*
 * Shows a one-week usage summary for the app whose id, name and platform arrive as fragment
 * arguments. onCreateView sets up the toolbar, pull-to-refresh and list, then calls loadUsage.
 * loadUsage fetches weekly usage on an IO thread and, back on the main thread, turns the two
 * returned entries into four rows, each with a value and a change against the earlier entry.
 * onEvent opens a GraphFragment for a tapped row's metric and empties the list on "logout". The
 * adapter is created in onCreate and outlives each view, so onDestroyView empties it before
 * unbinding.
 */
package com.yahoo.flurry.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.yahoo.flurry.R;
import com.yahoo.flurry.az.BundleEvent;
import com.yahoo.flurry.bb.ProjectInfo;
import com.yahoo.flurry.bc.ErrorMessages;
import com.yahoo.flurry.bc.LogTags;
import com.yahoo.flurry.rest.service.MetricsService;
import com.yahoo.flurry.ui.adapter.UsageAdapter;
import com.yahoo.flurry.ui.view.DividerItemDecoration;

import java.text.DecimalFormat;

public class UsageFragment extends BaseFragment {

    private static final String TAG = LogTags.forClass(UsageFragment.class);

    @Bind(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.usageEmptyViewText)
    AppCompatTextView emptyViewText;
    /**
     * The view binder fills this from resources, so it is only set once onCreateView has bound the
     * views; it becomes part of the toolbar subtitle.
     */
    @BindString(R.string.last_7_days)
    String LAST_SEVEN_DAYS;
    private UsageAdapter adapter;

    /**
     * Groups thousands with no decimals, so 1234567 becomes "1,234,567"; updatePercentChange
     * reuses it for the signed raw difference.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#,###");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new UsageAdapter();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_usage, container, false);

        // Bind the views
        ButterKnife.bind(this, view);

        // Clearing the scroll flags pins the toolbar so it no longer scrolls off with the content;
        // the cast assumes the toolbar's parent is an AppBarLayout.
        Toolbar tbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        if (tbar != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) tbar.getLayoutParams();
            params.setScrollFlags(0);
        }
        AppBarLayout appbar = (AppBarLayout) getActivity().findViewById(R.id.app_bar_toolbar);

        // Reset appbar to default elevation
        if (appbar != null) {
            ViewCompat.setElevation(appbar, getResources().getDimension(R.dimen.default_elevation));
        }
        // check if Arguments has values, if so assign them to the appId, appName and platform
        if (hasArguments()) {
            // These keys match the ones onEvent writes for GraphFragment; a missing key leaves the
            // field null and skips the matching title or subtitle below.
            selectedAppId = getArguments().getString("SELECTED_APP_ID");
            selectedAppName = getArguments().getString("SELECTED_APP_NAME");
            selectedAppPlatform = getArguments().getString("SELECTED_APP_PLATFORM");

            if (selectedAppName != null) {
                setActionBarTitle(selectedAppName);
            }

            if (selectedAppPlatform != null) {
                setActionBarSubtitle(selectedAppPlatform + " - " + LAST_SEVEN_DAYS);
            }
        }
        setActionBarIcon(R.drawable.ic_actionbar_backarrow);
        // A pull reloads with showProgress false, so only the swipe spinner shows, not the
        // fragment-level progress indicator.
        swipeRefreshLayout.setOnRefreshListener(() -> loadUsage(false));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        loadUsage(true);

        return view;
    }

    @Override
    public final void onDestroyView() {
        // Emptied here so that a recreated view starts with no stale rows until the next loadUsage
        // delivers data.
        adapter.clear();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Opens the detail graph for the tapped metric with the same app id, name and platform, fixed
     * to the WEEK range. It also logs an analytics event named "Overview." plus the metric, for
     * example "Overview.sessions".
     */
    public void onEvent(BundleEvent<?> bundle) {
        if (bundle.data instanceof ProjectInfo) {

            GraphFragment graphFragment = new GraphFragment();

            Bundle args = new Bundle();
            args.putString("SELECTED_APP_ID", selectedAppId);
            args.putString("SELECTED_APP_NAME", selectedAppName);
            args.putString("SELECTED_APP_METRIC", ((ProjectInfo) bundle.data).metric);
            args.putString("SELECTED_APP_PLATFORM", selectedAppPlatform);
            args.putString("argumentGraphType", GraphRange.WEEK.name());
            graphFragment.setArguments(args);
            FlurryAgent.logEvent("Overview." + ((ProjectInfo) bundle.data).metric);
            new StringBuilder("selected bundle = ").append(args.toString());
            pushFragment(graphFragment);
        } else if ("logout".equals(bundle.data)) {
            adapter.clear();
        }
    }

    /**
     * Swipe is disabled while a request is in flight, so a second pull cannot start an overlapping
     * load; the error and completion handlers both stop the spinner and re-enable swipe.
     */
    private void loadUsage(boolean showProgress) {
        if (showProgress) {
            showProgress(showProgress);
        }

        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setEnabled(false);
        // The subscription is kept in subscriptions; the call runs on the IO scheduler, and all
        // three handlers run on the main thread, where views may be touched.
        subscriptions.add(new MetricsService().getWeekUsage(selectedAppId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(usage -> {
                    // Cleared first so that a refresh replaces the four rows instead of appending
                    // to them.
                    adapter.clear();
                    if(usage == null) {
                        updateEmptyState();
                    }
                    else if(usage.size() < 2) {
                        updateEmptyState();
                    }
                    else {
                        ProjectInfo sessions = new ProjectInfo();
                        // For example, 15230 sessions now against 12000 before shows "15,230" with
                        // a change of "26.92% (3,230)".
                        sessions.setLabel("sessions").value = String.valueOf(decimalFormat.format(usage.get(1).getSessions()));
                        updatePercentChange(sessions, usage.get(1).getSessions(), usage.get(0).getSessions());
                        adapter.add(sessions);

                        ProjectInfo activeDevices = new ProjectInfo();
                        activeDevices.setLabel("fluidActiveDevices").value = String.valueOf(decimalFormat.format(usage.get(1).getFluidActiveDevices()));
                        updatePercentChange(activeDevices, usage.get(1).getFluidActiveDevices(), usage.get(0).getFluidActiveDevices());
                        adapter.add(activeDevices);

                        ProjectInfo newDevices = new ProjectInfo();
                        newDevices.setLabel("newDevices").value = String.valueOf(decimalFormat.format(usage.get(1).getNewDevices()));
                        updatePercentChange(newDevices, usage.get(1).getNewDevices(), usage.get(0).getNewDevices());
                        adapter.add(newDevices);

                        ProjectInfo timeSpent = new ProjectInfo();
                        timeSpent.setLabel("timeSpent").value = String.valueOf(decimalFormat.format(usage.get(1).getTimeSpent()));
                        updatePercentChange(timeSpent, usage.get(1).getTimeSpent(), usage.get(0).getTimeSpent());
                        adapter.add(timeSpent);

                        updateEmptyState();
                    }

                }, error -> {
                    // On failure the progress indicator is hidden and the error text is shown in a
                    // long Snackbar on the activity's content view; rows already in the list are
                    // left as they were.
                    showProgress(false);
                    Snackbar.make(getActivity().findViewById(android.R.id.content), ErrorMessages.fromThrowable(error), Snackbar.LENGTH_LONG).show();

                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                }, () -> {
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                }));
    }

    /**
     * After the data handler has cleared the adapter, it is only empty here when no rows were
     * added, which is what switches the list out for the no-usage text.
     */
    private void updateEmptyState() {
        if (adapter.size() == 0) {
            emptyViewText.setText(R.string.no_usage_info);
            emptyViewText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            emptyViewText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats the change as an absolute percent plus the signed raw difference, and marks it
     * positive when it is zero or up. For example, current 90 and previous 120 give diff -30 and
     * ratio -0.25, so the text is "25.00% (-30)" and positive is false. A previous value of 0
     * forces the percent to 0, giving "0.00% (diff)", which counts as positive.
     */
    private void updatePercentChange(ProjectInfo info, Long currentVal, Long previousVal) {

        long diff = currentVal - previousVal;
        double percentDiff = previousVal == 0 ? 0 : ((double) diff / previousVal);
        boolean isValuePositive = percentDiff >= 0;

        percentDiff = Math.abs(percentDiff) * 100;
        info.percentChange = new DecimalFormat("#0.00").format(percentDiff) + "% (" + decimalFormat.format(diff) + ")";
        info.positive = isValuePositive;

    }
}
