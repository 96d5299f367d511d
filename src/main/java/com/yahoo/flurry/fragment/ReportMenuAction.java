/*
 * Actions offered in a report's menu, each carrying the literal label shown for it.
 */
package com.yahoo.flurry.fragment;

public enum ReportMenuAction {
    BREAKOUT("Breakouts"), FILTER("Filters"), SHARE("Share"), RENAME("Rename Favorite"), REMOVE_FROM_DASH("Remove from Dash");

    /**
     * Plain text, not a localized resource.
     */
    private final String label;

    ReportMenuAction(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
