// Stand-in for the Flurry Analytics SDK (com.flurry.android), the maker's own SDK, which is not rebuilt here.
// It keeps the events the app logs in memory instead of sending them; only what the app calls is here.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    /** Events logged since start, "name" or "name {params}", oldest first. */
    public static final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    static String apiKey;
    static String userId;

    private FlurryAgent() {}

    public static void logEvent(String eventId) {
        loggedEvents.add(eventId);
    }

    public static void logEvent(String eventId, boolean timed) {
        logEvent(eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        loggedEvents.add(eventId + " " + parameters);
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        logEvent(eventId, parameters);
    }

    public static void logEvent(FlurryEvent event, FlurryEvent.Params params) {
        loggedEvents.add(event.name() + " " + params.values);
    }

    public static void endTimedEvent(String eventId) {}

    public static void endTimedEvent(String eventId, Map<String, String> parameters) {}

    public static void setUserId(String id) {
        userId = id;
    }

    public static final class UserProperties {
        private UserProperties() {}

        public static void set(String propertyName, String propertyValue) {}
    }

    public static final class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withPerformanceMetrics(int metrics) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withDataSaleOptOut(boolean optOut) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        public Builder withModule(FlurryModule module) {
            return this;
        }

        /**
         * Only stores the key, and every with* setting above is dropped; the real build starts the
         * Flurry session and reporting.
         */
        public void build(Context context, String key) {
            apiKey = key;
        }
    }
}
