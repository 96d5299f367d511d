/*
 * StubServers: a small working replacement of the servers the Flurry Analytics app talks to, for tests and local
 * runs (not the real servers; no code of theirs). One loopback MockWebServer answers every host: the app's
 * RetrofitFactory sends each request to the host named by the System property "flappy.server", which start() sets.
 * Routing by path: /auth/v1/** = Zuul sign-in, /oauth2/** = Okta sign-in, /flappy/recaptcha/ = the reCAPTCHA
 * page (SignInServer); /pulse/v1/** = the
 * reporting API (ReportingServer); /public/v1/** and /public/v2/** = stats v1/v2 (StatsServer); any other GET = the
 * language list download. The reporting and stats parts want a valid bearer token (401 otherwise).
 * State lives in memory: accounts, companies, projects and what the app writes; seed it with the seed* methods.
 * Entry points: start() / start(port), the seed* methods, seedDemo(), expireAccessTokens(), stop().
 */
package com.yahoo.flurry.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StubServers {
    static final Gson GSON = new Gson();
    static final long TOKEN_LIFETIME_SECONDS = 3600;

    private static MockWebServer server;

    // Accounts and tokens
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Token> tokens = new LinkedHashMap<>();
    // JSON:API resources by type, then id (company, project, projectGroup, userPreferences, flurryAppInstall,
    // harkerNotification, harkerNotificationCondition, reportDashboard, dashboardWidget, reportDefinition, event)
    static final Map<String, Map<String, JsonObject>> resources = new LinkedHashMap<>();
    // Event records the stats servers compute from
    static final List<EventRecord> records = new ArrayList<>();
    // The language list of the download URL: id -> name
    static final Map<Integer, String> languages = new LinkedHashMap<>();
    private static int nextId = 100;

    private StubServers() {
    }

    static final class User {
        String id;
        String email;
        String password;
        String firstName;
        String lastName;
        final Set<String> companyIds = new LinkedHashSet<>();
    }

    static final class Token {
        final String userId;
        final String kind; // zuul-id, zuul-access, zuul-refresh, okta-access, okta-refresh
        long expiresAt;

        Token(String userId, String kind, long expiresAt) {
            this.userId = userId;
            this.kind = kind;
            this.expiresAt = expiresAt;
        }
    }

    /** One seeded event record: per project, event and time, a count (or values per metric) and dimension values. */
    static final class EventRecord {
        final String projectId;
        final String eventName;
        final long timestamp;
        final Map<String, Number> metrics;
        final Map<String, String> dimensions;

        EventRecord(String projectId, String eventName, long timestamp, Map<String, Number> metrics, Map<String, String> dimensions) {
            this.projectId = projectId;
            this.eventName = eventName;
            this.timestamp = timestamp;
            this.metrics = metrics;
            this.dimensions = dimensions;
        }
    }

    /** Starts the servers on a free loopback port; returns the base URL and sets the System property flappy.server. */
    public static String start() {
        return start(0);
    }

    /** Starts the servers on the given loopback port (0 = any free one). */
    public static synchronized String start(int port) {
        stop();
        users.clear();
        tokens.clear();
        resources.clear();
        records.clear();
        languages.clear();
        SignInServer.reset();
        nextId = 100;
        String[] names = {"English", "French", "German", "Spanish", "Japanese"};
        for (int i = 0; i < names.length; i++) {
            languages.put(i + 1, names[i]);
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StubServers.dispatch(request);
            }
        });
        try {
            server.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (IOException e) {
            throw new IllegalStateException("stub servers could not start", e);
        }
        String url = "http://127.0.0.1:" + server.getPort();
        System.setProperty("flappy.server", url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.shutdown();
            } catch (IOException ignored) {
            }
            server = null;
            System.clearProperty("flappy.server");
        }
    }

    public static final String DEMO_EMAIL = "demo@flurry.test";
    public static final String DEMO_PASSWORD = "demo-password";

    /**
     * Seeds a demo account (DEMO_EMAIL / DEMO_PASSWORD) with a company, two apps in a group and 30 days of event
     * records up to now (App Open, Add to Cart, Purchase; per country and user; sessions and devices).
     * Returns the company id.
     */
    public static synchronized String seedDemo() {
        seedUser(DEMO_EMAIL, DEMO_PASSWORD, "Demo", "User");
        String company = seedCompany(DEMO_EMAIL, "Demo Company");
        String android = seedProject(company, "Demo Shop", "Android");
        String iphone = seedProject(company, "Demo Shop iOS", "iPhone");
        seedProjectGroup(company, "Demo Shops", android, iphone);
        String[] countries = {"US", "GB", "DE", "JP"};
        String[] events = {"App Open", "Add to Cart", "Purchase"};
        long hour = 3600_000L;
        long now = System.currentTimeMillis() / hour * hour;
        for (int day = 0; day < 30; day++) {
            for (int p = 0; p < 2; p++) {
                String project = p == 0 ? android : iphone;
                for (int u = 0; u < 6; u++) {
                    long time = now - day * 24 * hour - (u * 3 + p) * hour;
                    String country = countries[(day + u) % countries.length];
                    String user = "user-" + p + "-" + ((day * 7 + u) % 20);
                    Map<String, Number> session = new LinkedHashMap<>();
                    session.put("sessions", 1 + (day + u) % 3);
                    session.put("activeDevices", 1);
                    session.put("newDevices", (day + u) % 5 == 0 ? 1 : 0);
                    session.put("sessionLength", 5 + ((day * 37 + u * 91) % 1200));
                    session.put("eventsInSession", 1 + (day + u + p) % 12);
                    Map<String, String> dimensions = new LinkedHashMap<>();
                    dimensions.put("country", country);
                    dimensions.put("user", user);
                    seedRecord(project, null, time, session, dimensions);
                    for (int e = 0; e < events.length && e <= (day + u + p) % 4; e++) {
                        seedEvent(project, events[e], time + (e + 1) * 60_000L, 1 + (day + u) % (3 - Math.min(e, 2)),
                                "country", country, "user", user);
                    }
                }
            }
        }
        return company;
    }

    // ---------------------------------------------------------------- seeding

    /** Seeds an account that can sign in with the password; returns the user id. */
    public static synchronized String seedUser(String email, String password, String firstName, String lastName) {
        User user = new User();
        user.id = newId();
        user.email = email;
        user.password = password;
        user.firstName = firstName;
        user.lastName = lastName;
        users.put(user.id, user);
        JsonObject attributes = new JsonObject();
        attributes.addProperty("harkerEmailNotificationEnabled", true);
        attributes.addProperty("harkerPushNotificationEnabled", true);
        JsonObject relationships = new JsonObject();
        relationships.add("user", ref("user", user.id));
        put(resource("userPreferences", newId(), attributes, relationships));
        return user.id;
    }

    /** Seeds a company whose member is the account with that email; returns the company id. */
    public static synchronized String seedCompany(String memberEmail, String name) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("name", name);
        String id = put(resource("company", newId(), attributes, new JsonObject())).get("id").getAsString();
        addMember(memberEmail, id);
        return id;
    }

    /** Makes the account with that email a member of the company. */
    public static synchronized void addMember(String email, String companyId) {
        User user = userByEmail(email);
        if (user == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        user.companyIds.add(companyId);
    }

    /** Seeds a project (app) of the company; platform as the app names it ("Android", "iPhone", ...). */
    public static synchronized String seedProject(String companyId, String name, String platform) {
        return createProject(companyId, name, platform).get("id").getAsString();
    }

    /** Seeds a project group of the company holding the projects; returns its id. */
    public static synchronized String seedProjectGroup(String companyId, String label, String... projectIds) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("label", label);
        JsonObject relationships = new JsonObject();
        relationships.add("company", ref("company", companyId));
        JsonArray projects = new JsonArray();
        for (String projectId : projectIds) {
            projects.add(ref("project", projectId).get("data"));
        }
        JsonObject list = new JsonObject();
        list.add("data", projects);
        relationships.add("projects", list);
        return put(resource("projectGroup", newId(), attributes, relationships)).get("id").getAsString();
    }

    /**
     * Seeds an event record: {@code count} occurrences of the event in the project at the time (epoch millis),
     * with dimension values given as name/value pairs ("country", "US", "user", "u1", ...). Every metric asked of
     * such a record counts its occurrences. Returns the event's id.
     */
    public static synchronized String seedEvent(String projectId, String eventName, long timestamp, long count, String... dimensionPairs) {
        Map<String, String> dimensions = new LinkedHashMap<>();
        for (int i = 0; i + 1 < dimensionPairs.length; i += 2) {
            dimensions.put(dimensionPairs[i], dimensionPairs[i + 1]);
        }
        Map<String, Number> metrics = new LinkedHashMap<>();
        metrics.put("*", count);
        return seedRecord(projectId, eventName, timestamp, metrics, dimensions);
    }

    /**
     * Seeds a record with its own value per metric name (e.g. sessions, activeDevices); "*" = any other metric
     * (metrics it names neither way count 0). The event name may be null (a record of no event, e.g. a session).
     */
    public static synchronized String seedRecord(String projectId, String eventName, long timestamp, Map<String, Number> metrics, Map<String, String> dimensions) {
        if (find("project", projectId) == null) {
            throw new IllegalArgumentException("no project " + projectId);
        }
        records.add(new EventRecord(projectId, eventName, timestamp, metrics, dimensions));
        return eventName == null ? null : eventId(projectId, eventName);
    }

    /**
     * Seeds an enabled alert (harker notification) of the account on the project, with its condition: the metric
     * (e.g. "SESSIONS"), evaluation type, comparison type, threshold and interval type ("HOUR", "DAY", "WEEK").
     * Returns the alert's id.
     */
    public static synchronized String seedAlert(String email, String projectId, String name, String metricType, String evaluationType,
                                                String comparisonType, double threshold, String intervalType) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("name", name);
        attributes.addProperty("enabled", true);
        attributes.addProperty("hidden", false);
        attributes.addProperty("creationDate", System.currentTimeMillis());
        JsonArray methods = new JsonArray();
        methods.add("PUSH");
        attributes.add("notificationMethods", methods);
        JsonObject relationships = new JsonObject();
        relationships.add("project", ref("project", projectId));
        relationships.add("user", ref("user", userByEmail(email).id));
        JsonObject alert = put(resource("harkerNotification", newId(), attributes, relationships));
        JsonObject condition = new JsonObject();
        condition.addProperty("metricType", metricType);
        condition.addProperty("comparisonThreshold", threshold);
        condition.addProperty("comparisonType", comparisonType);
        condition.addProperty("evaluationType", evaluationType);
        condition.addProperty("intervalType", intervalType);
        condition.addProperty("intervalRange", 1.0);
        JsonObject conditionRelationships = new JsonObject();
        conditionRelationships.add("harkerNotification", ref("harkerNotification", alert.get("id").getAsString()));
        String conditionId = put(resource("harkerNotificationCondition", newId(), condition, conditionRelationships)).get("id").getAsString();
        relationships.add("harkerNotificationCondition", ref("harkerNotificationCondition", conditionId));
        return alert.get("id").getAsString();
    }

    /**
     * Seeds a custom dashboard of the company with one chart per name, in that order: each a measure report definition
     * (sessions of the company's apps by day, line chart) and a widget of the dashboard. Returns its id.
     */
    public static synchronized String seedDashboard(String companyId, String name, String... chartNames) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("name", name);
        attributes.addProperty("status", "Active");
        attributes.addProperty("type", "Custom");
        attributes.addProperty("scope", "User");
        JsonObject relationships = new JsonObject();
        relationships.add("company", ref("company", companyId));
        String dashboard = put(resource("reportDashboard", newId(), attributes, relationships)).get("id").getAsString();
        for (int i = 0; i < chartNames.length; i++) {
            JsonObject report = com.google.gson.JsonParser.parseString("{\"type\":\"Custom\",\"category\":\"Measure\",\"dataSource\":\"Druid\","
                    + "\"druidTable\":\"appUsage\",\"scope\":\"User\",\"status\":\"Active\",\"timeGrain\":\"Day\",\"realtime\":false,"
                    + "\"dimensions\":[{\"id\":\"dateTime\"}],\"metrics\":[{\"id\":\"sessions\"}],"
                    + "\"filters\":{\"filterGroups\":[{\"filterItems\":[{\"id\":\"company\",\"field\":\"id\",\"operator\":\"In\",\"values\":[\""
                    + companyId + "\"],\"scope\":\"Session\"}],\"groupOperator\":\"And\",\"itemOperator\":\"And\"}]},"
                    + "\"displayAttributes\":{\"chartDetails\":{\"chartType\":\"Line\",\"metrics\":[{\"id\":\"sessions\"}],"
                    + "\"dimensions\":[{\"id\":\"dateTime\"}],\"showTotal\":true,\"showPercentageChange\":true}}}").getAsJsonObject();
            report.addProperty("name", chartNames[i]);
            JsonObject reportRelationships = new JsonObject();
            reportRelationships.add("company", ref("company", companyId));
            String reportId = put(resource("measureReportDefinition", newId(), report, reportRelationships)).get("id").getAsString();
            JsonObject widget = new JsonObject();
            widget.addProperty("status", "Active");
            widget.addProperty("rank", i + 1);
            JsonObject widgetRelationships = new JsonObject();
            widgetRelationships.add("dashboard", ref("reportDashboard", dashboard));
            widgetRelationships.add("reportDefinition", ref("reportDefinition", reportId));
            put(resource("dashboardWidget", newId(), widget, widgetRelationships));
        }
        return dashboard;
    }

    /** Adds a language to the downloaded language list. */
    public static synchronized void seedLanguage(int id, String name) {
        languages.put(id, name);
    }

    /** Lets every access token issued so far expire, so the next authenticated call is answered 401. */
    public static synchronized void expireAccessTokens() {
        for (Token token : tokens.values()) {
            if (token.kind.endsWith("-access")) {
                token.expiresAt = 0;
            }
        }
    }

    /** The stored resource of that JSON:API type and id as JSON text (null if none), for checks and runs. */
    public static synchronized String resourceJson(String type, String id) {
        JsonObject resource = find(type, id);
        return resource == null ? null : GSON.toJson(resource);
    }

    /** The ids of the stored resources of that JSON:API type, in the order they were stored, for checks and runs. */
    public static synchronized List<String> resourceIds(String type) {
        return new ArrayList<>(table(type).keySet());
    }

    // ---------------------------------------------------------------- routing

    static synchronized MockResponse dispatch(RecordedRequest request) {
        return route(request);
    }

    private static MockResponse route(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        try {
            if (path.startsWith("/auth/v1/")) {
                return SignInServer.zuul(request);
            }
            if (path.startsWith("/oauth2/")) {
                return SignInServer.okta(request);
            }
            if (path.startsWith("/flappy/recaptcha")) {
                return SignInServer.recaptchaPage();
            }
            if (path.startsWith("/pulse/v1/") || path.startsWith("/public/v1/") || path.startsWith("/public/v2/")) {
                User user = bearerUser(request);
                if (user == null) {
                    return error(401, "Unauthorized", "missing, unknown or expired bearer token");
                }
                return path.startsWith("/pulse/") ? ReportingServer.handle(request, user) : StatsServer.handle(request, user);
            }
            if ("GET".equals(request.getMethod())) {
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, String> language : languages.entrySet()) {
                    JsonObject dimension = new JsonObject();
                    dimension.addProperty("id", language.getKey());
                    dimension.addProperty("name", language.getValue());
                    list.add(dimension);
                }
                return json(200, list);
            }
            return error(404, "Not Found", path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(500, "Server Error", String.valueOf(e));
        }
    }

    private static User bearerUser(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        Token token = tokens.get(header.substring("Bearer ".length()));
        if (token == null || !"zuul-access".equals(token.kind) || token.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return users.get(token.userId);
    }

    // ---------------------------------------------------------------- shared helpers

    static String newId() {
        return String.valueOf(nextId++);
    }

    static User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    static Map<String, JsonObject> table(String type) {
        return resources.computeIfAbsent(type, k -> new LinkedHashMap<>());
    }

    static JsonObject find(String type, String id) {
        return id == null ? null : table(type).get(id);
    }

    static JsonObject put(JsonObject resource) {
        String type = resource.get("type").getAsString();
        // measure and funnel report definitions share one id space
        String table = type.endsWith("ReportDefinition") ? "reportDefinition" : type;
        table(table).put(resource.get("id").getAsString(), resource);
        return resource;
    }

    static JsonObject resource(String type, String id, JsonObject attributes, JsonObject relationships) {
        JsonObject resource = new JsonObject();
        resource.addProperty("type", type);
        resource.addProperty("id", id);
        resource.add("attributes", attributes == null ? new JsonObject() : attributes);
        resource.add("relationships", relationships == null ? new JsonObject() : relationships);
        return resource;
    }

    /** A to-one relationship: {"data": {"type": type, "id": id}}. */
    static JsonObject ref(String type, String id) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("id", id);
        JsonObject relationship = new JsonObject();
        relationship.add("data", data);
        return relationship;
    }

    /** The id a to-one relationship of the resource points at, or null. */
    static String refId(JsonObject resource, String relationship) {
        JsonObject relationships = obj(resource, "relationships");
        JsonObject rel = obj(relationships, relationship);
        JsonObject data = obj(rel, "data");
        JsonElement id = data == null ? null : data.get("id");
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }

    static JsonObject obj(JsonObject parent, String name) {
        if (parent == null) {
            return null;
        }
        JsonElement element = parent.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    static String str(JsonObject parent, String name) {
        JsonElement element = parent == null ? null : parent.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static JsonObject createProject(String companyId, String name, String platform) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("name", name);
        attributes.addProperty("platform", platform);
        attributes.addProperty("deleted", false);
        JsonObject relationships = new JsonObject();
        relationships.add("company", ref("company", companyId));
        return put(resource("project", newId(), attributes, relationships));
    }

    /** The id of the event (name) of the project, made on first use. */
    static String eventId(String projectId, String eventName) {
        for (JsonObject event : table("event").values()) {
            if (projectId.equals(refId(event, "project")) && eventName.equals(str(obj(event, "attributes"), "name"))) {
                return event.get("id").getAsString();
            }
        }
        JsonObject attributes = new JsonObject();
        attributes.addProperty("name", eventName);
        JsonObject relationships = new JsonObject();
        relationships.add("project", ref("project", projectId));
        return put(resource("event", newId(), attributes, relationships)).get("id").getAsString();
    }

    static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/vnd.api+json")
                .setBody(GSON.toJson(body));
    }

    static MockResponse error(int code, String title, String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("status", String.valueOf(code));
        error.addProperty("title", title);
        error.addProperty("detail", detail);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return json(code, body);
    }
}
