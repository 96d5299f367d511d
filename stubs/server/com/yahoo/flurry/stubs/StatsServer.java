/*
 * StatsServer: a small working replacement of the Flurry stats servers for tests and local runs (part of
 * StubServers; not the real servers). Stats v1: GET /public/v1/data/{table}/{timeGrain}/{dimension} (metrics,
 * dateTime=start/end, filters, topN, sort) and GET /public/v1/dimensions/{dimension}/values; stats v2:
 * POST /public/v2/data/measureReport and /public/v2/data/funnelReport. Every answer is computed from the seeded
 * event records of the signed-in user's projects: filtered, grouped per time grain and dimension values, summed
 * (distributions counted per bucket, averageTimePerDevice divided).
 */
package com.yahoo.flurry.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class StatsServer {
    private static final ZoneId ZONE = ZoneId.of("America/Los_Angeles");
    private static final DateTimeFormatter ROW_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSxxx").withZone(ZONE);
    private static final Pattern FLAT_FILTER = Pattern.compile("([^,|\\[\\]]+)\\|([^-\\[\\]]+)-([a-zA-Z]+)\\[([^\\]]*)\\]");

    private StatsServer() {
    }

    static MockResponse handle(RecordedRequest request, StubServers.User user) {
        HttpUrl url = request.getRequestUrl();
        List<String> p = url.pathSegments();
        String version = p.get(1);
        List<StubServers.EventRecord> mine = recordsOf(user);
        if (version.equals("v1") && p.size() == 6 && p.get(2).equals("data")) {
            return metrics(url, p.get(4), p.get(5), mine);
        }
        if (version.equals("v1") && p.size() == 5 && p.get(2).equals("dimensions") && p.get(4).equals("values")) {
            return dimensionValues(p.get(3), url.queryParameter("filters"), mine);
        }
        if (version.equals("v2") && p.size() == 4 && p.get(2).equals("data") && request.getMethod().equals("POST")) {
            JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            if (p.get(3).equals("measureReport")) {
                return measureReport(body, url, mine);
            }
            if (p.get(3).equals("funnelReport")) {
                return funnelReport(body, mine);
            }
        }
        return StubServers.error(404, "Not Found", url.encodedPath());
    }

    private static List<StubServers.EventRecord> recordsOf(StubServers.User user) {
        List<StubServers.EventRecord> mine = new ArrayList<>();
        for (StubServers.EventRecord record : StubServers.records) {
            JsonObject project = StubServers.find("project", record.projectId);
            if (project != null && user.companyIds.contains(StubServers.refId(project, "company"))) {
                mine.add(record);
            }
        }
        return mine;
    }

    // ---------------------------------------------------------------- v1

    private static MockResponse metrics(HttpUrl url, String timeGrain, String dimensionSpec, List<StubServers.EventRecord> records) {
        String[] dateTime = String.valueOf(url.queryParameter("dateTime")).split("/");
        if (dateTime.length != 2) {
            return StubServers.error(400, "Bad Request", "dateTime=start/end is required");
        }
        long start = parseTime(dateTime[0]);
        long end = parseTime(dateTime[1]);
        List<String> metrics = Arrays.asList(String.valueOf(url.queryParameter("metrics")).split(","));
        List<String[]> dimensions = new ArrayList<>();
        if (!dimensionSpec.isEmpty()) {
            String[] parts = dimensionSpec.split(";show=");
            dimensions.add(new String[]{parts[0], parts.length > 1 ? parts[1] : "id,name"});
        }
        Predicate<StubServers.EventRecord> filter = flatFilter(url.queryParameter("filters"));
        List<JsonObject> rows = aggregate(records, filter, start, end, timeGrain, dimensions, metrics);
        String sort = url.queryParameter("sort");
        if (sort != null && !sort.isEmpty()) {
            String[] parts = sort.split("\\|");
            sortRows(rows, parts[0], parts.length < 2 || !parts[1].equalsIgnoreCase("asc"));
        }
        String topN = url.queryParameter("topN");
        if (topN != null && rows.size() > Integer.parseInt(topN)) {
            rows = new ArrayList<>(rows.subList(0, Integer.parseInt(topN)));
        }
        JsonObject answer = new JsonObject();
        answer.add("rows", toArray(rows));
        return StubServers.json(200, answer);
    }

    private static MockResponse dimensionValues(String dimension, String filters, List<StubServers.EventRecord> records) {
        Predicate<StubServers.EventRecord> filter = flatFilter(filters);
        Map<String, String> values = new LinkedHashMap<>();
        for (StubServers.EventRecord record : records) {
            if (filter.test(record)) {
                String[] value = valueOf(record, dimension);
                values.put(value[0], value[1]);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> value : values.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", value.getKey());
            row.addProperty("name", value.getValue());
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("dimensions", list);
        return StubServers.json(200, answer);
    }

    /** "app|id-in[1,2],country|name-notin[US]," -> a test on a record; "deleted" fields hold 0 for every value. */
    private static Predicate<StubServers.EventRecord> flatFilter(String filters) {
        List<Predicate<StubServers.EventRecord>> tests = new ArrayList<>();
        if (filters != null) {
            Matcher matcher = FLAT_FILTER.matcher(filters);
            while (matcher.find()) {
                tests.add(item(matcher.group(1), matcher.group(2), matcher.group(3), Arrays.asList(matcher.group(4).split(","))));
            }
        }
        return record -> tests.stream().allMatch(test -> test.test(record));
    }

    private static Predicate<StubServers.EventRecord> item(String dimension, String field, String operator, List<String> values) {
        return record -> {
            String[] value = valueOf(record, dimension);
            String actual = field.equals("deleted") ? "0" : field.equals("name") ? value[1] : value[0];
            switch (operator.toLowerCase()) {
                case "in":
                case "equal":
                case "eq":
                    return values.contains(actual);
                case "notin":
                    return !values.contains(actual);
                case "contains":
                    return values.stream().anyMatch(v -> actual.toLowerCase().contains(v.toLowerCase()));
                case "startswith":
                    return values.stream().anyMatch(v -> actual.toLowerCase().startsWith(v.toLowerCase()));
                case "greaterthan":
                case "gt":
                    return values.stream().anyMatch(v -> compare(actual, v) > 0);
                case "lessthan":
                case "lt":
                    return values.stream().anyMatch(v -> compare(actual, v) < 0);
                default:
                    return true;
            }
        };
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    // ---------------------------------------------------------------- v2

    private static MockResponse measureReport(JsonObject body, HttpUrl url, List<StubServers.EventRecord> records) {
        List<String> metrics = new ArrayList<>();
        for (JsonElement metric : body.getAsJsonArray("metrics")) {
            metrics.add(metric.getAsJsonObject().get("id").getAsString());
        }
        List<String[]> dimensions = dimensionsOf(body);
        Predicate<StubServers.EventRecord> filter = groupFilter(StubServers.obj(body, "filters"));
        String timeGrain = StubServers.str(body, "timeGrain");
        JsonObject answer = new JsonObject();
        boolean totals = !"false".equals(url.queryParameter("includeTotalRow"));
        answer.add("data", measureData(records, filter, StubServers.str(body, "startDate"), StubServers.str(body, "endDate"),
                timeGrain == null ? "All" : timeGrain, dimensions, metrics, body, totals));
        if ("true".equals(url.queryParameter("includeComparativeData")) && StubServers.str(body, "comparativeStartDate") != null) {
            String comparativeGrain = StubServers.str(body, "comparativeTimeGrain");
            answer.add("comparativeData", measureData(records, filter, StubServers.str(body, "comparativeStartDate"),
                    StubServers.str(body, "comparativeEndDate"), comparativeGrain == null ? "All" : comparativeGrain, dimensions, metrics, body, true));
        }
        return StubServers.json(200, answer);
    }

    private static JsonObject measureData(List<StubServers.EventRecord> records, Predicate<StubServers.EventRecord> filter, String startDate,
                                          String endDate, String timeGrain, List<String[]> dimensions, List<String> metrics, JsonObject body,
                                          boolean totals) {
        long start = parseTime(startDate);
        long end = parseTime(endDate);
        List<JsonObject> rows = aggregate(records, filter, start, end, timeGrain, dimensions, metrics);
        JsonArray sort = body.has("sort") && body.get("sort").isJsonArray() ? body.getAsJsonArray("sort") : new JsonArray();
        if (sort.size() > 0) {
            JsonObject first = sort.get(0).getAsJsonObject();
            sortRows(rows, StubServers.str(first, "metric"), !"Ascending".equals(StubServers.str(first, "direction")));
        }
        JsonObject pagination = StubServers.obj(body, "pagination");
        if (pagination != null && pagination.has("recordsToRequest") && rows.size() > pagination.get("recordsToRequest").getAsInt()) {
            rows = new ArrayList<>(rows.subList(0, pagination.get("recordsToRequest").getAsInt()));
        }
        JsonObject data = new JsonObject();
        data.add("rows", toArray(rows));
        if (totals) {
            List<JsonObject> total = aggregate(records, filter, start, end, "All", new ArrayList<>(), metrics);
            JsonObject totalRow = new JsonObject();
            for (String metric : metrics) {
                totalRow.addProperty(metric, total.isEmpty() ? 0 : numberOf(total.get(0).get(metric)));
            }
            data.add("totalRow", totalRow);
        }
        return data;
    }

    /**
     * Funnel: per step, the number of users (dimension "user" of the records) who did one of the step's events after
     * doing every step before it, within the date range and filters.
     */
    private static MockResponse funnelReport(JsonObject body, List<StubServers.EventRecord> records) {
        long start = parseTime(StubServers.str(body, "startDate"));
        long end = parseTime(StubServers.str(body, "endDate"));
        Predicate<StubServers.EventRecord> filter = groupFilter(StubServers.obj(body, "filters"));
        List<StubServers.EventRecord> matched = new ArrayList<>();
        for (StubServers.EventRecord record : records) {
            if (record.timestamp >= start && record.timestamp < end && filter.test(record)) {
                matched.add(record);
            }
        }
        matched.sort(Comparator.comparingLong(r -> r.timestamp));
        Map<String, Long> reachedAt = new HashMap<>(); // user -> time the previous step was done
        for (StubServers.EventRecord record : matched) {
            reachedAt.putIfAbsent(userOf(record), Long.MIN_VALUE);
        }
        JsonArray rows = new JsonArray();
        JsonArray steps = body.getAsJsonArray("steps");
        for (int i = 0; i < steps.size(); i++) {
            JsonObject step = steps.get(i).getAsJsonObject();
            Set<String> eventIds = new HashSet<>();
            for (JsonElement id : step.getAsJsonArray("eventIds")) {
                eventIds.add(id.getAsString());
            }
            Map<String, Long> next = new HashMap<>();
            for (StubServers.EventRecord record : matched) {
                Long after = reachedAt.get(userOf(record));
                if (after != null && record.timestamp >= after && !next.containsKey(userOf(record))
                        && eventIds.contains(valueOf(record, "event")[0])) {
                    next.put(userOf(record), record.timestamp);
                }
            }
            reachedAt = next;
            JsonObject row = new JsonObject();
            row.addProperty("step|id", StubServers.str(step, "id"));
            row.addProperty("step|name", "Step " + (i + 1));
            row.addProperty("conversion", next.size());
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        JsonObject meta = new JsonObject();
        meta.addProperty("sampleRate", 1.0);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("meta", meta);
        return StubServers.json(200, answer);
    }

    private static String userOf(StubServers.EventRecord record) {
        String user = record.dimensions.get("user");
        return user != null ? user : "record-" + System.identityHashCode(record);
    }

    private static List<String[]> dimensionsOf(JsonObject body) {
        List<String[]> dimensions = new ArrayList<>();
        if (body.has("dimensions") && body.get("dimensions").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("dimensions")) {
                JsonObject dimension = element.getAsJsonObject();
                String fields = "id,name";
                if (dimension.has("fields") && dimension.get("fields").isJsonArray()) {
                    List<String> names = new ArrayList<>();
                    dimension.getAsJsonArray("fields").forEach(field -> names.add(field.getAsString()));
                    fields = String.join(",", names);
                }
                dimensions.add(new String[]{dimension.get("id").getAsString(), fields});
            }
        }
        return dimensions;
    }

    /** The v2 filter: groups (all must hold), each of items joined by the group's itemOperator (And/Or). */
    private static Predicate<StubServers.EventRecord> groupFilter(JsonObject filters) {
        List<Predicate<StubServers.EventRecord>> groups = new ArrayList<>();
        if (filters != null && filters.has("filterGroups")) {
            for (JsonElement groupElement : filters.getAsJsonArray("filterGroups")) {
                JsonObject group = groupElement.getAsJsonObject();
                List<Predicate<StubServers.EventRecord>> items = new ArrayList<>();
                for (JsonElement itemElement : group.getAsJsonArray("filterItems")) {
                    JsonObject item = itemElement.getAsJsonObject();
                    List<String> values = new ArrayList<>();
                    item.getAsJsonArray("values").forEach(value -> values.add(value.getAsString()));
                    items.add(item(StubServers.str(item, "id"), StubServers.str(item, "field"), StubServers.str(item, "operator"), values));
                }
                boolean any = "Or".equals(StubServers.str(group, "itemOperator"));
                groups.add(record -> any ? items.stream().anyMatch(i -> i.test(record)) : items.stream().allMatch(i -> i.test(record)));
            }
        }
        return record -> groups.stream().allMatch(group -> group.test(record));
    }

    // ---------------------------------------------------------------- computing

    /** Computes each metric over the matching records, grouped per time-grain bucket and dimension values. */
    private static List<JsonObject> aggregate(List<StubServers.EventRecord> records, Predicate<StubServers.EventRecord> filter, long start,
                                              long end, String timeGrain, List<String[]> dimensions, List<String> metrics) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, List<StubServers.EventRecord>> groups = new HashMap<>();
        List<StubServers.EventRecord> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparingLong(r -> r.timestamp));
        for (StubServers.EventRecord record : sorted) {
            if (record.timestamp < start || record.timestamp >= end || !filter.test(record)) {
                continue;
            }
            long bucket = bucket(record.timestamp, timeGrain, start);
            StringBuilder key = new StringBuilder().append(bucket);
            List<String[]> values = new ArrayList<>();
            for (String[] dimension : dimensions) {
                String[] value = valueOf(record, dimension[0]);
                values.add(value);
                key.append('\u0000').append(value[0]);
            }
            if (!rows.containsKey(key.toString())) {
                JsonObject row = new JsonObject();
                row.addProperty("dateTime", ROW_TIME.format(Instant.ofEpochMilli(bucket)));
                for (int i = 0; i < dimensions.size(); i++) {
                    for (String field : dimensions.get(i)[1].split(",")) {
                        row.addProperty(dimensions.get(i)[0] + "|" + field, field.equals("name") ? values.get(i)[1] : values.get(i)[0]);
                    }
                }
                rows.put(key.toString(), row);
                groups.put(key.toString(), new ArrayList<>());
            }
            groups.get(key.toString()).add(record);
        }
        for (Map.Entry<String, JsonObject> row : rows.entrySet()) {
            for (String metric : metrics) {
                row.getValue().add(metric, metricOf(groups.get(row.getKey()), metric));
            }
        }
        return new ArrayList<>(rows.values());
    }

    /** Upper bounds of the app's distribution buckets: session length in seconds, events per session. */
    private static final double[] SESSION_TIME_BUCKETS = {3, 10, 30, 60, 180, 600, 1800, Double.MAX_VALUE};
    private static final double[] EVENTS_PER_SESSION_BUCKETS = {1, 2, 4, 9, 19, 49, Double.MAX_VALUE};

    /**
     * A metric over a group of records: the distributions sessionTimeDistribution and eventsPerSession count sessions
     * per bucket of the records' sessionLength (seconds) / eventsInSession; averageTimePerDevice = session time
     * (sessionLength x sessions) / activeDevices; any other metric sums the records' values (value of that name, else "*").
     */
    private static JsonElement metricOf(List<StubServers.EventRecord> group, String metric) {
        if (metric.equals("sessionTimeDistribution") || metric.equals("eventsPerSession")) {
            boolean time = metric.equals("sessionTimeDistribution");
            double[] bounds = time ? SESSION_TIME_BUCKETS : EVENTS_PER_SESSION_BUCKETS;
            long[] counts = new long[bounds.length];
            for (StubServers.EventRecord record : group) {
                Number value = record.metrics.get(time ? "sessionLength" : "eventsInSession");
                if (value != null) {
                    int i = 0;
                    while (time ? value.doubleValue() >= bounds[i] : value.doubleValue() > bounds[i]) {
                        i++;
                    }
                    counts[i] += sum(List.of(record), "sessions", 1).longValue();
                }
            }
            JsonArray array = new JsonArray();
            for (long count : counts) {
                array.add(count);
            }
            return array;
        }
        if (metric.equals("averageTimePerDevice")) {
            double seconds = 0;
            for (StubServers.EventRecord record : group) {
                Number length = record.metrics.get("sessionLength");
                seconds += length == null ? 0 : length.doubleValue() * sum(List.of(record), "sessions", 1).doubleValue();
            }
            double devices = sum(group, "activeDevices", 0).doubleValue();
            return new com.google.gson.JsonPrimitive(devices == 0 ? 0 : seconds / devices);
        }
        return new com.google.gson.JsonPrimitive(sum(group, metric, null));
    }

    /** Sum of the records' values of the metric (else their "*" value, else the fallback; null fallback = 0). */
    private static Number sum(List<StubServers.EventRecord> group, String metric, Number fallback) {
        long whole = 0;
        double fraction = 0;
        boolean decimal = false;
        for (StubServers.EventRecord record : group) {
            Number value = record.metrics.containsKey(metric) ? record.metrics.get(metric)
                    : fallback != null ? fallback : record.metrics.getOrDefault("*", 0);
            if (value instanceof Double || value instanceof Float) {
                decimal = true;
                fraction += value.doubleValue();
            } else {
                whole += value.longValue();
            }
        }
        return decimal ? (Number) (whole + fraction) : (Number) whole;
    }

    /** A number of a row's metric: the value, or the sum of a distribution. */
    private static double numberOf(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (value.isJsonArray()) {
            double total = 0;
            for (JsonElement element : value.getAsJsonArray()) {
                total += element.getAsDouble();
            }
            return total;
        }
        return value.getAsDouble();
    }

    /** {id, name} of the record for a dimension: app, company, platform and event from the project; others as seeded. */
    private static String[] valueOf(StubServers.EventRecord record, String dimension) {
        JsonObject project = StubServers.find("project", record.projectId);
        switch (dimension) {
            case "app":
            case "project":
                return new String[]{record.projectId, StubServers.str(project.getAsJsonObject("attributes"), "name")};
            case "company": {
                JsonObject company = StubServers.find("company", StubServers.refId(project, "company"));
                return new String[]{company.get("id").getAsString(), StubServers.str(company.getAsJsonObject("attributes"), "name")};
            }
            case "platform": {
                String platform = StubServers.str(project.getAsJsonObject("attributes"), "platform");
                return new String[]{platform, platform};
            }
            case "event":
                return record.eventName == null ? new String[]{"-1", "Unknown"}
                        : new String[]{StubServers.eventId(record.projectId, record.eventName), record.eventName};
            default: {
                String value = record.dimensions.get(dimension);
                return value == null ? new String[]{"-1", "Unknown"} : new String[]{value, value};
            }
        }
    }

    /** Start (epoch millis) of the time-grain bucket holding the time, in Los Angeles time; "All" = range start. */
    private static long bucket(long timestamp, String timeGrain, long rangeStart) {
        ZonedDateTime time = Instant.ofEpochMilli(timestamp).atZone(ZONE);
        ZonedDateTime day = time.truncatedTo(ChronoUnit.DAYS);
        switch (timeGrain.toLowerCase()) {
            case "minute":
                return time.truncatedTo(ChronoUnit.MINUTES).toInstant().toEpochMilli();
            case "hour":
                return time.truncatedTo(ChronoUnit.HOURS).toInstant().toEpochMilli();
            case "day":
                return day.toInstant().toEpochMilli();
            case "week":
                return day.with(DayOfWeek.MONDAY).toInstant().toEpochMilli();
            case "month":
                return day.withDayOfMonth(1).toInstant().toEpochMilli();
            case "quarter":
                return day.with(IsoFields.DAY_OF_QUARTER, 1).toInstant().toEpochMilli();
            case "year":
                return day.withDayOfYear(1).toInstant().toEpochMilli();
            default:
                return rangeStart;
        }
    }

    /** A date of the request in Los Angeles time: yyyy, yyyy-MM-dd, yyyy-MM-dd'T'HH or yyyy-MM-dd'T'HH:mm. */
    static long parseTime(String text) {
        LocalDateTime time;
        if (text.length() == 4) {
            time = LocalDate.of(Integer.parseInt(text), 1, 1).atStartOfDay();
        } else if (text.length() == 10) {
            time = LocalDate.parse(text).atStartOfDay();
        } else if (text.length() == 13) {
            time = LocalDateTime.parse(text + ":00");
        } else {
            time = LocalDateTime.parse(text.length() == 16 ? text : text.substring(0, 16));
        }
        return time.atZone(ZONE).toInstant().toEpochMilli();
    }

    private static void sortRows(List<JsonObject> rows, String metric, boolean descending) {
        Comparator<JsonObject> byMetric = Comparator.comparingDouble(row -> numberOf(row.get(metric)));
        rows.sort(descending ? byMetric.reversed() : byMetric);
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
