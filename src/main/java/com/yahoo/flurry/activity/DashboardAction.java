/*
 * Two dashboard actions, each holding a private string label that is identical to its constant
 * name; the Companion object has no members.
 */
package com.yahoo.flurry.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum DashboardAction {
    ADD_NEW_CHART("ADD_NEW_CHART"),
    MANAGE_DASHBOARDS("MANAGE_DASHBOARDS");

    public static final Companion Companion = new Companion(null);
    private final String label;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    DashboardAction(String str) {
        this.label = str;
    }
}
