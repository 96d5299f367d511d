/*
 * Runs the dashboard screens end to end under Robolectric: each test signs in through Drive's
 * launcher flow, taps the tabs, sheets and filter bar of MainActivity, and checks the totals and
 * rows shown for the records seeded in start(). A tap that opens a screen is checked with
 * Drive.next, which consumes the next started intent and stores it in Drive.started, so a
 * following open(...) builds that activity from it. Results appear some time after a tap, so
 * checks wait through await, awaitText or settle, which run the main looper until the expected
 * view state shows. The static helpers find dialogs by fragment tag, force a list layout so its
 * rows exist, and click views by their label.
 */
package com.yahoo.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.yahoo.flurry.Drive.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.flurry.activity.CreateFunnelActivity;
import com.yahoo.flurry.activity.DashboardSettingsActivity;
import com.yahoo.flurry.activity.MainActivity;
import com.yahoo.flurry.activity.MetricDetailActivity;
import com.yahoo.flurry.activity.MetricsActivity;
import com.yahoo.flurry.fragment.CustomEmptyFragment;
import com.yahoo.flurry.fragment.ProfileFragment;
import com.yahoo.flurry.stubs.StubServers;
import com.yahoo.flurry.view.chart.MetricView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;


/**
 * Dashboard jobs from the launcher against the stand-in servers: main dashboard (tabs, dashboard selection),
 * chart detail, drill-down from the event summary, date range / filters / breakout / apps from the filter
 * bar, app config and language list.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends JobTest {
    /**
     * Millisecond units for the seed timestamps: HOUR is 3,600,000 and DAY is 86,400,000, so now -
     * 10 * DAY lies outside a seven-day range but inside a fourteen-day one.
     */
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    /** Acme Shop: 4 sessions (US) 10 minutes ago, 6 (GB) a day ago, 10 (GB) ten days ago; Purchase 3 (US) + 2 (GB), App Open 7 (US). */
    @Before
    public void start() {
        // A second project gives the filter bar's app chooser another entry; it gets no records,
        // and the last step of filterBarChoicesChangeTheDashboardsRequests relies on that for its
        // empty-data message.
        StubServers.seedProject(company, "Beta Blog", "iPhone");
        // One reading of the clock anchors every seed, so their ages relative to each other are
        // exact: ten minutes, one day and ten days back.
        long now = System.currentTimeMillis();
        StubServers.seedRecord(shop, null, now - 600_000L, Map.of("sessions", 4), Map.of("country", "US"));
        StubServers.seedRecord(shop, null, now - DAY, Map.of("sessions", 6), Map.of("country", "GB"));
        StubServers.seedRecord(shop, null, now - 10 * DAY, Map.of("sessions", 10), Map.of("country", "GB"));
        // The event counts add into the totals the tests expect: in the last hours 4 + 3 = 7,
        // within seven days 4 + 6 + 3 + 2 + 7 = 22, within fourteen 22 + 10 = 32, and for US alone
        // 4 + 3 + 7 = 14.
        StubServers.seedEvent(shop, "Purchase", now - 600_000L, 3, "country", "US");
        StubServers.seedEvent(shop, "Purchase", now - DAY, 2, "country", "GB");
        StubServers.seedEvent(shop, "App Open", now - DAY, 7, "country", "US");
    }

    /** The tabs show their dashboards' metrics; tapping a tab again chooses among its dashboards (or creates a funnel); the custom tab edits its dashboards. */
    @Test
    public void tabsShowTheirDashboardsAndTheSelectionSwitchesThem() throws Exception {
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        // Realtime / Usage: the sessions of the last hours (every record counts for any metric it doesn't name)
        awaitText(main, R.id.total, "7");
        assertEquals("Usage", main.getTitle().toString());
        // Tapping another tab switches to its default dashboard; 22 takes in every seed within
        // seven days, 4 + 6 + 3 + 2 + 7, while the ten-day-old 10 stays out.
        main.findViewById(R.id.action_analytics).performClick();
        awaitText(main, R.id.total, "22");
        assertEquals("Company Activity", main.getTitle().toString());

        // A second tap on the tab already selected opens the dashboard_selection sheet instead of
        // switching; its third row is Event Summary.
        main.findViewById(R.id.action_analytics).performClick();
        RecyclerView sheet = sheet(main, "dashboard_selection");
        assertEquals("Event Summary", text(row(sheet, 2), R.id.title));
        row(sheet, 2).performClick();
        // settle rather than await: the title changes with the selection, but the event rows load
        // later, hence the separate wait for two items.
        settle();
        assertEquals("Event Summary", main.getTitle().toString());
        RecyclerView events = main.findViewById(R.id.list);
        await(() -> events.getAdapter().getItemCount() == 2);
        assertEquals("Purchase", text(row(events, 0), R.id.name));
        // Each event's value sums its seeded counts over the range: Purchase 3 + 2 = 5, App Open
        // 7.
        assertEquals("5", text(row(events, 0), R.id.value));
        assertEquals("App Open", text(row(events, 1), R.id.name));
        assertEquals("7", text(row(events, 1), R.id.value));

        // The Me tab and the dashboard tab replace the fragment in main_container; with no custom
        // dashboard seeded, the dashboard tab shows CustomEmptyFragment.
        main.findViewById(R.id.action_me).performClick();
        assertTrue(container(main) instanceof ProfileFragment);
        main.findViewById(R.id.action_dashboard).performClick();
        assertTrue(container(main) instanceof CustomEmptyFragment);
        // The edit-dashboards menu item starts DashboardSettingsActivity; next consumes that
        // intent, so the check after the following tap sees only later starts.
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.action_edit_dashboards);
        assertTrue(next(main, DashboardSettingsActivity.class));
        // Tapping the dashboard tab again opens its selection sheet, whose first row creates a
        // funnel.
        main.findViewById(R.id.action_dashboard).performClick();
        RecyclerView custom = sheet(main, "dashboard_selection");
        assertEquals("Create Funnel", text(row(custom, 0), R.id.title));
        row(custom, 0).performClick();
        assertTrue(next(main, CreateFunnelActivity.class));
    }

    /** A chart's expand button opens the metric's detail. */
    @Test
    public void expandingAChartOpensItsDetail() throws Exception {
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        awaitText(main, R.id.total, "7");
        // action_detail belongs to the chart on the Usage dashboard; the detail screen is built
        // from the intent next stored and shows the same total 7 for the Sessions metric.
        main.findViewById(R.id.action_detail).performClick();
        assertTrue(next(main, MetricDetailActivity.class));
        Activity detail = open(MetricDetailActivity.class, started);
        awaitText(detail, R.id.total, "7");
        assertEquals("Sessions", text(detail.findViewById(R.id.metric_detail_fragment), R.id.title));
    }

    /** An event summary row opens that event's metrics. */
    @Test
    public void eventSummaryRowDrillsDownToTheEvent() throws Exception {
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        // Two taps: the first switches to the analytics tab, the second opens its selection sheet,
        // where row 2 is Event Summary.
        main.findViewById(R.id.action_analytics).performClick();
        main.findViewById(R.id.action_analytics).performClick();
        row(sheet(main, "dashboard_selection"), 2).performClick();
        RecyclerView events = main.findViewById(R.id.list);
        await(() -> events.getAdapter().getItemCount() == 2);
        // Row 0 is Purchase, as the first test asserts; the drill-down's title and its total 5
        // come from that event's seeds, 3 + 2.
        row(events, 0).performClick();
        assertTrue(next(main, MetricsActivity.class));
        MetricsActivity drill = open(MetricsActivity.class, started);
        assertEquals("Purchase", drill.getTitle().toString());
        awaitText(drill, R.id.total, "5");
        assertEquals("Occurrences", text(drill.getWindow().getDecorView(), R.id.title));
        // the event's distribution chart (no total of its own) is drawn too
        RecyclerView charts = drill.findViewById(R.id.dash_recycler_view);
        // row forces a layout, so the second card exists even if it was never drawn; this chart
        // has no total to await, so the wait ends once its chart has data.
        await(() -> ((MetricView) row(charts, 1)).getChart().getData() != null);
        assertEquals("Occurrences Per Session", ((MetricView) row(charts, 1)).mTitleText.getText().toString());
    }

    /** On App Activity the date range, a country filter, a breakout and the app chosen from the filter bar change what is asked. */
    @Test
    public void filterBarChoicesChangeTheDashboardsRequests() throws Exception {
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        main.findViewById(R.id.action_analytics).performClick();
        main.findViewById(R.id.action_analytics).performClick();
        // Row 1 of the sheet is App Activity, whose total starts at the seven-day 22.
        row(sheet(main, "dashboard_selection"), 1).performClick();
        assertEquals("App Activity", main.getTitle().toString());
        awaitText(main, R.id.total, "22");

        // date range: the last 14 days (not the default 7) take in the sessions of ten days ago; the bar shows the range
        String sevenDays = main.mFilterBar.mSelectedDateText.getText().toString();
        main.mFilterBar.mSelectedDateText.performClick();
        // The picker is a DialogFragment tagged DatePickerFragment; the range is chosen and the
        // dialog closed before waiting for the new total, 22 + 10 = 32.
        View dates = dialog(main, "DatePickerFragment").getDialog().getWindow().getDecorView();
        clickText(dates, "Last 14 days");
        close(dates);
        awaitText(main, R.id.total, "32");
        String fourteenDays = main.mFilterBar.mSelectedDateText.getText().toString();
        assertFalse(sevenDays.isEmpty() || fourteenDays.isEmpty() || sevenDays.equals(fourteenDays));

        // breakout by country: the charts are asked per country
        main.mFilterBar.mBreakoutsImageButton.performClick();
        // Choosing Country as the breakout shows the more-filter badge on the bar and a badge on
        // each chart's more button.
        clickText(dialog(main, "Breakout").getDialog().getWindow().getDecorView(), "Country");
        assertEquals(View.VISIBLE, main.mFilterBar.mMoreFilterBadgeView.getVisibility());
        RecyclerView charts = main.findViewById(R.id.dash_recycler_view);
        // One wait covers all three conditions, since the badge and the data arrive separately;
        // two data sets, one per seeded country.
        await(() -> {
            MetricView chart = (MetricView) row(charts, 0);
            return chart.mMoreButtonBadge.getVisibility() == View.VISIBLE && chart.getChart().getData() != null
                    && chart.getChart().getData().getDataSetCount() == 2;
        });
        com.github.mikephil.charting.data.BarData sets = ((MetricView) row(charts, 0)).getChart().getData();
        // Labels are compared as a set, so the order of the two countries in the chart does not
        // matter.
        assertEquals(java.util.Set.of("US", "GB"), java.util.Set.of(sets.getDataSetByIndex(0).getLabel(), sets.getDataSetByIndex(1).getLabel()));

        // filter: Country -> US only
        main.mFilterBar.mFilterImageButton.performClick();
        // The filter dialog opens a nested Country dialog; both close through their toolbars, the
        // inner one first.
        View filters = dialog(main, "FilterFragment").getDialog().getWindow().getDecorView();
        clickText(filters, "Country");
        View countries = dialog(main, "Country").getDialog().getWindow().getDecorView();
        clickText(countries, "US");
        close(countries);
        close(filters);
        // Filtering to US keeps 4 + 3 + 7 = 14 within the fourteen-day range, and the bar's badge
        // counts one active filter.
        awaitText(main, R.id.total, "14");
        assertEquals("1", main.mFilterBar.mFilterBadgeText.getText().toString());

        // another app: Beta Blog has no data
        main.mFilterBar.mAppClickableView.performClick();
        // Switching to the second seeded project, which has no records, updates the app label and
        // shows the empty_data message in place of a total.
        clickText(dialog(main, "AppsFragment").getDialog().getWindow().getDecorView(), "Beta Blog");
        assertEquals("Beta Blog", main.mFilterBar.mSelectedAppText.getText().toString());
        awaitText(main, R.id.message, main.getString(R.string.empty_data));
    }

    /** The main screen downloads the app config's language list; the language filter offers it. */
    @Test
    public void languageListIsDownloadedForTheLanguageFilter() throws Exception {
        // Seeded before sign-in, since the main screen downloads the language list as it starts.
        StubServers.seedLanguage(42, "Klingon");
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        main.findViewById(R.id.action_analytics).performClick();
        main.findViewById(R.id.action_analytics).performClick();
        row(sheet(main, "dashboard_selection"), 1).performClick();
        main.mFilterBar.mFilterImageButton.performClick();
        clickText(dialog(main, "FilterFragment").getDialog().getWindow().getDecorView(), "Language");
        View languages = dialog(main, "Language").getDialog().getWindow().getDecorView();
        // settle inside the condition gives the looper more turns per poll while the list arrives;
        // French is expected alongside the seeded entry.
        await(() -> { settle(); return !find(languages, "Klingon").isEmpty(); });
        assertTrue(!find(languages, "French").isEmpty());
    }

    /** The close (navigation) button of the dialog's toolbar. */
    static void close(View dialog) {
        androidx.appcompat.widget.Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        // Takes the first ImageButton among the toolbar's direct children as the navigation
        // button; settle lets the dismissal and what follows from it run before returning.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        // Reached only when no direct child of the toolbar is an ImageButton.
        throw new AssertionError("no close button");
    }

    /**
     * The fragment currently in the main screen's container, used to tell which tab is shown; null
     * if there is none.
     */
    static Fragment container(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Runs settle first so that a dialog shown just before has been committed, then looks it up by
     * fragment tag; null if no fragment has that tag.
     */
    static DialogFragment dialog(androidx.fragment.app.FragmentActivity activity, String tag) {
        settle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static RecyclerView sheet(androidx.fragment.app.FragmentActivity activity, String tag) {
        // The sheet's list, found inside the shown dialog by its recyclerView id.
        return dialog(activity, tag).getDialog().findViewById(R.id.recyclerView);
    }

    /**
     * Returns the row view bound at an adapter position. A list may not have laid out yet under
     * Robolectric, so with no view holder it is measured at exactly 1080 wide and at most 4000
     * high, then laid out; a position that does not fit that height still has no holder and throws
     * a NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Text of the descendant with that id, or null when root has no such view, so callers can
     * compare before the view exists.
     */
    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Polls through Drive.await, up to 500 rounds of looper idling and 20 ms sleeps, until the
     * view's text equals expected; on time-out the AssertionError is replaced by one that names
     * the text actually shown.
     */
    static void awaitText(Activity activity, int id, String expected) throws InterruptedException {
        try {
            await(() -> expected.equals(text(activity.getWindow().getDecorView(), id)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " but was " + text(activity.getWindow().getDecorView(), id));
        }
    }

    /**
     * Every view under root whose text contains label, as Android's findViewsWithText matches it;
     * an empty list if none.
     */
    static java.util.ArrayList<View> find(View root, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /**
     * Clicks the first view showing label. Text views in list rows often have no listener of their
     * own, so it climbs to the nearest ancestor that has one; if none has, the topmost view is
     * clicked.
     */
    static void clickText(View root, String label) {
        java.util.ArrayList<View> found = find(root, label);
        assertTrue("no " + label, !found.isEmpty());
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /**
     * Runs the main looper 30 times with 20 ms of real sleep between, about 600 ms, so that work
     * posting back to the main thread has time to land; unlike await it checks no condition.
     */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
