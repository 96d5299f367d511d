// Stand-in for the Flurry SDK's standard events (see FlurryAgent.java).
package com.flurry.android;

import java.util.LinkedHashMap;
import java.util.Map;

public enum FlurryEvent {
    CONTENT_VIEWED, LOGIN, LOGOUT, USER_REGISTERED;

    public enum Param {
        USER_ID, CONTENT_TYPE, CONTENT_NAME
    }

    public static final class Params {
        final Map<String, String> values = new LinkedHashMap<>();

        public Params putString(Param param, String value) {
            values.put(param.name(), value);
            return this;
        }

        public Params putString(String key, String value) {
            values.put(key, value);
            return this;
        }
    }
}
