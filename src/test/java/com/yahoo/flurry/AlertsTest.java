/*
 * Drives the alert features end to end under Robolectric. Each test signs in through signInToMain,
 * moves through screens by clicking views and idling the main looper, and checks both the UI and
 * the JSON that StubServers keeps per resource. openAlerts, openForm, pick, type and save follow a
 * user's path: Profile tab, alerts screen, form activity, picker dialogs, save menu. openForm
 * stores the started intent and the form activity in static fields that type and save rely on, so
 * it must run for each form before them. The push tests call the messaging service directly and
 * follow the intents it leaves behind.
 */
package com.yahoo.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.yahoo.flurry.Drive.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.firebase.messaging.RemoteMessage;
import com.yahoo.flurry.account.AccountManager;
import com.yahoo.flurry.activity.AlertsActivity;
import com.yahoo.flurry.activity.CreateAlertActivity;
import com.yahoo.flurry.activity.LauncherActivity;
import com.yahoo.flurry.activity.MainActivity;
import com.yahoo.flurry.fragment.AlertsFragment;
import com.yahoo.flurry.fragment.CreateAlertFragmentV2;
import com.yahoo.flurry.fragment.ProfileFragment;
import com.yahoo.flurry.messaging.FlappyMessagingService;
import com.yahoo.flurry.messaging.HarkerRegistrationService;
import com.yahoo.flurry.model.alert.Alert;
import com.yahoo.flurry.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;


/**
 * Alert jobs from the launcher against the stand-in servers: view/manage alerts (Profile tab -> alerts list,
 * toggle, swipe-delete with undo), create/edit an alert, an alert push opens its metric, push token and
 * device registration.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest extends JobTest {
    /** The alert form screen last opened, and the intent that opened it (for its result). */
    private static CreateAlertActivity formScreen;
    /**
     * Kept so save can hand the result back to the alerts screen for the same request.
     */
    private static Intent request;

    /** Profile tab -> alerts row -> the company's alerts; toggle one off; swipe one away and undo; swipe it away for good. */
    @Test
    public void alertsAreListedToggledAndDeleted() throws Exception {
        // Two alerts for shop. The list then shows a project header row at 0, followed by both
        // alerts in seeding order: 3 rows in all.
        String drop = StubServers.seedAlert("ann@acme.test", shop, "Sessions drop", "SESSIONS", "ABSOLUTE_VALUE", "PERCENT_CHANGE", 20, "DAY");
        String buys = StubServers.seedAlert("ann@acme.test", shop, "New users up", "NEW_USERS", "PREVIOUS_PERIOD", "ABSOLUTE_CHANGE", 50, "WEEK");
        AlertsFragment list = openAlerts(signInToMain("ann@acme.test", "secret-1"));
        RecyclerView rows = list.mRecyclerView;
        await(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("Acme Shop", text(rows, 0, R.id.project_name));
        assertEquals("Sessions drop", text(rows, 1, R.id.title));
        assertEquals("New users up", text(rows, 2, R.id.title));

        // Toggling row 1 switches off drop, the first seeded alert. The server copy must then show
        // enabled false.
        row(rows, 1).findViewById(R.id.alert_enabled_switch).performClick();
        await(() -> StubServers.resourceJson("harkerNotification", drop).contains("\"enabled\":false"));

        // The swipe callback is reached through the field helper and called directly, so no touch
        // gesture is needed.
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) field(ItemTouchHelper.class, field(AlertsFragment.class, list, "itemTouchHelper"), "mCallback");
        swipe.onSwiped(holder(rows, 2), ItemTouchHelper.LEFT);
        // Idling lets the removal reach the adapter: 3 rows become 2 at once. The snackbar's undo
        // then brings the row back, with hidden still false on the server.
        ShadowLooper.idleMainLooper();
        assertEquals(2, rows.getAdapter().getItemCount());
        list.requireActivity().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        await(() -> rows.getAdapter().getItemCount() == 3);
        assertTrue(StubServers.resourceJson("harkerNotification", buys).contains("\"hidden\":false"));

        swipe.onSwiped(holder(rows, 2), ItemTouchHelper.LEFT);
        // This time there is no undo. After 5 seconds of looper time the server marks the alert
        // hidden, the list stays at 2, and the other alert is untouched.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        await(() -> StubServers.resourceJson("harkerNotification", buys).contains("\"hidden\":true"));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertFalse(StubServers.resourceJson("harkerNotification", drop).contains("\"hidden\":true"));
    }

    /** FAB -> new alert (app, metric, evaluation, comparison, interval, name, threshold) saved on the server and listed; then edited. */
    @Test
    public void alertIsCreatedAndEdited() throws Exception {
        AlertsFragment list = openAlerts(signInToMain("ann@acme.test", "secret-1"));
        AlertsActivity screen = (AlertsActivity) list.requireActivity();
        // The add button opens CreateAlertActivity for a result, which openForm follows.
        screen.mAddButton.performClick();
        CreateAlertFragmentV2 form = openForm(screen);
        pick(form, form.mAppSelector, "Acme Shop");
        pick(form, form.mMetricSelector, "Sessions");
        pick(form, form.mEvaluationTypeSelector, "Value in the period");
        pick(form, form.mComparisonTypeSelector, "Percent change");
        pick(form, form.mIntervalSelector, "Daily");
        type(form.mAlertNameEditText, "Few sessions");
        type(form.mThresholdEditText, "25");
        // save returns the alert the form sent back. Its id and condition id locate the server
        // copies.
        Alert created = save(screen);
        assertTrue(StubServers.resourceJson("harkerNotification", created.getId()).contains("\"name\":\"Few sessions\""));
        String condition = StubServers.resourceJson("harkerNotificationCondition", created.getCondition().getId());
        // Passing condition as the message prints the server JSON when a field does not match. The
        // threshold 25 is stored as 25.0.
        assertTrue(condition, condition.contains("\"metricType\":\"SESSIONS\"") && condition.contains("\"comparisonThreshold\":25.0")
                && condition.contains("\"comparisonType\":\"PERCENT_CHANGE\"") && condition.contains("\"intervalType\":\"DAY\""));
        RecyclerView rows = list.mRecyclerView;
        // The header row plus the new alert.
        await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("Few sessions", text(rows, 1, R.id.title));

        // Tapping the row opens the form again, prefilled. Saving keeps the same id, so the edit
        // updates the alert rather than adding one.
        row(rows, 1).performClick();
        form = openForm(screen);
        assertEquals("Few sessions", form.mAlertNameEditText.getText().toString());
        type(form.mThresholdEditText, "40");
        Alert edited = save(screen);
        assertEquals(created.getId(), edited.getId());
        assertTrue(StubServers.resourceJson("harkerNotificationCondition", created.getCondition().getId()).contains("\"comparisonThreshold\":40.0"));
    }

    /** An event metric: the alert watches an event picked from the app's events; editing shows that event again. */
    @Test
    public void eventAlertKeepsItsEvent() throws Exception {
        // Two events an hour old. Only the Add to Cart id is kept, to check that the condition
        // points at the chosen event and not the other one.
        StubServers.seedEvent(shop, "Purchase", System.currentTimeMillis() - 3600_000L, 3);
        String cart = StubServers.seedEvent(shop, "Add to Cart", System.currentTimeMillis() - 3600_000L, 5);
        AlertsFragment list = openAlerts(signInToMain("ann@acme.test", "secret-1"));
        AlertsActivity screen = (AlertsActivity) list.requireActivity();
        screen.mAddButton.performClick();
        CreateAlertFragmentV2 form = openForm(screen);
        pick(form, form.mAppSelector, "Acme Shop");
        pick(form, form.mMetricSelector, "Event occurrences");
        // The event selector is used after the event metric has been picked.
        pick(form, form.mEventSelector, "Add to Cart");
        pick(form, form.mEvaluationTypeSelector, "Value in the period");
        pick(form, form.mComparisonTypeSelector, "Percent change");
        pick(form, form.mIntervalSelector, "Daily");
        type(form.mAlertNameEditText, "Carts");
        type(form.mThresholdEditText, "10");
        Alert created = save(screen);
        String condition = StubServers.resourceJson("harkerNotificationCondition", created.getCondition().getId());
        assertTrue(condition, condition.contains("\"resourceId\":" + cart));

        RecyclerView rows = list.mRecyclerView;
        await(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 1).performClick();
        CreateAlertFragmentV2 edit = openForm(screen);
        // Polled until the reopened form shows the saved event's name.
        await(() -> hasText(edit.mEventSelector, "Add to Cart"));
    }

    /** A Harker push shows a notification; its tap opens the launcher with the deep link, which leads to the metric's dashboard; dismissal is logged. */
    @Test
    public void alertPushOpensItsMetric() throws Exception {
        signInToMain("ann@acme.test", "secret-1");
        FlappyMessagingService firebase = Robolectric.setupService(FlappyMessagingService.class);
        // The deep link carries the company and shop ids plus a query naming the metric. The
        // title, body and ref_id go in as message data.
        String link = "https://dashboard.example/graph/" + company + "/" + shop + "?q=appEvent|app|day|occurrences&dt=2026-12-01/2026-12-08";
        firebase.onMessageReceived(new RemoteMessage.Builder("harker@fcm.example").addData("title", "Purchases drop")
                .addData("body", "Purchases fell by 25%").addData("ref_id", "7").addData("deeplink", link).build());

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // ref_id 7 becomes the notification id.
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("Purchases drop", shadowOf(shown).getContentTitle().toString());
        // The tap is replayed by opening the launcher with the intent saved in the notification's
        // content PendingIntent.
        LauncherActivity launcher = open(LauncherActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        await(() -> next(launcher, MainActivity.class));
        MainActivity main = open(MainActivity.class, started);
        // The main screen opens with the asserted title on the analytics tab. The open is logged
        // with the metric named in the link.
        assertEquals("Event Summary", main.getTitle().toString());
        assertTrue(main.mBottomNavigation.getMenu().findItem(R.id.action_analytics).isChecked());
        assertTrue(FlurryAgent.loggedEvents.contains("Alert Push Notification Opened {Metric=occurrences}"));

        // Sending the delete intent, as a dismissal does, logs a cancellation with the same
        // metric.
        shown.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(FlurryAgent.loggedEvents.contains("Alert Push Notification Cancelled {Metric=occurrences}"));
    }

    /** Firebase hands a push token; the launcher's device registration records the app install with it; a new token updates it. */
    @Test
    public void pushTokenRegistersTheAppInstall() throws Exception {
        signInToMain("ann@acme.test", "secret-1");
        FlappyMessagingService firebase = Robolectric.setupService(FlappyMessagingService.class);
        firebase.onNewToken("token-1");
        Intent registration;
        // Other services may have been started first, so started intents are taken in order until
        // the registration service's intent appears.
        do {
            registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!registration.getComponent().getClassName().equals(HarkerRegistrationService.class.getName()));
        // Robolectric only records started services, so the test runs the registration service
        // itself with that intent.
        Robolectric.buildService(HarkerRegistrationService.class, registration).create().startCommand(0, 1);
        AccountManager account = AccountManager.INSTANCE;
        await(() -> "token-1".equals(account.getRegisteredPushToken()));
        assertTrue(StubServers.resourceJson("flurryAppInstall", account.getAppInstallId()).contains("\"pushToken\":\"token-1\""));

        // No manual service run follows the second token. The test only waits for the account and
        // the server copy to show token-2.
        firebase.onNewToken("token-2");
        await(() -> "token-2".equals(account.getRegisteredPushToken()));
        assertTrue(StubServers.resourceJson("flurryAppInstall", account.getAppInstallId()).contains("\"pushToken\":\"token-2\""));
    }

    /** Profile tab -> alerts row -> the alerts screen's list. */
    private static AlertsFragment openAlerts(MainActivity main) {
        // Selecting the Profile tab puts ProfileFragment in main_container. Idling commits that
        // transaction before the fragment is looked up.
        main.mBottomNavigation.setSelectedItemId(R.id.action_me);
        ShadowLooper.idleMainLooper();
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        profile.alertsLayout.performClick();
        // next confirms that the alerts row started AlertsActivity; open then builds the activity
        // from the started intent.
        assertTrue(next(main, AlertsActivity.class));
        AlertsActivity alerts = open(AlertsActivity.class, started);
        return (AlertsFragment) alerts.getSupportFragmentManager().findFragmentById(R.id.alert_fragment);
    }

    /** The alert form the alerts screen opened (for a result). */
    private static CreateAlertFragmentV2 openForm(AlertsActivity screen) {
        assertTrue(next(screen, CreateAlertActivity.class));
        // The started intent is kept for save, which must answer that same request.
        request = started;
        formScreen = open(CreateAlertActivity.class, started);
        // One second of looper time lets the form load before its fragment is used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (CreateAlertFragmentV2) formScreen.getSupportFragmentManager().findFragmentById(R.id.create_alert_fragment);
    }

    /** Clicks the selector and, in the picker it opens, the entry with that text. */
    private static void pick(CreateAlertFragmentV2 form, View selector, String entry) throws Exception {
        selector.performClick();
        ShadowLooper.idleMainLooper();
        // The picker is the most recently added fragment of the form's parent manager.
        List<Fragment> open = form.getParentFragmentManager().getFragments();
        DialogFragment picker = (DialogFragment) open.get(open.size() - 1);
        RecyclerView options = picker.getDialog().findViewById(R.id.recyclerView);
        // Options can arrive after the picker opens, so the list is polled until it has any.
        await(() -> options.getAdapter().getItemCount() > 0);
        // Rows are matched by exact text anywhere inside them, and the first match is clicked.
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View option = row(options, i);
            if (hasText(option, entry)) {
                option.performClick();
                ShadowLooper.idleMainLooper();
                if (picker.getDialog() != null && picker.getDialog().isShowing()) { // a picker with a close button
                    Toolbar bar = picker.getDialog().findViewById(R.id.toolbar);
                    for (int c = 0; c < bar.getChildCount(); c++) {
                        if (bar.getChildAt(c) instanceof ImageButton) {
                            bar.getChildAt(c).performClick();
                        }
                    }
                    ShadowLooper.idleMainLooper();
                }
                return;
            }
        }
        // No row carried the text.
        throw new AssertionError("no option " + entry);
    }

    /**
     * Depth-first search for a TextView whose whole text equals text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Focuses the field of the alert form and types the text, as a user does. */
    private static void type(EditText field, String text) {
        // Works only on fields of formScreen, the form last opened.
        field.requestFocus();
        shadowOf(formScreen).setCurrentFocus(field); // Robolectric keeps the window's focus apart from the views'
        field.setText(text);
    }

    /** Save in the form's menu; the form hands the saved alert back to the alerts screen. */
    private static Alert save(AlertsActivity screen) throws Exception {
        // Clicks save, waits for the form to finish with RESULT_OK, then delivers that result to
        // the alerts screen by hand, because Robolectric does not pass results between activities.
        // The saved alert is the result's alert extra.
        shadowOf(formScreen).clickMenuItem(R.id.action_save);
        await(() -> formScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(formScreen).getResultCode());
        Intent result = shadowOf(formScreen).getResultIntent();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        return result.getParcelableExtra("alert");
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rows, int position) {
        // A RecyclerView creates view holders only once laid out, so it is measured and laid out
        // at 1080x1920 first. A position outside the laid-out rows yields null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position);
    }

    private static View row(RecyclerView rows, int position) {
        return holder(rows, position).itemView;
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }
}
