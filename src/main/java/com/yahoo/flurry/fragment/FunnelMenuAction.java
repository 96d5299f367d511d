/*
 * Menu entries for funnel screens, each pairing a display title with a drawable icon resource.
 * ADD_FUNNEL is the only entry.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;

public enum FunnelMenuAction {
    ADD_FUNNEL("Create Funnel", R.drawable.ic_funnel);

    /**
     * Literal display text, not a string resource.
     */
    private final String title;
    private final int iconResId;

    FunnelMenuAction(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getIconResId() {
        return this.iconResId;
    }
}
