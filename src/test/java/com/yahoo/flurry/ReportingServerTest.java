/*
 * Drives the app's alert service, alert repository, session repository and dashboard client
 * against locally started stub servers, and checks that what each call writes comes back on a
 * later read. Before every test the servers are started and seeded with one user, one company, two
 * projects and a group holding both, and the app's services then sign in with the seeded email and
 * password. After every test the servers are stopped. Each step ends in blockingFirst, so requests
 * run strictly one after another and a later read sees the earlier writes.
 */
package com.yahoo.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yahoo.flurry.account.AccountManager;
import com.yahoo.flurry.alerts.ClientConfig;
import com.yahoo.flurry.api.model.Data;
import com.yahoo.flurry.api.model.appInstall.AppInstall;
import com.yahoo.flurry.api.response.RailSplitterDataArrayResponse;
import com.yahoo.flurry.api.response.dashboard.DashboardApiModel;
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionDataRequest;
import com.yahoo.flurry.model.alert.Alert;
import com.yahoo.flurry.model.alert.AlertCondition;
import com.yahoo.flurry.model.dashboard.CustomDashboardMetric;
import com.yahoo.flurry.model.dashboard.CustomDashboardReportDataSource;
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget;
import com.yahoo.flurry.model.metric.TimeGrain;
import com.yahoo.flurry.model.user.Platform;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserPreference;
import com.yahoo.flurry.stubs.AppServices;
import com.yahoo.flurry.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/** The reporting API replacement through the app's AlertService, ViewModelBuilder and ClientConfig. */
@RunWith(RobolectricTestRunner.class)
public class ReportingServerTest {
    /**
     * Built per test from the Robolectric application after seeding, so the sign-in below can find
     * the seeded account.
     */
    private AppServices services;
    /**
     * Id returned by seeding the company; tests pass it to scope project creation, alert lists and
     * dashboard lists.
     */
    private String companyId;
    /**
     * The Android project, the one the alert test attaches its alert to.
     */
    private String projectId;

    @Before
    public void signIn() {
        StubServers.start();
        StubServers.seedUser("ann@acme.test", "secret-1", "Ann", "Lee");
        companyId = StubServers.seedCompany("ann@acme.test", "Acme");
        projectId = StubServers.seedProject(companyId, "Shop", "Android");
        // This second project only fills the group, so the user answer should carry two projects
        // and one group.
        String other = StubServers.seedProject(companyId, "Shop iOS", "iPhone");
        StubServers.seedProjectGroup(companyId, "Stores", projectId, other);
        services = new AppServices(RuntimeEnvironment.getApplication());
        // Must follow seedUser, since these are the credentials seeded above.
        services.signIn("ann@acme.test", "secret-1");
    }

    @After
    public void stopServers() {
        StubServers.stop();
    }

    @Test
    public void userPreferencesAndProjectsAreKept() {
        List<String> names = new ArrayList<>();
        // Builds "type:name" labels from every included resource, so the check below ignores order
        // and extra items such as memberships or preferences.
        for (Data data : services.alertService.fetchUser().blockingFirst().getIncluded()) {
            // Project groups carry their title under "label" rather than "name", so the group
            // seeded as Stores becomes "projectGroup:Stores"; every other type, companies
            // included, uses "name".
            names.add(data.getType() + ":" + (data.getType().equals("projectGroup") ? data.getAttributes().get("label") : data.getAttributes().get("name")));
        }
        // Passing the collected list as the message shows what came back when an expected label is
        // missing.
        assertTrue(names.toString(), names.containsAll(List.of("company:Acme", "project:Shop", "project:Shop iOS", "projectGroup:Stores")));

        // The assertions below read the first flag back as the email notification setting and the
        // second as the push one.
        services.sessionRepository.updatePreferences(new UserPreference(false, true)).blockingFirst();
        services.alertService.createProject("Kiosk", Platform.ANDROID, new UserCompany(companyId, "Acme")).blockingFirst();
        // Fetched again after both writes so the changed preferences and the new project appear in
        // one answer.
        RailSplitterDataArrayResponse user = services.alertService.fetchUser().blockingFirst();
        Data preferences = first(user, "userPreferences");
        assertEquals(false, preferences.getAttributes().get("harkerEmailNotificationEnabled"));
        assertEquals(true, preferences.getAttributes().get("harkerPushNotificationEnabled"));
        assertTrue(user.getIncluded().stream().anyMatch(d -> d.getType().equals("project") && "Kiosk".equals(d.getAttributes().get("name"))));
    }

    @Test
    public void appInstallIsRegisteredFoundAndDeleted() {
        // Set before registering so the registered install carries this token, which is checked
        // after the lookup below.
        AccountManager.INSTANCE.setPushToken("push-1");
        String id = services.alertRepository.fetchAppInstallRequest().blockingFirst().getData().getId();
        // Stored so the lookup and the unregister call below can name this install.
        AccountManager.INSTANCE.setAppInstallId(id);
        AppInstall found = services.alertRepository.fetchAppInstall().blockingFirst();
        assertEquals(id, found.getId());
        assertEquals("push-1", found.getAttributes().getPushToken());
        // 204 means the delete was answered with no body.
        assertEquals(204, services.alertService.unregisterAppInstall().blockingFirst().code());
        // After deletion the lookup still yields an install object, only with a null id instead of
        // failing.
        assertNull(services.alertRepository.fetchAppInstall().blockingFirst().getId());
    }

    @Test
    public void alertIsCreatedUpdatedToggledAndHidden() {
        // Created with an empty id; the ids come back from createAlert and are set on both objects
        // before the alert is toggled or deleted.
        AlertCondition condition = new AlertCondition("", "EventCount", "42", null, 100.0, "GreaterThan", "Absolute", "Day", 1.0, null, null);
        Alert alert = new Alert("", "Many buys", projectId, 0.0, true, false, condition, List.of("Email"));
        // The pair holds the alert id first and the condition id second, as the next two lines use
        // them.
        Pair<String, String> ids = services.alertRepository.createAlert(alert).blockingFirst();
        alert.setId(ids.getFirst());
        condition.setId(ids.getSecond());

        // get(0) relies on this being the only alert in the seeded company.
        Alert stored = services.alertRepository.fetchAlerts(companyId).blockingFirst().get(0);
        assertEquals("Many buys", stored.getName());
        assertEquals(100.0, stored.getCondition().getComparisonThreshold(), 0.0);
        assertEquals("42", stored.getCondition().getEventId());

        // Reusing the stored condition id makes the update change that condition rather than add
        // another; the threshold goes from 100 to 250.
        AlertCondition higher = new AlertCondition(ids.getSecond(), "EventCount", "42", null, 250.0, "GreaterThan", "Absolute", "Day", 1.0, null, null);
        services.alertRepository.updateAlert(new Alert(ids.getFirst(), "Very many buys", projectId, 0.0, true, false, higher, List.of("Email"))).blockingFirst();
        // Passes the original alert object, which by now carries the stored id.
        services.alertRepository.toggleAlert(alert, false).blockingFirst();
        stored = services.alertRepository.fetchAlerts(companyId).blockingFirst().get(0);
        assertEquals("Very many buys", stored.getName());
        assertEquals(250.0, stored.getCondition().getComparisonThreshold(), 0.0);
        assertFalse(stored.getEnabled());

        services.alertRepository.deleteAlert(alert).blockingFirst();
        // A deleted alert must no longer be listed for the company.
        assertTrue(services.alertRepository.fetchAlerts(companyId).blockingFirst().isEmpty());
    }

    @Test
    public void dashboardWidgetsAndReportDefinitionsAreKept() {
        ClientConfig dashboards = services.clientConfig;
        // Dashboard and report ids are read as ints here, while the widget id arrives as a string
        // and is parsed.
        int dashboardId = dashboards.createDashboard("Sales", companyId).blockingFirst().getData().getId();
        ReportDefinitionDataRequest request = ReportDefinitionDataRequest.Companion.createApiRequestForMeasureReport("Buys", CustomDashboardReportDataSource.Druid,
                "appEvent", null, TimeGrain.DAY, null, null, List.of(new CustomDashboardMetric("occurrences")), null, null, companyId, false, null);
        int reportId = dashboards.createMeasureReportDefinition(request).blockingFirst().getData().getId();
        // This first widget is kept; the second one created next is deleted, so exactly one should
        // remain.
        dashboards.createDashboardWidget(reportId, dashboardId).blockingFirst();
        int widgetId = Integer.parseInt(dashboards.createDashboardWidget(reportId, dashboardId).blockingFirst().getData().getId());

        dashboards.renameDashboard(dashboardId, "Sales 2").blockingFirst();
        // Rename takes the report definition model, so the definition is fetched by id and
        // converted first.
        dashboards.renameReportDefinition(dashboards.getReportDefinitions(new String[]{String.valueOf(reportId)}, true).blockingFirst()
                .getData().get(0).convertToReportDefinition(), "Purchases").blockingFirst();
        dashboards.deleteDashboardWidget(dashboardId, widgetId).blockingFirst();

        // get(0) relies on this being the company's only dashboard.
        DashboardApiModel dashboard = dashboards.getDashboards(companyId, true).blockingFirst().getDashboardResponseList().get(0);
        assertEquals("Sales 2", dashboard.convertToDashboard().getName());
        List<CustomDashboardWidget> widgets = new ArrayList<>();
        dashboards.getDashboardWidgets(dashboardId).blockingFirst().getDashboardWidgetResponseList().forEach(w -> widgets.add(w.convertToCustomDashboardWidget()));
        assertEquals(1, widgets.size());
        // The widget left must still point at the report definition created above.
        assertEquals(Integer.valueOf(reportId), widgets.get(0).getReportDefinitionId());
        assertEquals("Purchases", dashboards.getReportDefinitions(new String[]{String.valueOf(reportId)}, true).blockingFirst()
                .getData().get(0).convertToReportDefinition().getName());
    }

    /**
     * Returns the first included resource of the given type; Optional.get throws
     * NoSuchElementException when the response includes none.
     */
    private static Data first(RailSplitterDataArrayResponse response, String type) {
        return response.getIncluded().stream().filter(d -> d.getType().equals(type)).findFirst().get();
    }
}
