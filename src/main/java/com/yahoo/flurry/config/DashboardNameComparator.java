/*
 * Orders dashboards by name, placing a null name before any non-null name.
 */
package com.yahoo.flurry.config;

import com.yahoo.flurry.model.dashboard.Dashboard;

import java.util.Comparator;

public final class DashboardNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((Dashboard) a).getName(), ((Dashboard) b).getName());
    }
}
