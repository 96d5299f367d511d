package com.yahoo.flurry.config;

import com.yahoo.flurry.model.dashboard.CustomDashboardWidget;

final class WidgetCreationDateKey extends com.yahoo.flurry.j5.i implements com.yahoo.flurry.i5.l<CustomDashboardWidget, Comparable<?>> {
    public static final WidgetCreationDateKey INSTANCE = new WidgetCreationDateKey();

    WidgetCreationDateKey() {
        super(1);
    }

    @Override
    public final Comparable<?> invoke(CustomDashboardWidget widget) {
        com.yahoo.flurry.j5.h.f(widget, "it");
        return widget.getCreationDate();
    }
}
