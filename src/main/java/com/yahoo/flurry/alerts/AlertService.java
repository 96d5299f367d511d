/*
 * Builds JSON:API request bodies for the alerting backend and sends them through the AlertApi
 * Retrofit interface. The resources it handles are notifications, their conditions, user
 * preferences, app installs and projects, and each call returns an RxJava Flowable. Most methods
 * read the current user id, and where needed the app install id and push token, from
 * AccountManager.INSTANCE at call time instead of taking them as arguments. The api and gson
 * fields start null and must be set before use; gson is needed only by createAlert. createAlert
 * sends a notification and its condition together in one JSON-patch request, while the update
 * methods patch the notification and the condition in separate calls.
 */
package com.yahoo.flurry.alerts;

import io.reactivex.rxjava3.core.Flowable;
import com.yahoo.flurry.account.AccountManager;
import com.yahoo.flurry.api.model.CreateProjectRequest;
import com.yahoo.flurry.api.model.Data;
import com.yahoo.flurry.api.model.Project;
import com.yahoo.flurry.api.model.Relationships;
import com.yahoo.flurry.api.model.alert.CreateAlertRequest;
import com.yahoo.flurry.api.model.alert.CreateAlertResponse;
import com.yahoo.flurry.api.model.alert.Notification;
import com.yahoo.flurry.api.model.alert.NotificationCondition;
import com.yahoo.flurry.api.model.alert.UpdateAlertRequest;
import com.yahoo.flurry.api.model.alert.UserInRelationship;
import com.yahoo.flurry.api.model.appInstall.AppInstall;
import com.yahoo.flurry.api.model.appInstall.AppInstallRequest;
import com.yahoo.flurry.api.model.userPreference.UserPreferenceRequest;
import com.yahoo.flurry.api.response.RailSplitterDataArrayResponse;
import com.yahoo.flurry.api.response.RailSplitterSingleDataItemResponse;
import com.yahoo.flurry.model.alert.Alert;
import com.yahoo.flurry.model.alert.AlertCondition;
import com.yahoo.flurry.model.user.Platform;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserPreference;
import com.google.gson.Gson;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.yahoo.flurry.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public final class AlertService {

    public static final Companion Companion = new Companion();

    /**
     * Set by AlertServiceInjector after construction; every request method dereferences it, so
     * calling one before injection throws a NullPointerException.
     */
    public AlertApi api;
    /**
     * Used only by createAlert to turn each patch operation into a JSON object string.
     */
    public Gson gson;

    /**
     * Every path starts with "/", so Retrofit resolves it against the base URL's host and drops
     * any path the base URL has. The JSON:API Content-Type and Accept headers are declared per
     * method, not globally.
     */
    public interface AlertApi {
        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @POST("/pulse/v1/user/{user_id}/userPreferences")
        Flowable<UserPreferenceRequest> createUserPreference(@Path("user_id") String userId, @Body UserPreferenceRequest userPreferenceRequest);

        /**
         * Returns the raw Response with no body, so the caller reads the outcome from the status
         * code alone.
         */
        @DELETE("/pulse/v1/user/{user_id}/flurryAppInstalls/{flurryAppInstall_id}")
        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        Flowable<Response<Void>> deleteAppInstall(@Path("user_id") String userId, @Path("flurryAppInstall_id") String appInstallId);

        /**
         * Takes the resource name as a path segment, asks the server to embed related resources
         * through "include", and uses the fields[...] parameters to limit which attributes come
         * back for each type.
         */
        @GET("/pulse/v1/{table}")
        Flowable<RailSplitterDataArrayResponse> fetchAlertData(@Path("table") String table, @Query("include") String include, @Query("fields[harkerNotification]") String notificationFields, @Query("fields[harkerNotificationCondition]") String conditionFields, @Query("filter[harkerNotification.hidden]") boolean hidden, @Query("filter[harkerNotification.project.company.id]") String companyId);

        /**
         * Lists this user's installs whose push token equals the given value.
         */
        @GET("/pulse/v1/user/{user_id}/flurryAppInstalls/")
        Flowable<RailSplitterDataArrayResponse> fetchAppInstallData(@Path("user_id") String userId, @Query("filter[flurryAppInstall.pushToken]") String pushToken);

        /**
         * The projectDeleted filter is applied server-side; fetchUser passes false so deleted
         * projects are left out.
         */
        @GET("/pulse/v1/{table}")
        Flowable<RailSplitterDataArrayResponse> fetchUserData(@Path("table") String table, @Query("include") String include, @Query("fields[user]") String userFields, @Query("fields[company]") String companyFields, @Query("fields[project]") String projectFields, @Query("fields[projectGroup]") String projectGroupFields, @Query("fields[membership]") String membershipFields, @Query("fields[userPreferences]") String userPreferenceFields, @Query("filter[project.deleted]") boolean projectDeleted);

        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @POST("/pulse/v1/company/{company_id}/projects")
        Flowable<RailSplitterSingleDataItemResponse> createProject(@Path("company_id") String companyId, @Body CreateProjectRequest createProjectRequest);

        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @POST("/pulse/v1/user/{user_id}/flurryAppInstalls")
        Flowable<AppInstallRequest> createAppInstall(@Path("user_id") String userId, @Body AppInstallRequest appInstallRequest);

        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @PATCH("/pulse/v1/user/{user_id}/flurryAppInstalls/{flurryAppInstall_id}")
        Flowable<Response<Void>> updateAppInstall(@Path("user_id") String userId, @Path("flurryAppInstall_id") String appInstallId, @Body AppInstallRequest appInstallRequest);

        /**
         * Partial PATCH: only the attributes and relationships present in the body are sent, which
         * setAlertEnabled and hideAlert depend on to change a single flag.
         */
        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @PATCH("/pulse/v1/user/{user_id}/harkerNotifications/{notification_id}")
        Flowable<Response<Object>> updateAlert(@Path("user_id") String userId, @Path("notification_id") String notificationId, @Body UpdateAlertRequest updateAlertRequest);

        @Headers({"Content-Type: application/vnd.api+json", "Accept: application/vnd.api+json"})
        @PATCH("/pulse/v1/user/{user_id}/harkerNotifications/{notification_id}/harkerNotificationCondition/{condition_id}")
        Flowable<Response<Object>> updateAlertCondition(@Path("user_id") String userId, @Path("notification_id") String notificationId, @Path("condition_id") String conditionId, @Body UpdateAlertRequest updateAlertRequest);

        /**
         * The ext=jsonpatch media type marks the body as an array of patch operations rather than
         * a single JSON:API document. The body is a prebuilt RequestBody so the converter passes
         * it through instead of re-serialising it.
         */
        @Headers({"Content-Type: application/vnd.api+json; ext=jsonpatch", "Accept: application/vnd.api+json; ext=jsonpatch"})
        @PATCH("/pulse/v1/user/{user_id}/harkerNotifications")
        Flowable<List<CreateAlertResponse>> updateNotifications(@Path("user_id") String userId, @Body RequestBody requestBody);
    }

    /**
     * Saves the two notification flags by POSTing a new userPreferences resource for the current
     * user; it does not patch an existing one.
     */
    public Flowable<UserPreferenceRequest> updateUserPreference(UserPreference userPreference) {
        String userId = AccountManager.INSTANCE.getUserId();
        com.yahoo.flurry.api.model.userPreference.UserPreference.UserPreferenceAttributes userPreferenceAttributes = new com.yahoo.flurry.api.model.userPreference.UserPreference.UserPreferenceAttributes(userPreference.getHarkerEmailNotificationEnabled(), userPreference.getHarkerPushNotificationEnabled());
        com.yahoo.flurry.api.model.userPreference.UserPreference.UserData userData = new com.yahoo.flurry.api.model.userPreference.UserPreference.UserData(userId, "user");
        com.yahoo.flurry.api.model.userPreference.UserPreference.User user = new com.yahoo.flurry.api.model.userPreference.UserPreference.User(userData);
        com.yahoo.flurry.api.model.userPreference.UserPreference.Relationships relationships = new com.yahoo.flurry.api.model.userPreference.UserPreference.Relationships(user);
        // The id is null so the server assigns it; the user relationship links the preference to
        // the same user id used in the path.
        UserPreferenceRequest userPreferenceRequest = new UserPreferenceRequest(new com.yahoo.flurry.api.model.userPreference.UserPreference(userPreferenceAttributes, relationships, "userPreferences", null));
        return this.api.createUserPreference(userId, userPreferenceRequest);
    }

    /**
     * One request returns the user with memberships, their companies, the companies' project
     * groups and projects, and the user's preferences. Each fields string trims one resource type
     * to the listed attributes.
     */
    public Flowable<RailSplitterDataArrayResponse> fetchUser() {
        return this.api.fetchUserData("user", "memberships.user,memberships.company,memberships.company.projectGroups,memberships.company.projects,userPreferences", "firstName,lastName,email", "id,name", "id,name,company,platform", "id,label,company,projects", "id,company,productRoles,role,limitAccess,limitedAccessProjects", "harkerEmailNotificationEnabled,harkerPushNotificationEnabled", false);
    }

    public Flowable<Response<Void>> unregisterAppInstall() {
        AccountManager accountManager = AccountManager.INSTANCE;
        String userId = accountManager.getUserId();
        String appInstallId = accountManager.getAppInstallId();
        // With no stored install id there is nothing to delete: the empty Flowable completes
        // without emitting and no request is made.
        if (appInstallId != null) {
            return this.api.deleteAppInstall(userId, appInstallId);
        }
        return Flowable.empty();
    }

    /**
     * Pushes the current push token and build details onto the install that was registered
     * earlier.
     */
    public Flowable<Response<Void>> updateAppInstall() {
        AccountManager accountManager = AccountManager.INSTANCE;
        String userId = accountManager.getUserId();
        String appInstallId = accountManager.getAppInstallId();
        AppInstallRequest request = buildAppInstallRequest(appInstallId);
        AlertApi alertApi = this.api;
        // The request body is built before this check, but the call still fails with a
        // NullPointerException if no install id is stored, because the id is needed in the URL.
        Objects.requireNonNull(appInstallId);
        return alertApi.updateAppInstall(userId, appInstallId, request);
    }

    /**
     * hidden=false leaves out alerts that hideAlert has marked hidden, and only notifications of
     * the given company's projects are returned, each with its condition included.
     */
    public Flowable<RailSplitterDataArrayResponse> fetchAlerts(String companyId) {
        return this.api.fetchAlertData("harkerNotification", "harkerNotificationCondition", "creationDate,enabled,hidden,name,notificationMethods,project,harkerNotificationCondition", "comparisonThreshold,comparisonType,evaluationType,intervalType,intervalRange,metricType,resourceId,suppressionType,suppressionRange", false, companyId);
    }

    /**
     * Creates a notification and its single condition atomically as two JSON-patch "add"
     * operations that are joined by placeholder id "1".
     */
    public Flowable<List<CreateAlertResponse>> createAlert(Alert alert) {
        AccountManager accountManager = AccountManager.INSTANCE;
        String userId = accountManager.getUserId();
        HashMap<String, Object> hashMap = new HashMap<>();
        // New alerts always start enabled; setAlertEnabled can switch this later.
        hashMap.put("enabled", Boolean.TRUE);
        hashMap.put("notificationMethods", alert.getMethods());
        String name = alert.getName();
        // Throws a NullPointerException when the alert has no name, before any request is sent.
        Objects.requireNonNull(name);
        hashMap.put("name", name);
        // Links the new notification to its project, to the current user, and to the condition
        // created in the same patch under temporary id "1".
        Relationships relationships = new Relationships(null, new Project(new Data("project", alert.getProjectId(), null, null)), null, new UserInRelationship(new Data("user", accountManager.getUserId(), null, null)), null, new NotificationCondition(new Data("harkerNotificationCondition", "1", null, null)), null, null);
        // The path "/-" appends a new notification; its temporary id "1" is what the second
        // operation's path and relationship refer to.
        CreateAlertRequest createAlertRequest = new CreateAlertRequest("add", "/-", new Data("harkerNotification", "1", hashMap, relationships));
        Gson serializer = this.gson;
        String alertJson = serializer.toJson(createAlertRequest);
        HashMap<String, Object> conditionMap = new HashMap<>();
        AlertCondition condition = alert.getCondition();
        // A condition is required; without one this throws before anything is sent.
        Objects.requireNonNull(condition);
        conditionMap.put("metricType", condition.getMetricType());
        conditionMap.put("evaluationType", alert.getCondition().getEvaluationType());
        conditionMap.put("comparisonType", alert.getCondition().getComparisonType());
        conditionMap.put("comparisonThreshold", alert.getCondition().getComparisonThreshold());
        conditionMap.put("intervalType", alert.getCondition().getIntervalType());
        conditionMap.put("intervalRange", alert.getCondition().getIntervalRange());
        String eventId = alert.getCondition().getEventId();
        // Optional keys are put into the map only when set, so the server never receives them as
        // explicit nulls from this code.
        if (eventId != null) {
            conditionMap.put("resourceId", eventId);
        }
        String suppressionType = alert.getCondition().getSuppressionType();
        if (suppressionType != null) {
            conditionMap.put("suppressionType", suppressionType);
        }
        Number suppressionRange = alert.getCondition().getSuppressionRange();
        if (suppressionRange != null) {
            // Whatever Number subtype the range has, it is sent as a double; for example an
            // Integer 15 becomes 15.0.
            conditionMap.put("suppressionRange", Double.valueOf(suppressionRange.doubleValue()));
        }
        Relationships conditionRelationships = new Relationships(null, null, null, null, new Notification(new Data("harkerNotification", "1", null, null)), null, null, null);
        // The path "/1/harkerNotificationCondition" targets the notification added by the first
        // operation. The relationship points back to that notification by the same temporary id.
        CreateAlertRequest conditionRequest = new CreateAlertRequest("add", "/1/harkerNotificationCondition", new Data("harkerNotificationCondition", "1", conditionMap, conditionRelationships));
        Gson serializer2 = this.gson;
        String conditionJson = serializer2.toJson(conditionRequest);
        // JSON-patch array: the notification and its condition are created in one request
        String body = '[' + alertJson + ',' + conditionJson + ']';
        // The Content-Type declared in @Headers on updateNotifications is the one Retrofit sends,
        // in place of this body's application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        AlertApi alertApi = this.api;
        return alertApi.updateNotifications(userId, requestBody);
    }

    /**
     * Rewrites only the notification attributes; the condition is updated separately by
     * updateAlertCondition.
     */
    public Flowable<Response<Object>> updateAlert(Alert alert) {
        AccountManager accountManager = AccountManager.INSTANCE;
        String userId = accountManager.getUserId();
        HashMap<String, Object> hashMap = new HashMap<>();
        String name = alert.getName();
        Objects.requireNonNull(name);
        hashMap.put("name", name);
        // Sending enabled=true on every edit means saving changes to a disabled alert also
        // re-enables it.
        hashMap.put("enabled", Boolean.TRUE);
        hashMap.put("notificationMethods", alert.getMethods());
        // The user relationship is read from AccountManager a second time; it is the same id
        // placed in the path.
        UpdateAlertRequest updateAlertRequest = new UpdateAlertRequest(new Data("harkerNotification", alert.getId(), hashMap, new Relationships(null, new Project(new Data("project", alert.getProjectId(), null, null)), null, new UserInRelationship(new Data("user", accountManager.getUserId(), null, null)), null, null, null, null)));
        return this.api.updateAlert(userId, alert.getId(), updateAlertRequest);
    }

    /**
     * Builds the condition attributes the same way createAlert does, but uses the real
     * notification and condition ids instead of the placeholder "1".
     */
    public Flowable<Response<Object>> updateAlertCondition(Alert alert) {
        String userId = AccountManager.INSTANCE.getUserId();
        HashMap<String, Object> hashMap = new HashMap<>();
        AlertCondition condition = alert.getCondition();
        Objects.requireNonNull(condition);
        hashMap.put("metricType", condition.getMetricType());
        hashMap.put("evaluationType", alert.getCondition().getEvaluationType());
        hashMap.put("comparisonType", alert.getCondition().getComparisonType());
        hashMap.put("comparisonThreshold", alert.getCondition().getComparisonThreshold());
        hashMap.put("intervalType", alert.getCondition().getIntervalType());
        hashMap.put("intervalRange", alert.getCondition().getIntervalRange());
        String eventId = alert.getCondition().getEventId();
        if (eventId != null) {
            hashMap.put("resourceId", eventId);
        }
        String suppressionType = alert.getCondition().getSuppressionType();
        if (suppressionType != null) {
            hashMap.put("suppressionType", suppressionType);
        }
        Number suppressionRange = alert.getCondition().getSuppressionRange();
        if (suppressionRange != null) {
            hashMap.put("suppressionRange", Double.valueOf(suppressionRange.doubleValue()));
        }
        // Ties the condition to its existing notification by the alert's id.
        Relationships relationships = new Relationships(null, null, null, null, new Notification(new Data("harkerNotification", alert.getId(), null, null)), null, null, null);
        AlertCondition condition2 = alert.getCondition();
        Objects.requireNonNull(condition2);
        UpdateAlertRequest updateAlertRequest = new UpdateAlertRequest(new Data("harkerNotificationCondition", condition2.getId(), hashMap, relationships));
        // Both the notification id and the condition id go into the URL. The condition id is also
        // placed in the body's data id, and the two must match for this resource.
        return this.api.updateAlertCondition(userId, alert.getId(), alert.getCondition().getId(), updateAlertRequest);
    }

    /**
     * Sends only the enabled flag and the project link, so the name, methods and condition are
     * left unchanged.
     */
    public Flowable<Response<Object>> setAlertEnabled(Alert alert, boolean enabled) {
        String userId = AccountManager.INSTANCE.getUserId();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("enabled", Boolean.valueOf(enabled));
        UpdateAlertRequest updateAlertRequest = new UpdateAlertRequest(new Data("harkerNotification", alert.getId(), hashMap, new Relationships(null, new Project(new Data("project", alert.getProjectId(), null, null)), null, null, null, null, null, null)));
        return this.api.updateAlert(userId, alert.getId(), updateAlertRequest);
    }

    /**
     * Hides rather than deletes: the alert stays on the server, but fetchAlerts no longer lists it
     * because it filters on hidden=false.
     */
    public Flowable<Response<Object>> hideAlert(Alert alert) {
        String userId = AccountManager.INSTANCE.getUserId();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("hidden", Boolean.TRUE);
        UpdateAlertRequest updateAlertRequest = new UpdateAlertRequest(new Data("harkerNotification", alert.getId(), hashMap, new Relationships(null, new Project(new Data("project", alert.getProjectId(), null, null)), null, null, null, null, null, null)));
        return this.api.updateAlert(userId, alert.getId(), updateAlertRequest);
    }

    /**
     * Looks up installs that match the push token currently stored for this user.
     */
    public Flowable<RailSplitterDataArrayResponse> fetchAppInstalls() {
        AccountManager accountManager = AccountManager.INSTANCE;
        return this.api.fetchAppInstallData(accountManager.getUserId(), accountManager.getPushToken());
    }

    /**
     * Passes a null id so the server assigns one. The response body is parsed as an
     * AppInstallRequest, the same shape as the request.
     */
    public Flowable<AppInstallRequest> registerAppInstall() {
        String userId = AccountManager.INSTANCE.getUserId();
        AppInstallRequest request = buildAppInstallRequest(null);
        return this.api.createAppInstall(userId, request);
    }

    /**
     * The company's id is used for the URL, and the company is also passed to the request builder
     * along with the name and platform.
     */
    public Flowable<RailSplitterSingleDataItemResponse> createProject(String projectName, Platform platform, UserCompany company) {
        CreateProjectRequest createProjectSession = CreateProjectRequest.Companion.createProjectSession(projectName, platform, company);
        return this.api.createProject(company.getId(), createProjectSession);
    }

    /**
     * Shared by registerAppInstall, which passes null so a new id is created, and
     * updateAppInstall, which passes the stored id.
     */
    private AppInstallRequest buildAppInstallRequest(String appInstallId) {
        AccountManager accountManager = AccountManager.INSTANCE;
        String userId = accountManager.getUserId();
        String pushToken = accountManager.getPushToken();
        String value = Platform.ANDROID.getValue();
        String packageName = "com.yahoo.flurry";
        // Non-production builds register under the dogfood package name
        if (!AppUtils.INSTANCE.isProductionBuild()) {
            StringBuilder sb = new StringBuilder();
            sb.append(packageName);
            // packageName is reused as a scratch variable: the builder holds "com.yahoo.flurry",
            // then "-dogfood" is appended, giving "com.yahoo.flurry-dogfood".
            packageName = "-dogfood";
            sb.append(packageName);
            packageName = sb.toString();
        }
        // The platform, app version "4.3.0" and "Production" value are fixed here and do not
        // change with the build type; only the package name does.
        AppInstall appInstall = new AppInstall(new AppInstall.AppInstallAttributes(packageName, value, pushToken, "4.3.0", "Production", null, null), new AppInstall.Relationships(new AppInstall.User(new AppInstall.UserData(userId, "user"))), "flurryAppInstall", appInstallId);
        return new AppInstallRequest(appInstall);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
