/*
 * Checks that the metrics returned by the app's v1 and v2 metrics clients are computed from the
 * events StubServers was seeded with. Every test seeds one company with two Android projects,
 * "Buy" events with counts and a country, per-user "Open" and "Pay" events, and two usage records,
 * all placed in Los Angeles time. One Buy lies after the queried range, one is in another project,
 * and one is in late February. The expected sums are worked out by hand from these seeds, so any
 * change to a seed needs its asserts reworked. The ids of one Open and one Pay event are kept to
 * name the funnel steps.
 */
package com.yahoo.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.yahoo.flurry.api.model.FunnelReportDataResponse;
import com.yahoo.flurry.api.model.MetricResponse;
import com.yahoo.flurry.api.model.Row;
import com.yahoo.flurry.api.model.UnifiedApiResponse;
import com.yahoo.flurry.api.model.dashboard.FunnelReportDefinitionMetricsRequest;
import com.yahoo.flurry.api.model.dashboard.MeasureReportDefinitionMetricsRequest;
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionDataRequest;
import com.yahoo.flurry.model.dashboard.CustomDashboardDimension;
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter;
import com.yahoo.flurry.model.dashboard.CustomDashboardFilterGroup;
import com.yahoo.flurry.model.dashboard.FilterGroupOperator;
import com.yahoo.flurry.model.dashboard.FilterItem;
import com.yahoo.flurry.model.dashboard.FilterItemOperator;
import com.yahoo.flurry.model.dashboard.FilterOperator;
import com.yahoo.flurry.model.dashboard.FilterScope;
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition;
import com.yahoo.flurry.model.dashboard.CustomDashboardMetric;
import com.yahoo.flurry.model.dashboard.CustomDashboardReportCategory;
import com.yahoo.flurry.model.dashboard.CustomDashboardReportDataSource;
import com.yahoo.flurry.model.dashboard.EventType;
import com.yahoo.flurry.model.dashboard.FunnelReportStep;
import com.yahoo.flurry.model.dashboard.FunnelType;
import com.yahoo.flurry.model.metric.TimeGrain;
import com.yahoo.flurry.stubs.AppServices;
import com.yahoo.flurry.stubs.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Stats v1 and v2 replacements through the app's MetricsService and UnifiedApiMetricsService: metrics computed from seeded events. */
@RunWith(RobolectricTestRunner.class)
public class StatsServerTest {
    private AppServices services;
    /**
     * Id of the queried project; every query filters on it.
     */
    private String shop;
    /**
     * Ids returned by seedEvent, used below as the funnel's step event ids.
     */
    private String openId;
    private String payId;

    @Before
    public void seed() {
        StubServers.start();
        StubServers.seedUser("ann@acme.test", "secret-1", "Ann", "Lee");
        String company = StubServers.seedCompany("ann@acme.test", "Acme");
        shop = StubServers.seedProject(company, "Shop", "Android");
        String other = StubServers.seedProject(company, "Other", "Android");
        StubServers.seedEvent(shop, "Buy", at(1, 10), 3, "country", "US");
        StubServers.seedEvent(shop, "Buy", at(1, 15), 2, "country", "US");
        StubServers.seedEvent(shop, "Buy", at(2, 9), 4, "country", "FR");
        StubServers.seedEvent(shop, "Buy", at(3, 23), 1, "country", "US");
        StubServers.seedEvent(shop, "Buy", at(5, 12), 100, "country", "US"); // after the range
        StubServers.seedEvent(other, "Buy", at(1, 10), 50, "country", "US"); // another app
        // Outside the main March 1 to 4 range but inside the comparison range of the v2 report,
        // where it is the only event.
        StubServers.seedEvent(shop, "Buy", ZonedDateTime.of(2024, 2, 28, 12, 0, 0, 0, LA).toInstant().toEpochMilli(), 7, "country", "DE");
        openId = StubServers.seedEvent(shop, "Open", at(1, 8), 1, "user", "u1");
        StubServers.seedEvent(shop, "Open", at(1, 9), 1, "user", "u2");
        StubServers.seedEvent(shop, "Open", at(2, 10), 1, "user", "u3");
        payId = StubServers.seedEvent(shop, "Pay", at(1, 12), 1, "user", "u1");
        StubServers.seedEvent(shop, "Pay", at(1, 7), 1, "user", "u2"); // before u2 opened
        StubServers.seedEvent(shop, "Pay", at(3, 11), 1, "user", "u3");
        // Sessions 2 with sessionLength 45 here and sessions 1 with sessionLength 5 below feed the
        // session length distribution checked in the v1 test.
        StubServers.seedRecord(shop, null, at(1, 10), Map.of("sessions", 2, "sessionLength", 45, "activeDevices", 1), Map.of());
        StubServers.seedRecord(shop, null, at(2, 10), Map.of("sessions", 1, "sessionLength", 5, "activeDevices", 1), Map.of());
        services = new AppServices(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServers() {
        StubServers.stop();
    }

    @Test
    public void metricsAreRefusedWithoutSignIn() {
        // No signIn has run, so no bearer token is sent; the failed call surfaces from
        // blockingFirst as a RuntimeException.
        assertThrows(RuntimeException.class, () -> services.metricsService.fetchMetrics("appEvent", "Day", "", "occurrences",
                "2024-03-01", "2024-03-04", "", -1, "").blockingFirst());
    }

    @Test
    public void v1MetricsAreSummedPerDayAndDimension() {
        services.signIn("ann@acme.test", "secret-1");
        // Limits the count to Buy events of the shop project, leaving out the 50 seeded in the
        // other project.
        String filters = "app|id-in[" + shop + "],event|name-in[Buy],";
        MetricResponse daily = services.metricsService.fetchMetrics("appEvent", "Day", "country;show=id,name", "occurrences",
                "2024-03-01", "2024-03-04", filters, -1, "").blockingFirst();
        Map<String, Long> byDayAndCountry = new TreeMap<>();
        for (Row row : daily.getRows()) {
            byDayAndCountry.put(row.getTimestamp() + " " + row.getStringValue("country|name"), row.getPropertyLongValue("occurrences"));
        }
        // Day 1 is 3+2=5 in US, day 2 is 4 in FR, and day 3 is 1 in US. The day-3 event at 23:00
        // Los Angeles time is already March 4 in UTC, so its bucket at at(3, 0) shows that days
        // are cut in Los Angeles time.
        assertEquals(Map.of(at(1, 0) + " US", 5L, at(2, 0) + " FR", 4L, at(3, 0) + " US", 1L), byDayAndCountry);

        MetricResponse top = services.metricsService.fetchMetrics("appEvent", "All", "country;show=id,name", "occurrences",
                "2024-03-01", "2024-03-04", filters, 1, "occurrences|desc").blockingFirst();
        assertEquals(1, top.getRows().size());
        assertEquals("US", top.getRows().get(0).getStringValue("country|id"));
        // Over the whole range US has 5+1=6 against FR's 4, so the single row kept by the limit of
        // 1 and the descending order is US with 6.
        assertEquals(6L, top.getRows().get(0).getPropertyLongValue("occurrences"));

        MetricResponse lengths = services.metricsService.fetchMetrics("appUsage", "All", "", "sessionTimeDistribution",
                "2024-03-01", "2024-03-04", "app|id-in[" + shop + "],", -1, "").blockingFirst();
        // Of eight buckets, the record with one session of length 5 puts 1 in the second bucket,
        // and the record with two sessions of length 45 puts 2 in the fourth.
        assertEquals(List.of(0L, 1L, 0L, 2L, 0L, 0L, 0L, 0L), lengths.getRows().get(0).getPropertyValue("sessionTimeDistribution"));

        List<Row> countries = services.metricsService.fetchDimensionValues("country", "app|id-in[" + shop + "]").blockingFirst().getDimensions();
        // The expected order matches the order in which US, FR and DE were first seeded, with "-1"
        // after them. DE counts although its only event is in February, since this call takes no
        // dates.
        assertEquals(List.of("US", "FR", "DE", "-1"), countries.stream().map(r -> r.getStringValue("id")).toList());
    }

    @Test
    public void v2MeasureAndFunnelReportsAreComputed() {
        services.signIn("ann@acme.test", "secret-1");
        CustomDashboardFilter appFilter = CustomDashboardFilter.CREATOR.createForFunnelReportDef(shop);
        FilterItem app = new FilterItem("app", "id", FilterOperator.In, List.of(shop), FilterScope.Session);
        FilterItem buy = new FilterItem("event", "name", FilterOperator.In, List.of("Buy"), FilterScope.Event);
        CustomDashboardFilter buysOfShop = new CustomDashboardFilter(new CustomDashboardFilterGroup[]{
                new CustomDashboardFilterGroup(List.of(app, buy), FilterGroupOperator.And, FilterItemOperator.And)});
        // The definition is built the way the app builds a measure report request, then converted
        // back into the definition type the metrics call takes.
        CustomDashboardMeasureReportDefinition definition = ReportDefinitionDataRequest.Companion.createApiRequestForMeasureReport("Buys",
                CustomDashboardReportDataSource.Druid, "appEvent", null, TimeGrain.DAY, List.of(new CustomDashboardDimension("country", null)),
                buysOfShop, List.of(new CustomDashboardMetric("occurrences")), null, null, "1", false, null).getData().convertToMeasureReportDefinition();
        // The main range is March 1 to 4 by day; it is compared against February 26 to March 1
        // taken as one total.
        MeasureReportDefinitionMetricsRequest request = new MeasureReportDefinitionMetricsRequest(definition, "2024-03-01", "2024-03-04",
                TimeGrain.DAY, "2024-02-26", "2024-03-01", TimeGrain.ALL);
        UnifiedApiResponse report = services.unifiedApiMetricsService.fetchMeasureReport(definition, true, false, true, request).blockingFirst();
        // These are the same three day-and-country rows as in the v1 daily query.
        assertEquals(3, report.getData().getRows().size()); // per day and country
        // 3+2+4+1=10 over the main range.
        assertEquals(10.0f, report.getData().getTotals().get("occurrences"), 0.0f);
        // Only the February 28 event's 7 counts, so the March 1 events at the comparison's end
        // date are left out.
        assertEquals(7.0f, report.getComparativeData().getTotals().get("occurrences"), 0.0f);

        // Step 1 is the Open event and step 2 the Pay event, each named by the id seedEvent
        // returned.
        FunnelReportStep[] steps = {new FunnelReportStep("1", EventType.Explicit, List.of(openId)), new FunnelReportStep("2", EventType.Explicit, List.of(payId))};
        FunnelReportDefinitionMetricsRequest funnel = new FunnelReportDefinitionMetricsRequest(TimeGrain.ALL, "2024-03-01", "2024-03-04",
                FunnelType.UserConversion, CustomDashboardReportCategory.Funnel, steps, CustomDashboardReportDataSource.Burst,
                CustomDashboardDimension.CREATOR.createForFunnelReportDef(), CustomDashboardMetric.CREATOR.createForFunnelReportDef(), appFilter, null);
        List<Row> funnelRows = services.unifiedApiMetricsService.fetchFunnelReport(funnel).blockingFirst().getData().getRows();
        // Users u1 and u2 open on March 1 and u3 opens on March 2, giving 3 at step 1.
        assertEquals(3L, funnelRows.get(0).getPropertyLongValue("conversion"));
        // u1 pays after opening and u3 pays a day after opening, but u2's payment comes before the
        // open, so only 2 reach step 2.
        assertEquals(2L, funnelRows.get(1).getPropertyLongValue("conversion"));
    }

    /**
     * Zone used for every seeded time and for the expected day buckets.
     */
    private static final ZoneId LA = ZoneId.of("America/Los_Angeles");

    /** March {day}, 2024 at {hour}:00 Los Angeles time, in epoch millis. */
    private static long at(int day, int hour) {
        // at(1, 10) is 2024-03-01T10:00-08:00, that is 18:00 UTC. March 1 to 5 all fall before the
        // switch to daylight time, so the offset stays -8 throughout.
        return ZonedDateTime.of(2024, 3, day, hour, 0, 0, 0, LA).toInstant().toEpochMilli();
    }
}
