package com.yahoo.flurry.fragment;

public enum FunnelMenuAction {
    ADD_FUNNEL("Create Funnel", 2131230922);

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
