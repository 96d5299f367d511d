/*
 * Hosts three tabs in a ViewPager and turns deep-link bundles into a GraphFragment shown on top.
 * onCreate handles a deep link passed in the arguments, and onCreateView inflates the layout,
 * binds the views and builds the pager. onEvent receives bundle events from push notifications and
 * opens the link either at once or behind a Snackbar action. Both paths end in handleDeepLink,
 * which clears the back stack, parses the link and passes the project, metric, graph type and time
 * range to GraphFragment as arguments. The bound views exist only between onCreateView and
 * onDestroyView.
 */
package com.yahoo.flurry.ui.fragment;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.yahoo.flurry.R;
import com.yahoo.flurry.event.BundleEvent;
import com.yahoo.flurry.gcm.FlurryGcmListenerService;
import com.yahoo.flurry.rest.model.railsplitter.favorites.FavoriteInfo;
import com.yahoo.flurry.ui.adapter.TabsPagerAdapter;
import com.yahoo.flurry.util.LogTags;

import java.util.HashMap;
import java.util.Map;

/**
 * Main Fragment that contains fragments on Tab
 *
 */
public class MainFragment extends BaseFragment {
    private static final String TAG = LogTags.tag(MainFragment.class);

    @BindString(R.string.app_name) String APP_NAME;
    @BindString(R.string.tab_favorites) String TAB_FAVORITES;
    @BindString(R.string.tab_myapps) String TAB_MY_APPS;
    @BindString(R.string.tab_alerts) String TAB_ALERTS;

    @Bind(R.id.viewpager) ViewPager viewPager;
    @Bind(R.id.tabs)      TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read only when y() returns true, and the link is handled only when a
        // "deeplink" key is present.
        if (y() && getArguments().containsKey("deeplink")) {
            handleDeepLink(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);

        AppBarLayout abl = (AppBarLayout) getActivity().findViewById(R.id.app_bar_toolbar);
        if (abl != null) {
            ViewCompat.setElevation(abl, 0);
        }

        // Tab order is Favorites, My Apps, Alerts, and the index used below depends on it. The
        // child fragment manager ties the pages to this fragment's lifecycle.
        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager())
                .addFragment(TAB_FAVORITES, new FavoritesFragment())
                .addFragment(TAB_MY_APPS, new MyAppsFragment())
                .addFragment(TAB_ALERTS, new AlertsFragment()));

        // The limit equals the page count, three here, so every tab page stays created while the
        // user switches tabs instead of being destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.my_schedule_page_margin));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_page_margin);
        // Index 1 is My Apps, so that tab is selected first.
        viewPager.setCurrentItem(1);
        // Must follow setAdapter, so that the tabs are created from the adapter already attached.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    /**
     * Pops every back stack entry first, so the graph replaces whatever screens were open. If
     * parseDeepLink returns null, nothing is shown, although the ack event is still logged. The
     * link's "q" value supplies the metric and the time-period graph type, "startTime" and
     * "endTime" supply the range, and "projectId" supplies the app. The app name and platform come
     * from the bundle itself and default to "".
     */
    void handleDeepLink(Bundle bundle) {
        Map<String, Object> logParams = new HashMap<String, Object>();
        logParams.put("ref_id", bundle.getString("ref_id", ""));
        FlurryAgent.logEvent("harker_push:ack");

        if (bundle.containsKey("deeplink")) {
            //clear the back stack
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // A null name combined with POP_BACK_STACK_INCLUSIVE pops all entries.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            Map<String, String> deepLinkParams = FlurryGcmListenerService.parseDeepLink(bundle.getString("deeplink"));
            if (deepLinkParams != null) {
                FavoriteInfo favoriteInfo = FavoriteInfo.deserialize(deepLinkParams.get("q"));
                String appPlatform = bundle.getString("appPlatform", "");
                String appName = bundle.getString("appName", "");
                String fromTime = deepLinkParams.get("startTime");
                String toTime = deepLinkParams.get("endTime");

                Bundle intentBundle = new Bundle();
                intentBundle.putString("SELECTED_APP_ID", deepLinkParams.get("projectId"));
                intentBundle.putString("SELECTED_APP_NAME", appName);
                intentBundle.putString("SELECTED_APP_PLATFORM", appPlatform);
                intentBundle.putString("SELECTED_APP_METRIC", favoriteInfo.getMetricsString());
                // The graph type is passed as the enum constant's name, so the reader must map it
                // back with the same enum.
                intentBundle.putString("argumentGraphType", favoriteInfo.getQueryTimePeriod().graphType.name());
                intentBundle.putString("argumentStartTime", fromTime);
                intentBundle.putString("argumentEndTime", toTime);

                GraphFragment graphFragment = new GraphFragment();
                graphFragment.setArguments(intentBundle);
                showFragment(graphFragment);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds before calling super, which nulls viewPager and tabLayout; after this point any
        // use of them hits null.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // set title text
        setToolbarTitle(APP_NAME);

        // no subtitle
        setToolbarSubtitle(null);

        // profile icon in the action bar
        setToolbarIcon(R.drawable.ic_actionbar_profile);
    }

    /**
     * Only Bundle payloads are handled. The "notification" sub-bundle supplies the Snackbar text
     * and "ref_id" supplies the notification id. When "showSnackbar" is true, the link opens only
     * when the user taps View; otherwise it opens immediately.
     */
    public void onEvent(BundleEvent<?> event) {
        if (event.payload instanceof Bundle) {
            // handle alert push notifications
            Bundle bundle = (Bundle) event.payload;
            Bundle notiBundle = bundle.getBundle("notification");
            String theBody = notiBundle.getString("body");
            String refId = bundle.getString("ref_id");
            if (bundle.getBoolean("showSnackbar", false)) {
                // ref_id is parsed as the notification id. "42" cancels notification 42, while a
                // missing or non-numeric value such as "abc" throws NumberFormatException and
                // leaves the id at 0.
                int id = 0;
                try {
                    id = Integer.parseInt(refId);
                } catch (NumberFormatException ignored) {
                }
                // Copied into a final local so that the lambda can capture it.
                final int notificationId = id;
                Snackbar.make(getActivity().findViewById(android.R.id.content).getRootView(), theBody, 0)
                        .setAction("View", v -> {
                            // dismiss the notification and open its target
                            ((NotificationManager) getActivity().getSystemService("notification")).cancel(notificationId);
                            handleDeepLink(bundle);
                        })
                        .show();
            } else {
                handleDeepLink(bundle);
            }
        }
    }
}
