/*
 * Returns a widget's creation date as the second sort key that getWidgets in DashboardCache uses
 * to order widgets of equal rank.
 */
package com.yahoo.flurry.config;

import com.yahoo.flurry.model.dashboard.CustomDashboardWidget;

final class WidgetCreationDateKey extends kotlin.jvm.internal.Lambda<Comparable<?>> implements kotlin.jvm.functions.Function1<CustomDashboardWidget, Comparable<?>> {
    /**
     * One shared stateless instance is passed to compareBy.
     */
    public static final WidgetCreationDateKey INSTANCE = new WidgetCreationDateKey();

    WidgetCreationDateKey() {
        super(1);
    }

    @Override
    public final Comparable<?> invoke(CustomDashboardWidget widget) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(widget, "it");
        return widget.getCreationDate();
    }
}
