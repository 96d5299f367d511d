/*
 * Robolectric UI tests that drive the custom-dashboard screens through clicks, typed dialog input
 * and synthesized touch gestures, then check what the stub servers store. Each test seeds data
 * through StubServers and signs in to the main screen. It moves from screen to screen with next,
 * open and the started intent, and polls with await until the stored resources or the lists catch
 * up. Assertions read the stored JSON:API attributes through attribute and resourceJson instead of
 * inspecting requests. The static helpers at the bottom advance the main looper, find views depth
 * first, and fake drags, swipes, menu picks and dialog answers.
 */
package com.yahoo.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.yahoo.flurry.Drive.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.flurry.activity.CreateFunnelActivity;
import com.yahoo.flurry.activity.DashboardSettingsActivity;
import com.yahoo.flurry.activity.IndividualDashboardSettingsActivity;
import com.yahoo.flurry.activity.MainActivity;
import com.yahoo.flurry.fragment.AllDashboardsSettingsFragment;
import com.yahoo.flurry.fragment.AppsFragment;
import com.yahoo.flurry.fragment.EditDashboardDialog;
import com.yahoo.flurry.fragment.EventsDialogFragment;
import com.yahoo.flurry.fragment.IndividualDashboardSettingFragment;
import com.yahoo.flurry.stubs.StubServers;
import com.yahoo.flurry.view.chart.MetricView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;


/** Chart actions on custom-dashboard charts, edit dashboards, create a funnel. */
@RunWith(RobolectricTestRunner.class)
public class EditDashboardsTest extends JobTest {

    /** A chart's add-to-dashboard button -> new dashboard typed in the list -> Save: report definition and widget on the server. */
    @Test
    public void addChartToNewDashboard() throws Exception {
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        // The first RecyclerView in the main container holds the chart cards, and its first child
        // is the chart being added.
        RecyclerView charts = first(main.findViewById(R.id.main_container), RecyclerView.class);
        MetricView chart = (MetricView) charts.getChildAt(0);
        chart.mFavoriteButton.performClick();
        assertTrue(next(main, DashboardSettingsActivity.class));
        DashboardSettingsActivity settings = open(DashboardSettingsActivity.class, started);
        RecyclerView list = settings.findViewById(R.id.dashboard_recycler);
        // Row 1 of the settings list holds the create control, and typeInDialog then names the new
        // dashboard.
        list.getChildAt(1).findViewById(R.id.dashboard_create).performClick();
        typeInDialog(settings, "Growth");
        // Creation runs asynchronously. Waiting for exactly one stored dashboard makes get(0)
        // below that new dashboard.
        await(() -> StubServers.resourceIds("reportDashboard").size() == 1);
        String dashboard = StubServers.resourceIds("reportDashboard").get(0);
        assertEquals("Growth", attribute("reportDashboard", dashboard, "name"));
        // The new dashboard appears as a third row, at index 2, and comes preselected, so Save
        // adds the chart to it without another tap.
        await(() -> list.getChildCount() == 3);
        assertEquals("Growth", text(list.getChildAt(2), R.id.dashboard_name));
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.multi_select_in_dashboard_intent)).isChecked());

        shadowOf(settings).clickMenuItem(1); // Save
        await(() -> StubServers.resourceIds("dashboardWidget").size() == 1);
        String widget = StubServers.resourceJson("dashboardWidget", StubServers.resourceIds("dashboardWidget").get(0));
        // Saving is the only thing that created a report definition, so the single stored one is
        // the chart that was just added.
        String report = StubServers.resourceIds("reportDefinition").get(0);
        // The widget JSON must carry both ids as relationship ids. The widget JSON is the failure
        // message, so a failing run shows what was stored.
        assertTrue(widget, widget.contains("\"id\":\"" + report + "\"") && widget.contains("\"id\":\"" + dashboard + "\""));
        // the question after saving: go to the dashboard -> the main screen shows it
        answerYes();
        // Robolectric does not deliver activity results by itself, so the settings screen's result
        // is passed back to main by hand under the same started intent.
        shadowOf(main).receiveResult(started, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        idle(100);
        assertEquals("Growth", main.getTitle().toString());
    }

    /** Manage dashboards -> one dashboard's screen: rename it, drag a chart to the top and save, swipe a chart away; swipe the dashboard away. */
    @Test
    public void editDashboardRenamesReordersRemovesAndDeletes() throws Exception {
        // Seeds one dashboard with three widgets. The test relies on widgets listing them in seed
        // order, so index 0 is Alpha, 1 is Beta and 2 is Gamma.
        String ops = StubServers.seedDashboard(company, "Ops", "Alpha", "Beta", "Gamma");
        List<String> widgets = StubServers.resourceIds("dashboardWidget");
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        main.findViewById(R.id.action_dashboard).performClick();
        idle(100);
        shadowOf(main).clickMenuItem(R.id.action_edit_dashboards);
        assertTrue(next(main, DashboardSettingsActivity.class));
        DashboardSettingsActivity settings = open(DashboardSettingsActivity.class, started);
        RecyclerView list = settings.findViewById(R.id.dashboard_recycler);
        // Row 1 here is the seeded dashboard, and clicking it opens its own settings screen.
        list.getChildAt(1).performClick();
        assertTrue(next(settings, IndividualDashboardSettingsActivity.class));
        IndividualDashboardSettingsActivity edit = open(IndividualDashboardSettingsActivity.class, started);
        RecyclerView rows = edit.findViewById(R.id.dashboard_custom_setting_recycler_view);
        // Four rows: a name row at index 0, then the three widgets at indexes 1 to 3.
        await(() -> rows.getChildCount() == 4);
        assertEquals("Gamma", text(rows.getChildAt(3), R.id.dashboard_custom_setting_widgets_name));

        rows.getChildAt(0).findViewById(R.id.dashboard_custom_setting_name).performClick();
        typeInDialog(edit, "Ops daily");
        await(() -> "Ops daily".equals(attribute("reportDashboard", ops, "name")));

        // Drags Gamma's handle from row 3 onto row 1. After saving, Gamma is stored with rank "1"
        // and Alpha with rank "2".
        drag(rows, rows.getChildAt(3).findViewById(R.id.dashboard_custom_setting_widgets_drag_icon), rows.getChildAt(1));
        assertEquals("Gamma", text(rows.getChildAt(1), R.id.dashboard_custom_setting_widgets_name));
        shadowOf(edit).clickMenuItem(IndividualDashboardSettingFragment.COMPANION.getSaveMenuId());
        await(() -> "1".equals(attribute("dashboardWidget", widgets.get(2), "rank")));
        assertEquals("2", attribute("dashboardWidget", widgets.get(0), "rank"));

        // After the reorder the rows read Gamma, Alpha, Beta, so row 3 is Beta, which is
        // widgets.get(1).
        swipeLeft(rows, rows.getChildAt(3)); // Beta
        // The deletion only reaches the server once the undo window has passed, which is why the
        // clock is advanced before awaiting.
        idle(5000); // the snackbar's undo times out
        await(() -> "Deleted".equals(attribute("dashboardWidget", widgets.get(1), "status")));
        assertEquals(3, rows.getChildCount());

        edit.onBackPressed();
        // Hands the edit screen's result to the settings screen, whose list then shows the new
        // name.
        shadowOf(settings).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle(100);
        assertEquals("Ops daily", text(list.getChildAt(1), R.id.dashboard_name));
        // Swiping the dashboard away deletes it, leaving a single row in the list.
        swipeLeft(list, list.getChildAt(1));
        idle(5000);
        await(() -> "Deleted".equals(attribute("reportDashboard", ops, "status")));
        assertEquals(1, list.getChildCount());
    }

    /** Create funnel -> pick the app, two events as steps -> add it to a dashboard: funnel report definition and widget on the server; the chart renamed there. */
    @Test
    public void createFunnelAddsItToDashboard() throws Exception {
        String ops = StubServers.seedDashboard(company, "Ops");
        // Seeds App Open about an hour back and Purchase one minute after it.
        long hour = System.currentTimeMillis() - 3600_000L;
        StubServers.seedEvent(shop, "App Open", hour, 5, "country", "US");
        StubServers.seedEvent(shop, "Purchase", hour + 60_000L, 2, "country", "US");
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        android.view.View tab = main.findViewById(R.id.action_dashboard);
        tab.performClick();
        idle(100);
        tab.performClick(); // again: the dashboards to choose from, and "Create Funnel"
        idle(100);
        // sheet finds the dashboard selection dialog, and its first RecyclerView lists the
        // choices.
        RecyclerView choices = first(sheet(main).getDialog().getWindow().getDecorView(), RecyclerView.class);
        row(choices, "Create Funnel").performClick();
        assertTrue(next(main, CreateFunnelActivity.class));
        // Saved here because started is replaced by the next screen's intent. It is needed to
        // return the funnel screen's result to main at the end.
        android.content.Intent funnel = started;
        CreateFunnelActivity create = open(CreateFunnelActivity.class, funnel);
        create.findViewById(R.id.app_selection_view).performClick();
        idle(100);
        AppsFragment apps = (AppsFragment) create.getSupportFragmentManager().findFragmentByTag("AppsFragment");
        RecyclerView appList = apps.getDialog().findViewById(R.id.recyclerView);
        // Picks the first app so that its events can be chosen as steps.
        appList.getChildAt(0).performClick();
        idle(100);
        RecyclerView steps = create.findViewById(R.id.funnels_list);
        for (String name : new String[] {"App Open", "Purchase"}) {
            // Each pass clicks the event field of the last step row, relying on the list ending
            // with the step still to fill. This puts App Open in step 1 and Purchase in step 2.
            steps.getChildAt(steps.getChildCount() - 1).findViewById(R.id.event_name).performClick();
            idle(100);
            EventsDialogFragment events = (EventsDialogFragment) create.getSupportFragmentManager().findFragmentByTag("EventsFragment");
            RecyclerView eventList = events.getDialog().findViewById(R.id.recyclerView);
            // The event list loads asynchronously, so the row is awaited before it is clicked.
            await(() -> row(eventList, name) != null);
            row(eventList, name).performClick();
            // The first ImageButton in the dialog's toolbar closes it.
            first(events.mToolbar, android.widget.ImageButton.class).performClick(); // close
            idle(100);
        }
        assertEquals("Step 2: Purchase", text(steps.getChildAt(1), R.id.event_name));
        create.findViewById(R.id.create_funnel_report).performClick();
        assertTrue(next(create, DashboardSettingsActivity.class));
        DashboardSettingsActivity settings = open(DashboardSettingsActivity.class, started);
        RecyclerView list = settings.findViewById(R.id.dashboard_recycler);
        // In this list the seeded dashboard is row 2.
        list.getChildAt(2).performClick(); // Ops
        shadowOf(settings).clickMenuItem(1); // Save
        await(() -> StubServers.resourceIds("dashboardWidget").size() == 1);
        String report = StubServers.resourceIds("reportDefinition").get(0);
        String json = StubServers.resourceJson("reportDefinition", report);
        // The stored report must have the funnel type and both step events.
        assertTrue(json, json.contains("funnelReportDefinition") && json.contains("App Open") && json.contains("Purchase"));
        String widget = StubServers.resourceJson("dashboardWidget", StubServers.resourceIds("dashboardWidget").get(0));
        assertTrue(widget, widget.contains("\"id\":\"" + report + "\"") && widget.contains("\"id\":\"" + ops + "\""));
        // go to the dashboard: back through the funnel screen to the main screen, which shows it
        answerYes();
        // Results travel back by hand, first from settings to the funnel screen, which then
        // finishes. Its own result then goes to main under the saved funnel intent.
        shadowOf(create).receiveResult(started, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(create.isFinishing());
        shadowOf(main).receiveResult(funnel, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        idle(100);
        assertEquals("Ops", main.getTitle().toString());
        // the funnel chart renamed on the dashboard: the server keeps the new name
        RecyclerView charts = first(main.findViewById(R.id.main_container), RecyclerView.class);
        // The rename is only tried once the single chart is shown and its more-button is enabled.
        await(() -> charts.getChildCount() == 1 && ((MetricView) charts.getChildAt(0)).mMoreButton.isEnabled());
        more(main, (MetricView) charts.getChildAt(0), "Rename Favorite");
        typeInDialog(main, "Checkout funnel");
        await(() -> "Checkout funnel".equals(attribute("reportDefinition", report, "name")));
    }

    /** On a custom dashboard's chart: rename, chart type, breakout, share, remove from the dashboard. */
    @Test
    public void customChartActionsReachTheServer() throws Exception {
        StubServers.seedDashboard(company, "Ops", "Alpha", "Beta");
        // These ids are taken after seeding, in seed order, so index 0 is the Alpha report and its
        // widget.
        List<String> reports = StubServers.resourceIds("reportDefinition");
        List<String> widgets = StubServers.resourceIds("dashboardWidget");
        StubServers.seedEvent(shop, "App Open", System.currentTimeMillis() - 86_400_000L, 4, "country", "US");
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        main.findViewById(R.id.action_dashboard).performClick();
        idle(100);
        RecyclerView charts = first(main.findViewById(R.id.main_container), RecyclerView.class);
        // The adapter's item count is checked, not the child count, since the children are only
        // the cards laid out on screen.
        await(() -> charts.getAdapter().getItemCount() == 2 && ((MetricView) charts.getChildAt(0)).mMoreButton.isEnabled());
        // the card on screen (a change binds the chart anew, maybe into another card)
        java.util.function.Supplier<MetricView> alpha = () -> (MetricView) charts.getChildAt(0);
        // Each use calls alpha.get() again, so every step acts on whichever card holds the chart
        // at that moment.
        assertEquals("Alpha", alpha.get().mTitleText.getText().toString());

        more(main, alpha.get(), "Rename Favorite");
        typeInDialog(main, "Alpha daily");
        await(() -> "Alpha daily".equals(attribute("reportDefinition", reports.get(0), "name")));
        assertEquals("Alpha daily", alpha.get().mTitleText.getText().toString());

        alpha.get().mChartTypeButton.performClick();
        clickPopup("BAR");
        // Choosing "BAR" in the popup is stored as the chart type "Bar".
        await(() -> StubServers.resourceJson("reportDefinition", reports.get(0)).contains("\"chartType\":\"Bar\""));

        more(main, alpha.get(), "Breakouts");
        androidx.fragment.app.DialogFragment breakouts = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("chart_breakout");
        row(first(breakouts.getDialog().getWindow().getDecorView(), RecyclerView.class), "Country").performClick();
        idle(100);
        // A Country breakout ends up in the stored report definition as a "country" entry.
        await(() -> StubServers.resourceJson("reportDefinition", reports.get(0)).contains("\"country\""));

        alpha.get().mShareButton.performClick();
        idle(100);
        // Sharing starts a chooser whose wrapped intent has the chart's current title as its
        // subject.
        android.content.Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Alpha daily", ((android.content.Intent) share.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getStringExtra(android.content.Intent.EXTRA_SUBJECT));

        // Removing asks for confirmation, then marks the widget Deleted and drops the chart from
        // the adapter.
        more(main, alpha.get(), "Remove from Dash");
        answerYes();
        await(() -> "Deleted".equals(attribute("dashboardWidget", widgets.get(0), "status")));
        await(() -> charts.getAdapter().getItemCount() == 1);
    }

    /** An attribute of a resource the server keeps, as text (null if absent). */
    static String attribute(String type, String id, String name) {
        com.google.gson.JsonElement value = com.google.gson.JsonParser.parseString(StubServers.resourceJson(type, id))
                .getAsJsonObject().getAsJsonObject("attributes").get(name);
        return value == null ? null : value.getAsString();
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every task that falls due in
     * that time.
     */
    static void idle(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger on the handle moved over the target row, then lifted. */
    static void drag(RecyclerView list, android.view.View handle, android.view.View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        handle.getLocationInWindow(at);
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        float to = target.getTop() + target.getHeight() / 4f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10, 0));
            idle(20);
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 240, android.view.MotionEvent.ACTION_UP, x, to, 0));
        idle(1000);
    }

    /** A quick swipe of the row to the left edge. */
    static void swipeLeft(RecyclerView list, android.view.View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        // The swipe starts at 90% of the row's width and at its vertical centre, then moves x to 0
        // in ten 10 ms steps. For example, a row 1000 wide goes 900, 810, 720 and so on down to 0.
        float x = row.getWidth() * 0.9f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10, android.view.MotionEvent.ACTION_MOVE, x - x * i / 10, y, 0));
            idle(10);
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 110, android.view.MotionEvent.ACTION_UP, 0, y, 0));
        // Gives the swipe-out animation and its callbacks time to finish.
        idle(1000);
    }

    /** The main screen's dashboard selection sheet. */
    static androidx.fragment.app.DialogFragment sheet(MainActivity main) {
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.yahoo.flurry.fragment.DashboardSelectionFragment) {
                return (androidx.fragment.app.DialogFragment) fragment;
            }
        }
        return null;
    }

    /** The row of the list showing that text. */
    static android.view.View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = first(list.getChildAt(i), TextView.class);
            if (name != null && text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The chart's more-button, then the option with that title. */
    static void more(MainActivity main, MetricView chart, String option) {
        chart.mMoreButton.performClick();
        idle(100);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("chart_more");
        row(first(sheet.getDialog().getWindow().getDecorView(), RecyclerView.class), option).performClick();
        idle(100);
    }

    /** The item with that title of the popup menu shown last. */
    static void clickPopup(String title) {
        // Calls the popup's item-click listener directly with the item whose title matches,
        // without touching any view.
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (title.equals(popup.getMenu().getItem(i).getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
        idle(100);
    }

    /** Presses the positive button of the alert dialog shown last. */
    static void answerYes() throws InterruptedException {
        // Waits until the most recent dialog is an AlertDialog that is showing before pressing its
        // positive button.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Types the text into the shown text-input dialog and presses its positive button. */
    static void typeInDialog(androidx.fragment.app.FragmentActivity activity, String text) {
        // Runs pending main-thread work first, so the dialog fragment is committed and its dialog
        // exists. The idle after the click runs the work the click posts.
        ShadowLooper.idleMainLooper();
        // The dialog is found under the shared text-input tag from AllDashboardsSettingsFragment,
        // and the text goes into its first EditText.
        EditDashboardDialog dialog = (EditDashboardDialog) activity.getSupportFragmentManager().findFragmentByTag(AllDashboardsSettingsFragment.Companion.getTextInputFragmentTag());
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        first(alert.getWindow().getDecorView(), EditText.class).setText(text);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view of that type in the tree (depth first). */
    static <T extends android.view.View> T first(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
