/*
 * ReportingServer: a small working replacement of the Flurry reporting API ("pulse"/RailSplitter JSON:API) for
 * tests and local runs (part of StubServers; not the real server). It answers the calls the app makes: the signed-in
 * user with memberships, companies, projects, project groups and user preferences; preferences update; app installs
 * (register, find by push token, update, delete); projects created in a company; alerts (harker notifications with
 * their conditions: list, create by json-patch, update, toggle, hide); custom dashboards, their widgets and report
 * definitions (list, create, rename, reorder, delete). It keeps what the app writes and answers from it.
 */
package com.yahoo.flurry.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class ReportingServer {
    private ReportingServer() {
    }

    static MockResponse handle(RecordedRequest request, StubServers.User user) {
        HttpUrl url = request.getRequestUrl();
        List<String> p = new ArrayList<>();
        for (String segment : url.pathSegments().subList(2, url.pathSegments().size())) {
            if (!segment.isEmpty()) {
                p.add(segment);
            }
        }
        String method = request.getMethod();
        String route = method + " " + shape(p);
        if (p.size() > 1 && p.get(0).equals("user") && !p.get(1).equals(user.id)) {
            return StubServers.error(403, "Forbidden", "another user's resource");
        }
        switch (route) {
            case "GET user":
                return userAnswer(user);
            case "POST user/*/userPreferences":
                return preferences(user, body(request));
            case "GET user/*/flurryAppInstalls":
                return appInstalls(user, url);
            case "POST user/*/flurryAppInstalls":
                return createAppInstall(user, body(request));
            case "PATCH user/*/flurryAppInstalls/*":
                return updateOwned("flurryAppInstall", p.get(3), user, body(request), false);
            case "DELETE user/*/flurryAppInstalls/*":
                return deleteAppInstall(user, p.get(3));
            case "GET harkerNotification":
                return alerts(user, url);
            case "PATCH user/*/harkerNotifications":
                return createAlerts(user, JsonParser.parseString(request.getBody().readUtf8()).getAsJsonArray());
            case "PATCH user/*/harkerNotifications/*":
                return updateOwned("harkerNotification", p.get(3), user, body(request), true);
            case "PATCH user/*/harkerNotifications/*/harkerNotificationCondition/*":
                return updateCondition(user, p.get(3), p.get(5), body(request));
            case "POST company/*/projects":
                return createProject(user, p.get(1), body(request));
            case "GET reportDashboard":
                return dashboards(user, url.queryParameter("filter[reportDashboard.company.id]"));
            case "POST reportDashboard":
                return createDashboard(user, body(request));
            case "PATCH reportDashboard/*":
                return updateDashboard(user, p.get(1), body(request));
            case "GET reportDashboard/*/dashboardWidgets":
                return widgets(user, p.get(1));
            case "POST reportDashboard/*/dashboardWidgets":
                return createWidget(user, p.get(1), body(request));
            case "PATCH reportDashboard/*/dashboardWidgets":
                return updateWidgets(user, p.get(1), JsonParser.parseString(request.getBody().readUtf8()).getAsJsonArray());
            case "GET reportDefinition":
                return reportDefinitions(user, url);
            case "POST measureReportDefinition":
            case "POST funnelReportDefinition":
                return createReportDefinition(user, p.get(0), body(request));
            case "PATCH reportDefinition/*":
                return updateReportDefinition(user, p.get(1), body(request));
            default:
                return StubServers.error(404, "Not Found", route);
        }
    }

    /** "user/12/flurryAppInstalls/5" -> "user/ * /flurryAppInstalls/ *": ids (odd places) become stars. */
    private static String shape(List<String> p) {
        StringBuilder shape = new StringBuilder();
        for (int i = 0; i < p.size(); i++) {
            shape.append(i == 0 ? "" : "/").append(i % 2 == 1 ? "*" : p.get(i));
        }
        return shape.toString();
    }

    // ---------------------------------------------------------------- user, preferences, projects

    private static MockResponse userAnswer(StubServers.User user) {
        JsonArray included = new JsonArray();
        JsonArray memberships = new JsonArray();
        for (String companyId : user.companyIds) {
            JsonObject company = StubServers.find("company", companyId);
            JsonObject membershipAttributes = new JsonObject();
            membershipAttributes.addProperty("role", "admin");
            membershipAttributes.add("productRoles", new JsonArray());
            membershipAttributes.addProperty("limitAccess", false);
            membershipAttributes.add("limitedAccessProjects", new JsonArray());
            JsonObject membershipRelationships = new JsonObject();
            membershipRelationships.add("user", StubServers.ref("user", user.id));
            membershipRelationships.add("company", StubServers.ref("company", companyId));
            JsonObject membership = StubServers.resource("membership", user.id + "-" + companyId, membershipAttributes, membershipRelationships);
            memberships.add(StubServers.ref("membership", membership.get("id").getAsString()).get("data"));
            included.add(membership);

            JsonObject companyAnswer = company.deepCopy();
            JsonArray projectRefs = new JsonArray();
            JsonArray groupRefs = new JsonArray();
            for (JsonObject project : StubServers.table("project").values()) {
                if (companyId.equals(StubServers.refId(project, "company"))
                        && !project.getAsJsonObject("attributes").get("deleted").getAsBoolean()) {
                    projectRefs.add(StubServers.ref("project", project.get("id").getAsString()).get("data"));
                    included.add(project);
                }
            }
            for (JsonObject group : StubServers.table("projectGroup").values()) {
                if (companyId.equals(StubServers.refId(group, "company"))) {
                    groupRefs.add(StubServers.ref("projectGroup", group.get("id").getAsString()).get("data"));
                    included.add(group);
                }
            }
            companyAnswer.getAsJsonObject("relationships").add("projects", list(projectRefs));
            companyAnswer.getAsJsonObject("relationships").add("projectGroups", list(groupRefs));
            included.add(companyAnswer);
        }
        JsonObject preferences = preferencesOf(user);
        JsonObject relationships = new JsonObject();
        relationships.add("memberships", list(memberships));
        if (preferences != null) {
            included.add(preferences);
            relationships.add("userPreferences", StubServers.ref("userPreferences", preferences.get("id").getAsString()));
        }
        JsonObject attributes = new JsonObject();
        attributes.addProperty("firstName", user.firstName);
        attributes.addProperty("lastName", user.lastName);
        attributes.addProperty("email", user.email);
        JsonArray data = new JsonArray();
        data.add(StubServers.resource("user", user.id, attributes, relationships));
        return answer(data, included);
    }

    private static JsonObject preferencesOf(StubServers.User user) {
        for (JsonObject preferences : StubServers.table("userPreferences").values()) {
            if (user.id.equals(StubServers.refId(preferences, "user"))) {
                return preferences;
            }
        }
        return null;
    }

    private static MockResponse preferences(StubServers.User user, JsonObject body) {
        JsonObject data = body.getAsJsonObject("data");
        JsonObject stored = preferencesOf(user);
        if (stored == null) {
            JsonObject relationships = new JsonObject();
            relationships.add("user", StubServers.ref("user", user.id));
            stored = StubServers.put(StubServers.resource("userPreferences", StubServers.newId(), new JsonObject(), relationships));
        }
        merge(stored.getAsJsonObject("attributes"), data.getAsJsonObject("attributes"));
        return single(201, stored);
    }

    private static MockResponse createProject(StubServers.User user, String companyId, JsonObject body) {
        if (!user.companyIds.contains(companyId)) {
            return StubServers.error(403, "Forbidden", "not a member of company " + companyId);
        }
        JsonObject attributes = body.getAsJsonObject("data").getAsJsonObject("attributes");
        JsonObject project = StubServers.createProject(companyId, StubServers.str(attributes, "name"), StubServers.str(attributes, "platform"));
        JsonObject answer = new JsonObject();
        answer.add("data", project);
        answer.add("included", new JsonArray());
        return StubServers.json(201, answer);
    }

    // ---------------------------------------------------------------- app installs

    private static MockResponse appInstalls(StubServers.User user, HttpUrl url) {
        String pushToken = url.queryParameter("filter[flurryAppInstall.pushToken]");
        JsonArray data = new JsonArray();
        for (JsonObject install : StubServers.table("flurryAppInstall").values()) {
            String token = StubServers.str(install.getAsJsonObject("attributes"), "pushToken");
            if (user.id.equals(StubServers.refId(install, "user")) && (pushToken == null || pushToken.equals(token == null ? "" : token))) {
                data.add(install);
            }
        }
        return answer(data, new JsonArray());
    }

    private static MockResponse createAppInstall(StubServers.User user, JsonObject body) {
        JsonObject data = body.getAsJsonObject("data");
        JsonObject relationships = new JsonObject();
        relationships.add("user", StubServers.ref("user", user.id));
        JsonObject attributes = data.getAsJsonObject("attributes").deepCopy();
        long now = System.currentTimeMillis();
        attributes.addProperty("creationDate", now);
        attributes.addProperty("modifiedDate", now);
        return single(201, StubServers.put(StubServers.resource("flurryAppInstall", StubServers.newId(), attributes, relationships)));
    }

    private static MockResponse deleteAppInstall(StubServers.User user, String id) {
        JsonObject install = StubServers.find("flurryAppInstall", id);
        if (install == null || !user.id.equals(StubServers.refId(install, "user"))) {
            return StubServers.error(404, "Not Found", "flurryAppInstall " + id);
        }
        StubServers.table("flurryAppInstall").remove(id);
        return new MockResponse().setResponseCode(204);
    }

    // ---------------------------------------------------------------- alerts

    private static MockResponse alerts(StubServers.User user, HttpUrl url) {
        String companyId = url.queryParameter("filter[harkerNotification.project.company.id]");
        String hidden = url.queryParameter("filter[harkerNotification.hidden]");
        JsonArray data = new JsonArray();
        JsonArray included = new JsonArray();
        for (JsonObject alert : StubServers.table("harkerNotification").values()) {
            JsonObject project = StubServers.find("project", StubServers.refId(alert, "project"));
            String alertCompany = project == null ? null : StubServers.refId(project, "company");
            boolean isHidden = alert.getAsJsonObject("attributes").get("hidden").getAsBoolean();
            if (user.id.equals(StubServers.refId(alert, "user"))
                    && (companyId == null || companyId.equals(alertCompany))
                    && (hidden == null || Boolean.parseBoolean(hidden) == isHidden)) {
                data.add(alert);
                JsonObject condition = StubServers.find("harkerNotificationCondition", StubServers.refId(alert, "harkerNotificationCondition"));
                if (condition != null) {
                    included.add(condition);
                }
            }
        }
        return answer(data, included);
    }

    /** The json-patch create: "add /-" makes a notification, "add /{n}/harkerNotificationCondition" its condition. */
    private static MockResponse createAlerts(StubServers.User user, JsonArray operations) {
        Map<String, JsonObject> created = new HashMap<>();
        JsonArray answer = new JsonArray();
        for (JsonElement element : operations) {
            JsonObject operation = element.getAsJsonObject();
            JsonObject value = operation.getAsJsonObject("value");
            String path = StubServers.str(operation, "path");
            if (!"add".equals(StubServers.str(operation, "op")) || path == null) {
                return StubServers.error(400, "Bad Request", "unsupported operation " + operation);
            }
            JsonObject attributes = value.getAsJsonObject("attributes").deepCopy();
            JsonObject stored;
            if (path.equals("/-")) {
                String projectId = StubServers.refId(value, "project");
                JsonObject project = StubServers.find("project", projectId);
                if (project == null || !user.companyIds.contains(StubServers.refId(project, "company"))) {
                    return StubServers.error(403, "Forbidden", "project " + projectId);
                }
                attributes.addProperty("creationDate", System.currentTimeMillis());
                if (!attributes.has("hidden")) {
                    attributes.addProperty("hidden", false);
                }
                JsonObject relationships = new JsonObject();
                relationships.add("project", StubServers.ref("project", projectId));
                relationships.add("user", StubServers.ref("user", user.id));
                stored = StubServers.put(StubServers.resource("harkerNotification", StubServers.newId(), attributes, relationships));
                created.put(StubServers.str(value, "id"), stored);
            } else {
                String[] parts = path.split("/");
                JsonObject alert = parts.length == 3 ? created.get(parts[1]) : null;
                if (alert == null || !parts[2].equals("harkerNotificationCondition")) {
                    return StubServers.error(400, "Bad Request", "unknown path " + path);
                }
                numberIfNumeric(attributes, "resourceId");
                JsonObject relationships = new JsonObject();
                relationships.add("harkerNotification", StubServers.ref("harkerNotification", alert.get("id").getAsString()));
                stored = StubServers.put(StubServers.resource("harkerNotificationCondition", StubServers.newId(), attributes, relationships));
                alert.getAsJsonObject("relationships").add("harkerNotificationCondition",
                        StubServers.ref("harkerNotificationCondition", stored.get("id").getAsString()));
            }
            JsonObject item = new JsonObject();
            item.add("data", stored);
            answer.add(item);
        }
        return StubServers.json(200, answer);
    }

    private static MockResponse updateCondition(StubServers.User user, String alertId, String conditionId, JsonObject body) {
        JsonObject alert = StubServers.find("harkerNotification", alertId);
        JsonObject condition = StubServers.find("harkerNotificationCondition", conditionId);
        if (alert == null || condition == null || !user.id.equals(StubServers.refId(alert, "user"))
                || !alertId.equals(StubServers.refId(condition, "harkerNotification"))) {
            return StubServers.error(404, "Not Found", "harkerNotificationCondition " + conditionId);
        }
        JsonObject attributes = body.getAsJsonObject("data").getAsJsonObject("attributes").deepCopy();
        numberIfNumeric(attributes, "resourceId");
        merge(condition.getAsJsonObject("attributes"), attributes);
        return single(200, condition);
    }

    /** PATCH of a resource owned by the user (app install, notification): attributes (and a new project) merged. */
    private static MockResponse updateOwned(String type, String id, StubServers.User user, JsonObject body, boolean projectMayChange) {
        JsonObject stored = StubServers.find(type, id);
        if (stored == null || !user.id.equals(StubServers.refId(stored, "user"))) {
            return StubServers.error(404, "Not Found", type + " " + id);
        }
        JsonObject data = body.getAsJsonObject("data");
        if (!type.equals(StubServers.str(data, "type"))) {
            return StubServers.error(409, "Conflict", "a " + StubServers.str(data, "type") + " sent to a " + type);
        }
        merge(stored.getAsJsonObject("attributes"), data.getAsJsonObject("attributes"));
        if (type.equals("flurryAppInstall")) {
            stored.getAsJsonObject("attributes").addProperty("modifiedDate", System.currentTimeMillis());
        }
        String projectId = StubServers.refId(data, "project");
        if (projectMayChange && projectId != null && StubServers.find("project", projectId) != null) {
            stored.getAsJsonObject("relationships").add("project", StubServers.ref("project", projectId));
        }
        return single(200, stored);
    }

    // ---------------------------------------------------------------- custom dashboards

    private static MockResponse dashboards(StubServers.User user, String companyId) {
        JsonArray data = new JsonArray();
        for (JsonObject dashboard : StubServers.table("reportDashboard").values()) {
            String company = StubServers.refId(dashboard, "company");
            if (user.companyIds.contains(company) && (companyId == null || companyId.equals(company)) && active(dashboard)) {
                JsonObject answer = dashboard.deepCopy();
                JsonArray widgetRefs = new JsonArray();
                for (JsonObject widget : widgetsOf(dashboard.get("id").getAsString())) {
                    widgetRefs.add(StubServers.ref("dashboardWidget", widget.get("id").getAsString()).get("data"));
                }
                answer.getAsJsonObject("relationships").add("widgets", list(widgetRefs));
                data.add(answer);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return StubServers.json(200, answer);
    }

    private static MockResponse createDashboard(StubServers.User user, JsonObject body) {
        JsonObject data = body.getAsJsonObject("data");
        String companyId = StubServers.refId(data, "company");
        if (!user.companyIds.contains(companyId)) {
            return StubServers.error(403, "Forbidden", "not a member of company " + companyId);
        }
        JsonObject attributes = data.getAsJsonObject("attributes").deepCopy();
        defaults(attributes, "status", "Active");
        defaults(attributes, "type", "Custom");
        defaults(attributes, "scope", "User");
        JsonObject relationships = new JsonObject();
        relationships.add("company", StubServers.ref("company", companyId));
        relationships.add("user", StubServers.ref("user", user.id));
        return single(201, StubServers.put(StubServers.resource("reportDashboard", StubServers.newId(), attributes, relationships)));
    }

    private static MockResponse updateDashboard(StubServers.User user, String id, JsonObject body) {
        JsonObject dashboard = dashboardOf(user, id);
        if (dashboard == null) {
            return StubServers.error(404, "Not Found", "reportDashboard " + id);
        }
        merge(dashboard.getAsJsonObject("attributes"), body.getAsJsonObject("data").getAsJsonObject("attributes"));
        return single(200, dashboard);
    }

    private static MockResponse widgets(StubServers.User user, String dashboardId) {
        if (dashboardOf(user, dashboardId) == null) {
            return StubServers.error(404, "Not Found", "reportDashboard " + dashboardId);
        }
        JsonArray data = new JsonArray();
        for (JsonObject widget : widgetsOf(dashboardId)) {
            data.add(widget);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return StubServers.json(200, answer);
    }

    private static MockResponse createWidget(StubServers.User user, String dashboardId, JsonObject body) {
        JsonObject data = body.getAsJsonObject("data");
        String reportDefinitionId = StubServers.refId(data, "reportDefinition");
        if (dashboardOf(user, dashboardId) == null || StubServers.find("reportDefinition", reportDefinitionId) == null) {
            return StubServers.error(404, "Not Found", "reportDashboard " + dashboardId + " or reportDefinition " + reportDefinitionId);
        }
        JsonObject attributes = data.getAsJsonObject("attributes").deepCopy();
        defaults(attributes, "status", "Active");
        attributes.addProperty("creationDate", System.currentTimeMillis());
        JsonObject relationships = new JsonObject();
        relationships.add("dashboard", StubServers.ref("reportDashboard", dashboardId));
        relationships.add("reportDefinition", StubServers.ref("reportDefinition", reportDefinitionId));
        JsonObject widget = StubServers.put(StubServers.resource("dashboardWidget", StubServers.newId(), attributes, relationships));
        JsonObject answer = new JsonObject();
        answer.add("data", widget);
        answer.add("included", new JsonArray());
        return StubServers.json(201, answer);
    }

    /** The json-patch of widgets: each "replace" merges its attributes (rank, status) into that widget. */
    private static MockResponse updateWidgets(StubServers.User user, String dashboardId, JsonArray operations) {
        if (dashboardOf(user, dashboardId) == null) {
            return StubServers.error(404, "Not Found", "reportDashboard " + dashboardId);
        }
        for (JsonElement element : operations) {
            JsonObject value = element.getAsJsonObject().getAsJsonObject("value");
            JsonObject widget = StubServers.find("dashboardWidget", StubServers.str(value, "id"));
            if (widget == null || !dashboardId.equals(StubServers.refId(widget, "dashboard"))) {
                return StubServers.error(404, "Not Found", "dashboardWidget " + StubServers.str(value, "id"));
            }
            merge(widget.getAsJsonObject("attributes"), value.getAsJsonObject("attributes"));
        }
        return StubServers.json(200, new JsonArray());
    }

    private static JsonObject dashboardOf(StubServers.User user, String id) {
        JsonObject dashboard = StubServers.find("reportDashboard", id);
        return dashboard != null && user.companyIds.contains(StubServers.refId(dashboard, "company")) ? dashboard : null;
    }

    private static List<JsonObject> widgetsOf(String dashboardId) {
        List<JsonObject> widgets = new ArrayList<>();
        for (JsonObject widget : StubServers.table("dashboardWidget").values()) {
            if (dashboardId.equals(StubServers.refId(widget, "dashboard")) && active(widget)) {
                widgets.add(widget);
            }
        }
        widgets.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        return widgets;
    }

    private static int rank(JsonObject widget) {
        JsonElement rank = widget.getAsJsonObject("attributes").get("rank");
        return rank == null || rank.isJsonNull() ? Integer.MAX_VALUE : rank.getAsInt();
    }

    private static boolean active(JsonObject resource) {
        return !"Deleted".equals(StubServers.str(resource.getAsJsonObject("attributes"), "status"));
    }

    // ---------------------------------------------------------------- report definitions

    private static MockResponse reportDefinitions(StubServers.User user, HttpUrl url) {
        String ids = url.queryParameter("filter[reportDefinition.id]");
        JsonArray data = new JsonArray();
        Set<String> companies = new HashSet<>();
        // without an id filter: every report definition of the user's companies
        for (String id : ids == null ? new ArrayList<>(StubServers.table("reportDefinition").keySet()) : Arrays.asList(ids.split(","))) {
            JsonObject definition = StubServers.find("reportDefinition", id.trim());
            if (definition != null && user.companyIds.contains(StubServers.refId(definition, "company"))) {
                data.add(definition);
                companies.add(StubServers.refId(definition, "company"));
            }
        }
        JsonArray included = new JsonArray();
        if ("events".equals(url.queryParameter("include"))) {
            for (JsonObject event : StubServers.table("event").values()) {
                JsonObject project = StubServers.find("project", StubServers.refId(event, "project"));
                if (project != null && companies.contains(StubServers.refId(project, "company"))) {
                    included.add(event);
                }
            }
        }
        return answer(data, included);
    }

    private static MockResponse createReportDefinition(StubServers.User user, String type, JsonObject body) {
        JsonObject data = body.getAsJsonObject("data");
        String companyId = StubServers.refId(data, "company");
        if (!user.companyIds.contains(companyId)) {
            return StubServers.error(403, "Forbidden", "not a member of company " + companyId);
        }
        JsonObject attributes = data.getAsJsonObject("attributes").deepCopy();
        defaults(attributes, "status", "Active");
        JsonObject relationships = new JsonObject();
        relationships.add("company", StubServers.ref("company", companyId));
        return single(201, StubServers.put(StubServers.resource(type, StubServers.newId(), attributes, relationships)));
    }

    private static MockResponse updateReportDefinition(StubServers.User user, String id, JsonObject body) {
        JsonObject definition = StubServers.find("reportDefinition", id);
        if (definition == null || !user.companyIds.contains(StubServers.refId(definition, "company"))) {
            return StubServers.error(404, "Not Found", "reportDefinition " + id);
        }
        String type = StubServers.str(body.getAsJsonObject("data"), "type");
        if (!StubServers.str(definition, "type").equals(type)) {
            return StubServers.error(409, "Conflict", "a " + type + " sent to a " + StubServers.str(definition, "type"));
        }
        merge(definition.getAsJsonObject("attributes"), body.getAsJsonObject("data").getAsJsonObject("attributes"));
        return single(200, definition);
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject body(RecordedRequest request) {
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }

    /** Copies every attribute the request names over the stored ones (a JSON null clears it). */
    private static void merge(JsonObject stored, JsonObject changes) {
        if (changes == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            if (entry.getValue().isJsonNull()) {
                stored.remove(entry.getKey());
            } else {
                stored.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
    }

    private static void defaults(JsonObject attributes, String name, String value) {
        if (!attributes.has(name) || attributes.get(name).isJsonNull()) {
            attributes.addProperty(name, value);
        }
    }

    private static void numberIfNumeric(JsonObject attributes, String name) {
        String value = StubServers.str(attributes, name);
        if (value != null && value.matches("-?\\d+")) {
            attributes.addProperty(name, Long.parseLong(value));
        }
    }

    private static JsonObject list(JsonArray refs) {
        JsonObject relationship = new JsonObject();
        relationship.add("data", refs);
        return relationship;
    }

    private static MockResponse answer(JsonArray data, JsonArray included) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("included", included);
        return StubServers.json(200, answer);
    }

    private static MockResponse single(int code, JsonObject resource) {
        JsonObject answer = new JsonObject();
        answer.add("data", resource);
        return StubServers.json(code, answer);
    }
}
