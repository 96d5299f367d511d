/*
 * Wraps a Retrofit service for the reporting API's dashboards, dashboard widgets and report
 * definitions, and returns RxJava Flowables. Each public method checks its non-null arguments and
 * builds or passes on a JSON:API body. It then forwards the call to the matching Reporter method
 * held in the reporter field, which must be assigned before any call. Renames and deletions are
 * PATCH requests. A dashboard is deleted by patching it with a model the caller builds, and a
 * widget by a one-item update list that sets its status to DELETED. The companion supplies the
 * Gson converter factory.
 */
package com.yahoo.flurry.alerts;

import com.yahoo.flurry.api.model.dashboard.CustomDashRailsplitterAttributes;
import com.yahoo.flurry.api.model.dashboard.CustomDashRelationshipData;
import com.yahoo.flurry.api.model.dashboard.CustomDashRelationshipDataValues;
import com.yahoo.flurry.api.model.dashboard.CustomDashRelationships;
import com.yahoo.flurry.api.model.dashboard.RailsplitterDataInfo;
import com.yahoo.flurry.api.model.dashboard.RailsplitterDataRequest;
import com.yahoo.flurry.api.model.dashboard.UpdateDashboardWidgetModel;
import com.yahoo.flurry.api.response.RailSplitterSingleDataItemResponse;
import com.yahoo.flurry.api.response.dashboard.DashboardApiArrayResponse;
import com.yahoo.flurry.api.response.dashboard.DashboardDataApiModel;
import com.yahoo.flurry.api.response.dashboard.DashboardDataRequest;
import com.yahoo.flurry.api.response.dashboard.DashboardWidgetApiArrayResponse;
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionApiArrayResponse;
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionDataRequest;
import com.yahoo.flurry.model.dashboard.CustomDashboardStatus;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import io.reactivex.rxjava3.core.Flowable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Makes the reporting API calls for custom dashboards: dashboards, their widgets and report definitions.
 */
public final class ClientConfig {

    /**
     * The one shared companion instance. It is built through the constructor that takes a marker,
     * passing null, because the no-argument constructor is private.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The Retrofit-made Reporter that every instance method forwards to. It has to be assigned
     * before the first call, or that call throws a NullPointerException.
     */
    public Reporter reporter;
    public Gson source;

    public interface Reporter {
        /**
         * Retrofit leaves a null include out of the query, which is how getDashboards asks for
         * dashboards without their widgets.
         */
        @GET("/pulse/v1/reportDashboard")
        Flowable<DashboardApiArrayResponse> getDashboards(@Query("filter[reportDashboard.company.id]") String companyId, @Query("include") String include);

        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @POST("/pulse/v1/reportDashboard")
        Flowable<DashboardDataRequest> createDashboard(@Body DashboardDataRequest dashboardDataRequest);

        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @PATCH("/pulse/v1/reportDashboard/{dashboard_id}")
        Flowable<Response<Object>> updateDashboard(@Path("dashboard_id") int dashboardId, @Body DashboardDataApiModel dashboardDataApiModel);

        @GET("/pulse/v1/reportDashboard/{dashboard_id}/dashboardWidgets")
        Flowable<DashboardWidgetApiArrayResponse> getDashboardWidgets(@Path("dashboard_id") int dashboardId);

        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @POST("/pulse/v1/reportDashboard/{dashboard_id}/dashboardWidgets")
        Flowable<RailSplitterSingleDataItemResponse> createDashboardWidget(@Path("dashboard_id") int dashboardId, @Body RailsplitterDataRequest railsplitterDataRequest);

        /**
         * The jsonpatch extension of the media type lets the body be a list of operations. Several
         * widgets of one dashboard can therefore change in one request, as deleteDashboardWidget
         * and updateDashboardWidgets use it.
         */
        @Headers({"Content-Type: application/vnd.api+json; ext=jsonpatch", "Accept: application/vnd.api+json; ext=jsonpatch"})
        @PATCH("/pulse/v1/reportDashboard/{dashboard_id}/dashboardWidgets")
        Flowable<Response<Object>> updateDashboardWidgets(@Path("dashboard_id") int dashboardId, @Body List<UpdateDashboardWidgetModel> updates);

        @GET("/pulse/v1/reportDefinition")
        Flowable<ReportDefinitionApiArrayResponse> getReportDefinitions(@Query("filter[reportDefinition.id]") String ids, @Query("include") String include);

        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @POST("/pulse/v1/measureReportDefinition")
        Flowable<ReportDefinitionDataRequest> createMeasureReportDefinition(@Body ReportDefinitionDataRequest reportDefinitionDataRequest);

        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @POST("/pulse/v1/funnelReportDefinition")
        Flowable<ReportDefinitionDataRequest> createFunnelReportDefinition(@Body ReportDefinitionDataRequest reportDefinitionDataRequest);

        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @PATCH("/pulse/v1/reportDefinition/{report_definition_id}")
        Flowable<Response<Object>> updateReportDefinition(@Path("report_definition_id") int reportDefinitionId, @Body ReportDefinitionDataRequest reportDefinitionDataRequest);

        /**
         * This uses the same endpoint as updateReportDefinition, but a RequestBody is sent as
         * given instead of passing through the Gson converter.
         * ReportDefinitionDataRequest.createUpdateDimensionRequestBody builds such a body with its
         * null attributes kept.
         */
        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @PATCH("/pulse/v1/reportDefinition/{report_definition_id}")
        Flowable<Response<Object>> updateReportDefinitionBody(@Path("report_definition_id") int reportDefinitionId, @Body RequestBody requestBody);
    }

    /** A widget showing the report definition on the dashboard (the repository passes the report definition first). */
    public final Flowable<RailSplitterSingleDataItemResponse> createDashboardWidget(int reportDefinitionId, int dashboardId) {
        // A new widget starts ACTIVE, at the default rank shared by all new widgets.
        CustomDashRailsplitterAttributes attributes = new CustomDashRailsplitterAttributes(CustomDashboardStatus.ACTIVE, CustomDashRailsplitterAttributes.Companion.getNEW_WIDGET_DEFAULT_RANK());
        // Links the widget to both resources by id and JSON:API type, the report definition first
        // and the dashboard second. The first slot is left null.
        CustomDashRelationships relationships = new CustomDashRelationships(null,
                new CustomDashRelationshipData(new CustomDashRelationshipDataValues(reportDefinitionId, "reportDefinition")),
                new CustomDashRelationshipData(new CustomDashRelationshipDataValues(dashboardId, "reportDashboard")));
        RailsplitterDataRequest request = new RailsplitterDataRequest(new RailsplitterDataInfo(attributes, relationships, "dashboardWidget", null));
        // The dashboard id appears twice: once in the URL path and once in the reportDashboard
        // relationship built above.
        return this.reporter.createDashboardWidget(dashboardId, request);
    }

    public final Flowable<ReportDefinitionDataRequest> createFunnelReportDefinition(ReportDefinitionDataRequest apiRequest) {
        // Throws at once, naming apiRequest, when given null, before any request is built.
        Intrinsics.checkNotNullParameter(apiRequest, "apiRequest");
        return this.reporter.createFunnelReportDefinition(apiRequest);
    }

    public final Flowable<ReportDefinitionDataRequest> createMeasureReportDefinition(ReportDefinitionDataRequest apiRequest) {
        Intrinsics.checkNotNullParameter(apiRequest, "apiRequest");
        return this.reporter.createMeasureReportDefinition(apiRequest);
    }

    public final Flowable<DashboardDataRequest> createDashboard(String name, String companyId) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(companyId, "companyId");
        // DashboardDataRequest's createApiRequest builds the body, so this layer only checks the
        // two strings.
        return this.reporter.createDashboard(DashboardDataRequest.Companion.createApiRequest(name, companyId));
    }

    public final Flowable<Response<Object>> deleteDashboard(int dashboardId, DashboardDataApiModel deleteModel) {
        Intrinsics.checkNotNullParameter(deleteModel, "deleteModel");
        // Deleting is a PATCH of the dashboard with the caller's model, not an HTTP DELETE.
        return this.reporter.updateDashboard(dashboardId, deleteModel);
    }

    public final Flowable<Response<Object>> deleteDashboardWidget(int dashboardId, int widgetId) {
        // Wraps the single status change to DELETED for widgetId in a one-element list, because
        // the endpoint's body is a list of updates.
        List<UpdateDashboardWidgetModel> updates = Collections.singletonList(UpdateDashboardWidgetModel.Companion.createUpdateWidgetStatusModel(widgetId, CustomDashboardStatus.DELETED));
        return this.reporter.updateDashboardWidgets(dashboardId, updates);
    }

    public final Flowable<ReportDefinitionApiArrayResponse> getReportDefinitions(String[] ids, boolean include) {
        if (ids == null) { // no ids: every report definition of the user's companies
            // With include set, the report definitions come back with their events. Without it,
            // the include parameter is dropped from the query.
            return this.reporter.getReportDefinitions(null, include ? "events" : null);
        }
        // Joins the ids with commas and no spaces. For example, {"12", "34"} becomes the filter
        // "12,34", and a single id is sent as it is.
        StringBuilder joined = new StringBuilder();
        for (String id : ids) {
            // A comma goes before every id except the first, so the result has no leading or
            // trailing comma.
            if (joined.length() > 0) {
                joined.append(",");
            }
            joined.append(id);
        }
        return this.reporter.getReportDefinitions(joined.toString(), include ? "events" : null);
    }

    public final Flowable<DashboardApiArrayResponse> getDashboards(String companyId, boolean include) {
        // When include is true, each dashboard comes with its widgets. When false, no include
        // parameter is sent.
        return this.reporter.getDashboards(companyId, include ? "dashboardWidgets" : null);
    }

    public final Flowable<DashboardWidgetApiArrayResponse> getDashboardWidgets(int dashboardId) {
        return this.reporter.getDashboardWidgets(dashboardId);
    }

    public final Flowable<Response<Object>> renameDashboard(int dashboardId, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The id goes both into the path and into the update model built for it.
        return this.reporter.updateDashboard(dashboardId, DashboardDataApiModel.Companion.createUpdateNameApiModel(dashboardId, name));
    }

    public final Flowable<Response<Object>> updateReportDefinition(int reportDefinitionId, ReportDefinitionDataRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        return this.reporter.updateReportDefinition(reportDefinitionId, request);
    }

    public final Flowable<Response<Object>> updateReportDefinitionBody(int reportDefinitionId, RequestBody requestBody) {
        Intrinsics.checkNotNullParameter(requestBody, "requestBody");
        return this.reporter.updateReportDefinitionBody(reportDefinitionId, requestBody);
    }

    public final Flowable<Response<Object>> updateDashboardWidgets(int dashboardId, List<UpdateDashboardWidgetModel> updates) {
        Intrinsics.checkNotNullParameter(updates, "updates");
        // Sends a copy, so the body holds the list as it was at this call even if the caller
        // changes its own list afterwards.
        return this.reporter.updateDashboardWidgets(dashboardId, new ArrayList<>(updates));
    }

    public final Flowable<Response<Object>> renameReportDefinition(ReportDefinition reportDefinition, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The path id is read from the report itself. The body's type depends on whether the
        // report is a funnel.
        return this.reporter.updateReportDefinition(reportDefinition.getId(), ReportDefinitionDataRequest.Companion.createUpdateNameApiModel(reportDefinition, name));
    }

    /**
     * Holds converterFactory and is reached through the static Companion field.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * A public way to create the companion. The marker argument is ignored and only selects
         * this overload.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** Gson converter for the JSON:API bodies of the reporting API. */
        public final Converter.Factory converterFactory() {
            // Each call builds a new factory over a new default Gson, which leaves null fields out
            // of the bodies it writes.
            GsonConverterFactory create = GsonConverterFactory.create(new Gson());
            // Throws if the library returned null, so callers always get a non-null factory.
            Intrinsics.checkNotNullExpressionValue(create, "GsonConverterFactory.create(gson)");
            return create;
        }
    }
}
