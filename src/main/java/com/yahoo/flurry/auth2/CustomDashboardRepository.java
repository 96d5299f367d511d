/*
 * Wraps a remote dashboard service and a local filter cache, exposing each remote operation as a
 * lazy Flowable that, on subscription, makes a blocking call, converts the API model into a domain
 * model and writes the result into the cache reached through the FilterStateManager. The public
 * fields userDataManager and gson are not set by the constructor. They must be assigned before any
 * returned Flowable is subscribed or any cache getter runs, because getUserDataManager and getGson
 * throw when they are null. The methods returning plain lists read the cache synchronously and
 * make no remote call. Nothing runs when a Flowable method is called, apart from its parameter
 * checks; the remote call and the cache writes happen each time the result is subscribed.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.alerts.ClientConfig;
import com.yahoo.flurry.api.model.Data;
import com.yahoo.flurry.api.model.EventInfo;
import com.yahoo.flurry.api.model.dashboard.UpdateDashboardWidgetModel;
import com.yahoo.flurry.api.response.RailSplitterSingleDataItemResponse;
import com.yahoo.flurry.api.response.dashboard.DashboardApiModel;
import com.yahoo.flurry.api.response.dashboard.DashboardDataApiModel;
import com.yahoo.flurry.api.response.dashboard.DashboardDataRequest;
import com.yahoo.flurry.api.response.dashboard.DashboardWidgetApiArrayResponse;
import com.yahoo.flurry.api.response.dashboard.DashboardWidgetApiModel;
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionApiArrayResponse;
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionApiModel;
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionDataRequest;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.database.FlappyDatabase;
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition;
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget;
import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.model.dashboard.FunnelReportDefinition;
import com.yahoo.flurry.model.dashboard.ReportDefinition;
import timber.log.Timber;
import com.google.gson.Gson;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * Each remote operation is built the same way: a Flowable.fromCallable whose body runs on the
 * subscribing thread, blocks on the service result with blockingSingle, and updates the cache. Any
 * exception thrown inside the body, such as a network failure, reaches the subscriber as an error
 * rather than being thrown from the method that built the Flowable.
 */
public final class CustomDashboardRepository {

    private final FlappyDatabase database;
    /**
     * Every Flowable-returning method calls through this service, and each call waits for its
     * single result with blockingSingle.
     */
    private final ClientConfig customDashboardService;

    /**
     * Public and not assigned by the constructor. getUserDataManager and the synchronous getters
     * throw an uninitialized-property exception if this is still null when they read it.
     */
    public
    FilterStateManager userDataManager;

    public
    AppConfigManager dataManager;

    /**
     * Also injected after construction. It turns loosely typed response payloads into typed API
     * models by serializing them to JSON and parsing them back, in loadDashboardWidgets and
     * loadDashboards.
     */
    public
    Gson gson;

    /**
     * Both arguments are checked before any field is assigned, so a null argument throws and no
     * partially built repository is returned.
     */
    public CustomDashboardRepository(ClientConfig customDashboardService,
                                     FlappyDatabase database) {
        Intrinsics.checkNotNullParameter(customDashboardService, "customDashboardService");
        Intrinsics.checkNotNullParameter(database, "database");

        this.customDashboardService = customDashboardService;
        this.database = database;
    }

    /**
     * For each id in dashboardIds, asks the service to create a widget on dashboardId, then
     * converts each response into a CustomDashboardWidget and caches it. The returned list follows
     * the iteration order of the set, one widget per element. An empty set makes no remote call
     * and emits an empty list.
     */
    public final Flowable<List<CustomDashboardWidget>> loadDashboardWidgets(final int dashboardId,
                                                                            final Set<Integer> dashboardIds) {
        Intrinsics.checkNotNullParameter(dashboardIds, "dashboardIds");
        Flowable<List<CustomDashboardWidget>> flowable = Flowable.fromCallable(
                new Callable<List<CustomDashboardWidget>>() {

                    @Override // java.util.concurrent.Callable
                    public final List<CustomDashboardWidget> call() {
                        // Issue every request first, then wait for each response in turn
                        List<Observable<RailSplitterSingleDataItemResponse>> list = new ArrayList<>();
                        // num.intValue() unboxes each element, so a null element in the set throws
                        // a NullPointerException inside call and the Flowable errors.
                        for (Integer num : dashboardIds) {
                            Observable<RailSplitterSingleDataItemResponse> observable = customDashboardService.createDashboardWidget(
                                    dashboardId, num.intValue()).toObservable();
                            Intrinsics.checkNotNullExpressionValue(observable, "customDashboardService.c…shboardId).toObservable()");
                            list.add(observable);
                        }
                        List<CustomDashboardWidget> widgets = new ArrayList<>();
                        // blockingSingle waits for each response in turn and throws if that call
                        // fails. Widgets from earlier iterations have already been saved to the
                        // cache by then, so a failure partway through leaves a partial set cached
                        // and emits no list.
                        for (Observable<RailSplitterSingleDataItemResponse> observable : list) {
                            RailSplitterSingleDataItemResponse blockingSingle =
                                    (com.yahoo.flurry.api.response.RailSplitterSingleDataItemResponse) observable.blockingSingle();
                            // getData returns a loosely typed payload. Writing it to JSON and
                            // parsing that JSON as DashboardWidgetApiModel gives a typed model
                            // whose converter produces the domain widget.
                            String json = getGson().toJson(blockingSingle.getData());
                            CustomDashboardWidget convertToCustomDashboardWidget =
                                    ((DashboardWidgetApiModel) getGson().fromJson(json,
                                            DashboardWidgetApiModel.class
                                    )).convertToCustomDashboardWidget();
                            // The widget is cached before it is added to the result, so every
                            // widget in the emitted list is also in the cache.
                            getUserDataManager().getFilterCache().saveWidget(convertToCustomDashboardWidget);
                            widgets.add(convertToCustomDashboardWidget);
                        }
                        return widgets;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…boardWidgetList\n        }");
        return flowable;
    }

    /**
     * The parameter is checked when this method is called, not at subscription. On subscription
     * the request is sent, the returned data is converted with convertToFunnelReportDefinition,
     * cached, and emitted.
     */
    public final Flowable<FunnelReportDefinition> createFunnelReportDefinition(final ReportDefinitionDataRequest apiRequest) {
        Intrinsics.checkNotNullParameter(apiRequest, "apiRequest");
        Flowable<FunnelReportDefinition> flowable =
                Flowable.fromCallable(new Callable<FunnelReportDefinition>() {

                    @Override // java.util.concurrent.Callable
                    public final FunnelReportDefinition call() {
                        FunnelReportDefinition convertToFunnelReportDefinition =
                                (((ReportDefinitionDataRequest) customDashboardService.createFunnelReportDefinition(
                                        apiRequest).blockingSingle()).getData()).convertToFunnelReportDefinition();
                        // The converted definition is cached before it is emitted, so subscribers
                        // that read the cache on receipt already find it there.
                        getUserDataManager().getFilterCache().saveReportDefinition(convertToFunnelReportDefinition);
                        Timber.i(
                                "Created new measure report definition!!: " + convertToFunnelReportDefinition.getName());
                        return convertToFunnelReportDefinition;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…eportDefinition\n        }");
        return flowable;
    }

    /**
     * Same flow as createFunnelReportDefinition, except that the service's measure endpoint is
     * called and the data is converted with convertToMeasureReportDefinition.
     */
    public final Flowable<CustomDashboardMeasureReportDefinition> createMeasureReportDefinition(final ReportDefinitionDataRequest apiRequest) {
        Intrinsics.checkNotNullParameter(apiRequest, "apiRequest");
        Flowable<CustomDashboardMeasureReportDefinition> flowable =
                Flowable.fromCallable(new Callable<CustomDashboardMeasureReportDefinition>() {

                    @Override // java.util.concurrent.Callable
                    public final CustomDashboardMeasureReportDefinition call() {
                        CustomDashboardMeasureReportDefinition convertToMeasureReportDefinition =
                                (((ReportDefinitionDataRequest) customDashboardService.createMeasureReportDefinition(
                                        apiRequest).blockingSingle()).getData()).convertToMeasureReportDefinition();
                        getUserDataManager().getFilterCache().saveReportDefinition(convertToMeasureReportDefinition);
                        Timber.i(
                                "Created new measure report definition!!: " + convertToMeasureReportDefinition.getName());
                        return convertToMeasureReportDefinition;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…eportDefinition\n        }");
        return flowable;
    }

    /**
     * Creates a dashboard under companyId with the given name. The converted Dashboard is logged
     * and cached before it is emitted, so getDashboards(companyId) can return it once the emission
     * arrives.
     */
    public final Flowable<Dashboard> createDashboard(final String name, final String companyId) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(companyId, "companyId");
        Flowable<Dashboard> flowable =
                Flowable.fromCallable(new Callable<Dashboard>() {

                    @Override // java.util.concurrent.Callable
                    public final Dashboard call() {
                        Dashboard convertToDashboard =
                                (((DashboardDataRequest) customDashboardService.createDashboard(name,
                                        companyId).blockingSingle()).getData()).convertToDashboard();
                        Timber.i("Created new dashboard: " + convertToDashboard.getName());
                        getUserDataManager().getFilterCache().saveDashboard(convertToDashboard);
                        return convertToDashboard;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…      dashboard\n        }");
        return flowable;
    }

    /**
     * Builds the delete payload from the dashboard and sends it with the dashboard's id. The
     * Retrofit Response is returned whatever its status, so a non-2xx reply arrives as a normal
     * emission rather than an error, and subscribers must check isSuccessful themselves.
     */
    public final Flowable<Response<Object>> deleteDashboard(final Dashboard dashboard) {
        Intrinsics.checkNotNullParameter(dashboard, "dashboard");
        Flowable<Response<Object>> flowable =
                Flowable.fromCallable(new Callable<Response<Object>>() {

                    @Override // java.util.concurrent.Callable
                    public final Response<Object> call() {
                        DashboardDataApiModel.Companion companion = DashboardDataApiModel.Companion;
                        DashboardDataApiModel createDeleteDashboardApiModel =
                                companion.createDeleteDashboardApiModel(dashboard);
                        Response<Object> response = customDashboardService.deleteDashboard(dashboard.getId(),
                                createDeleteDashboardApiModel).blockingSingle();
                        // isSuccessful is true only for status codes 200 to 299. For example, a
                        // 404 leaves the dashboard in the cache and still emits the response.
                        if (response.isSuccessful()) {
                            getUserDataManager().getFilterCache().removeDashboard(dashboard);
                        }
                        return response;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…shboardResponse\n        }");
        return flowable;
    }

    /**
     * The ids are primitives, so no null checks are needed. The cached widget is removed only
     * after a 2xx reply, keyed by both dashboardId and widgetId.
     */
    public final Flowable<Response<Object>> deleteDashboardWidget(final int dashboardId, final int widgetId) {
        Flowable<Response<Object>> flowable =
                Flowable.fromCallable(new Callable<Response<Object>>() {

                    @Override // java.util.concurrent.Callable
                    public final Response<Object> call() {
                        Response<Object> response = customDashboardService.deleteDashboardWidget(dashboardId, widgetId).blockingSingle();
                        if (response.isSuccessful()) {
                            getUserDataManager().getFilterCache().deleteWidget(dashboardId, widgetId);
                        }
                        return response;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…            res\n        }");
        return flowable;
    }

    /**
     * Fetches report definitions for the given ids and caches them together with any event entries
     * in the response's included section. Nothing useful is emitted; subscribers only learn of
     * completion or failure.
     */
    public final Flowable<Object> loadReportDefinitions(final String[] ids, final boolean include) {
        Flowable<Object> flowable =
                Flowable.fromCallable(new Callable<Object>() {

                    // All definitions are converted before anything is cached, so a conversion
                    // exception leaves the cache untouched. Included events are saved next, and
                    // the definitions are saved last.
                    public final void cacheReportDefinitions() throws IOException {
                        ReportDefinitionApiArrayResponse response =
                                customDashboardService.getReportDefinitions(ids, include).blockingSingle();
                        List<ReportDefinitionApiModel> data = response.getData();
                        List arrayList = new ArrayList();
                        for (ReportDefinitionApiModel reportDefinitionApiModel : data) {
                            arrayList.add(reportDefinitionApiModel.convertToReportDefinition());
                        }
                        // Cache the events included with the report definitions
                        List<Data> included = response.getIncluded();
                        // included is null when the response carries no included section. In that
                        // case only the definitions are cached.
                        if (included != null) {
                            for (Data data2 : included) {
                                // areEqual compares with null handling, so an entry with a null
                                // type is skipped rather than throwing.
                                if (Intrinsics.areEqual(data2.getType(), "event")) {
                                    HashMap<String, Object> attributes = data2.getAttributes();
                                    // The name is used only when the "name" attribute is a String.
                                    // A missing attributes map, a missing key or a non-string
                                    // value such as the number 5 all give null, which the next
                                    // check turns into an empty name.
                                    String eventName = (String) ((attributes != null ?
                                            attributes.get("name") : null) instanceof String ?
                                            attributes != null ?
                                                    attributes.get("name") : null : null);
                                    if (eventName == null) {
                                        eventName = "";
                                    }
                                    // The project id is read through relationships, then project,
                                    // then data, then id. If any link in that chain is null, the
                                    // EventInfo gets a null project id instead of throwing.
                                    EventInfo eventInfo = new EventInfo(
                                            data2.getId(),
                                            eventName,
                                            (data2.getRelationships() != null ?
                                                    data2.getRelationships().getProject() : null) != null ? (data2.getRelationships() != null ?
                                                    data2.getRelationships().getProject() : null).getData() != null ? (data2.getRelationships() != null ?
                                                    data2.getRelationships().getProject() : null).getData().getId() : null : null);
                                    getUserDataManager().getFilterCache().saveEventInfo(eventInfo);
                                }
                            }
                        }
                        // Definitions are saved after all events, so cache readers that look up a
                        // definition's events find them already present.
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            getUserDataManager().getFilterCache().saveReportDefinition((ReportDefinition) it.next());
                        }
                    }

                    @Override // java.util.concurrent.Callable
                    public Object call() throws IOException {
                        cacheReportDefinitions();
                        return Unit.INSTANCE;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…)\n            }\n        }");
        return flowable;
    }

    /**
     * Fetches the company's dashboards, keeps only those of type "reportDashboard", converts them
     * and stores them with one saveDashboards call.
     */
    public final Flowable<Object> loadDashboards(final String companyId, final boolean include) {
        Flowable<Object> flowable =
                Flowable.fromCallable(new Callable<Object>() {

                    public final void cacheDashboards() {
                        List<DashboardApiModel> dashboardResponseList =
                                customDashboardService.getDashboards(companyId, include).blockingSingle().getDashboardResponseList();
                        List arrayList = new ArrayList();
                        for (DashboardApiModel dashboardApiModel : dashboardResponseList) {
                            // getType is dereferenced directly by the equals call below, so every
                            // dashboard in the response needs a non-null type for the call to
                            // complete.
                            String type = dashboardApiModel.getType();
                            // Only report dashboards are cached
                            if (!type.equals("reportDashboard")) {
                                continue;
                            }
                            // The model is written to JSON and parsed back into a new
                            // DashboardApiModel instance before conversion. The domain Dashboard
                            // is built from that parsed copy, not from the response object.
                            arrayList.add(((DashboardApiModel) getGson().fromJson(getGson().toJson(dashboardApiModel),
                                    DashboardApiModel.class)).convertToDashboard());
                        }
                        // Called even when no dashboard passed the filter, in which case an empty
                        // list is handed to saveDashboards.
                        getUserDataManager().getFilterCache().saveDashboards(arrayList);
                    }

                    @Override // java.util.concurrent.Callable
                    public Object call() {
                        cacheDashboards();
                        return Unit.INSTANCE;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…rds(dashboards)\n        }");
        return flowable;
    }

    /**
     * Fetches every widget of the dashboard, converts each one, stores them all with a single
     * saveWidgets call, and emits that same list, so the emitted list and the cached list are the
     * same object.
     */
    public final Flowable<List<CustomDashboardWidget>> getDashboardWidgets(final int dashboardId) {
        Flowable<List<CustomDashboardWidget>> flowable = Flowable.fromCallable(
                new Callable<List<CustomDashboardWidget>>() {

                    @Override // java.util.concurrent.Callable
                    public final List<CustomDashboardWidget> call() {
                        List<DashboardWidgetApiModel> dashboardWidgetResponseList =
                                ((DashboardWidgetApiArrayResponse) customDashboardService.getDashboardWidgets(
                                        dashboardId).blockingSingle()).getDashboardWidgetResponseList();
                        ArrayList arrayList = new ArrayList();
                        for (DashboardWidgetApiModel dashboardWidgetApiModel : dashboardWidgetResponseList) {
                            arrayList.add(dashboardWidgetApiModel.convertToCustomDashboardWidget());
                        }
                        getUserDataManager().getFilterCache().saveWidgets(arrayList);
                        return arrayList;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…ashboardWidgets\n        }");
        return flowable;
    }

    /**
     * Reads cached dashboards only, with no remote call. Results reflect whatever earlier
     * loadDashboards, createDashboard or renameDashboard calls stored.
     */
    public final List<Dashboard> getDashboards(String companyId) {
        Intrinsics.checkNotNullParameter(companyId, "companyId");
        FilterStateManager userDataManager = this.userDataManager;
        // The null check throws before the cache is touched, so calling this before
        // userDataManager is assigned fails immediately, on the caller's thread.
        if (userDataManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
        }
        return userDataManager.getFilterCache().getDashboardsByCompany(companyId);
    }

    /**
     * Throws an uninitialized-property exception when gson was never assigned. Inside a Flowable
     * body that exception becomes the Flowable's error.
     */
    public final Gson getGson() {
        Gson gson = this.gson;
        if (gson == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
        }
        return gson;
    }

    /**
     * Every Flowable body reaches the cache through this getter. An unassigned manager therefore
     * surfaces as an error when a Flowable is subscribed, not when the Flowable is built.
     */
    public final FilterStateManager getUserDataManager() {
        FilterStateManager filterStateManager = this.userDataManager;
        if (filterStateManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
        }
        return filterStateManager;
    }


    /**
     * Synchronous cache lookup of measure report definitions by id, with the same
     * uninitialized-manager check as getDashboards.
     */
    public final List<CustomDashboardMeasureReportDefinition> getMeasureReportDefinitions(int id) {
        FilterStateManager filterStateManager = this.userDataManager;
        if (filterStateManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserDataManager");
        }
        return filterStateManager.getFilterCache().getMeasureReportDefinitions(id);
    }


    /**
     * Sends the new name for the dashboard's id. Only after a 2xx reply is the passed Dashboard
     * object renamed in place and saved again, so after a failed reply the caller's object and the
     * cache keep the old name.
     */
    public final Flowable<Response<Object>> renameDashboard(final Dashboard dashboard, final String name) {
        Intrinsics.checkNotNullParameter(dashboard, "dashboard");
        Intrinsics.checkNotNullParameter(name, "name");
        Flowable<Response<Object>> flowable =
                Flowable.fromCallable(new Callable<Response<Object>>() {

                    @Override // java.util.concurrent.Callable
                    public final Response<Object> call() {
                        Response<Object> response = customDashboardService.renameDashboard(dashboard.getId(),
                                name).blockingSingle();
                        if (response.isSuccessful()) {
                            dashboard.setName(name);
                            getUserDataManager().getFilterCache().saveDashboard(dashboard);
                        }
                        return response;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…shboardResponse\n        }");
        return flowable;
    }

    /**
     * Sends the update request for the definition's id, then saves the passed reportDefinition to
     * the cache. The cache write does not depend on the response status, and the response is
     * emitted unchanged.
     */
    public final Flowable<Response<Object>> updateReportDefinition(final ReportDefinition reportDefinition,
                                                                   final ReportDefinitionDataRequest reportDefinitionDataRequest) {
        Intrinsics.checkNotNullParameter(reportDefinition, "report");
        Intrinsics.checkNotNullParameter(reportDefinitionDataRequest, "request");
        Flowable<Response<Object>> flowable =
                Flowable.fromCallable(new Callable<Response<Object>>() {

                    @Override // java.util.concurrent.Callable
                    public final Response<Object> call() {
                        Response<Object> response = customDashboardService.updateReportDefinition(reportDefinition.getId(),
                                reportDefinitionDataRequest).blockingSingle();
                        getUserDataManager().getFilterCache().saveReportDefinition(reportDefinition);
                        return response;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…       response\n        }");
        return flowable;
    }

    /**
     * Same flow as updateReportDefinition, except that a prebuilt RequestBody is sent instead of a
     * ReportDefinitionDataRequest. The cached object is again the passed reportDefinition,
     * whatever the status.
     */
    public final Flowable<Response<Object>> updateReportDefinitionWithBody(final ReportDefinition reportDefinition,
                                                                           final RequestBody requestBody) {
        Intrinsics.checkNotNullParameter(reportDefinition, "report");
        Intrinsics.checkNotNullParameter(requestBody, "requestBody");
        Flowable<Response<Object>> flowable =
                Flowable.fromCallable(new Callable<Response<Object>>() {

                    @Override // java.util.concurrent.Callable
                    public final Response<Object> call() {
                        Response<Object> response = customDashboardService.updateReportDefinitionBody(reportDefinition.getId(),
                                requestBody).blockingSingle();
                        getUserDataManager().getFilterCache().saveReportDefinition(reportDefinition);
                        return response;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…       response\n        }");
        return flowable;
    }

    /**
     * The remote update uses apiUpdates while the cache is filled from updatedWidgets. The two
     * lists are independent, so the caller must keep them describing the same changes. Each widget
     * is saved one at a time after the call returns, whatever the response status.
     */
    public final Flowable<Response<Object>> updateDashboardWidgets(final int dashboardId,
                                                                   final List<CustomDashboardWidget> updatedWidgets, final List<UpdateDashboardWidgetModel> apiUpdates) {
        Intrinsics.checkNotNullParameter(updatedWidgets, "updatedWidgets");
        Intrinsics.checkNotNullParameter(apiUpdates, "apiUpdates");
        Flowable<Response<Object>> flowable =
                Flowable.fromCallable(new Callable<Response<Object>>() {

                    @Override // java.util.concurrent.Callable
                    public final Response<Object> call() {
                        Response<Object> response = customDashboardService.updateDashboardWidgets(dashboardId,
                                apiUpdates).blockingSingle();
                        // An empty updatedWidgets still sends the remote update but changes
                        // nothing in the cache.
                        for (CustomDashboardWidget customDashboardWidget : updatedWidgets) {
                            getUserDataManager().getFilterCache().saveWidget(customDashboardWidget);
                        }
                        return response;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…            res\n        }");
        return flowable;
    }

    /**
     * Passes the whole ReportDefinition and the new name to the service. Only after a 2xx reply is
     * the caller's object renamed in place and re-cached; otherwise both the object and the cache
     * keep the old name.
     */
    public final Flowable<Response<Object>> renameReportDefinition(final ReportDefinition reportDefinition,
                                                                   final String name) {
        Intrinsics.checkNotNullParameter(reportDefinition, "report");
        Intrinsics.checkNotNullParameter(name, "name");
        Flowable<Response<Object>> flowable =
                Flowable.fromCallable(new Callable<Response<Object>>() {

                    @Override // java.util.concurrent.Callable
                    public final Response<Object> call() {
                        Response<Object> response = customDashboardService.renameReportDefinition(reportDefinition,
                                name).blockingSingle();
                        if (response.isSuccessful()) {
                            reportDefinition.setName(name);
                            getUserDataManager().getFilterCache().saveReportDefinition(reportDefinition);
                        }
                        return response;
                    }
                });
        Intrinsics.checkNotNullExpressionValue(flowable, "Flowable.fromCallable {\n…       response\n        }");
        return flowable;
    }
}
