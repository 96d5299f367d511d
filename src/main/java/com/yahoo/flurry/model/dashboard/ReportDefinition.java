/*
 * Abstract, parcelable definition of a dashboard report. Subclasses supply every field through the
 * abstract getters and setters, along with the druidTable name. The final helpers derive facts
 * from those members. instanceof checks and casts expose the measure or funnel subtype and return
 * null for any other kind. isEventDetailChart compares druidTable with "appEvent", isCustom tests
 * the type, and getMetric returns the id of the first metric.
 */
package com.yahoo.flurry.model.dashboard;

import android.os.Parcelable;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.model.metric.TimeGrain;

public abstract class ReportDefinition implements Parcelable {
    public abstract String druidTable();

    public abstract CustomDashboardReportCategory getCategory();

    public abstract CustomDashboardReportDataSource getDataSource();

    public abstract CustomDashboardDimension[] getDimensions();

    public abstract CustomDashboardChartDisplayAttributes getDisplayAttributes();

    public abstract CustomDashboardFilter getFilters();

    public abstract int getId();

    public abstract CustomDashboardMetric[] getMetrics();

    public abstract String getName();

    public abstract Pagination getPagination();

    public abstract CustomDashboardScope getScope();

    public abstract CustomDashboardSortItem[] getSort();

    public abstract CustomDashboardStatus getStatus();

    public abstract TimeGrain getTimeGrain();

    public abstract CustomDashboardType getType();

    public abstract boolean isRealtime();

    public abstract void setCategory(CustomDashboardReportCategory category);

    public abstract void setDataSource(CustomDashboardReportDataSource dataSource);

    public abstract void setDimensions(CustomDashboardDimension[] dimensions);

    public abstract void setDisplayAttributes(CustomDashboardChartDisplayAttributes displayAttributes);

    public abstract void setFilters(CustomDashboardFilter filters);

    public abstract void setId(int id);

    public abstract void setMetrics(CustomDashboardMetric[] metrics);

    public abstract void setName(String name);

    public abstract void setPagination(Pagination pagination);

    public abstract void setScope(CustomDashboardScope scope);

    public abstract void setSort(CustomDashboardSortItem[] sort);

    public abstract void setStatus(CustomDashboardStatus status);

    public abstract void setTimeGrain(TimeGrain timeGrain);

    public abstract void setType(CustomDashboardType type);

    /**
     * Returns this object cast to the measure subtype, or null for any other subclass. Callers can
     * branch on the result without calling isMeasureReportDefintion first.
     */
    public final CustomDashboardMeasureReportDefinition getMeasureReportDefinition() {
        if (this instanceof CustomDashboardMeasureReportDefinition) {
            return (CustomDashboardMeasureReportDefinition) this;
        }
        return null;
    }

    /**
     * Same pattern as getMeasureReportDefinition, but for the funnel subtype: null unless this
     * object is a FunnelReportDefinition.
     */
    public final FunnelReportDefinition getFunnelReportDefinition() {
        return this instanceof FunnelReportDefinition ? (FunnelReportDefinition) this : null;
    }

    public final boolean isMeasureReportDefintion() {
        return this instanceof CustomDashboardMeasureReportDefinition;
    }

    public final boolean isFunnelReportDefintion() {
        return this instanceof FunnelReportDefinition;
    }

    /**
     * Only the exact string "appEvent" gives true. Intrinsics.areEqual tolerates null, so a null
     * druidTable gives false instead of throwing.
     */
    public final boolean isEventDetailChart() {
        String druidTable = druidTable();
        return Intrinsics.areEqual("appEvent", druidTable);
    }

    public final boolean isCustom() {
        // An enum identity check. A null or Standard type gives false.
        return getType() == CustomDashboardType.Custom;
    }

    /**
     * firstOrNull returns null for an empty array, so no metric means a null result. Example:
     * metrics [m1, m2] return m1's id, and [] returns null. A first metric whose id is null also
     * returns null.
     */
    public final String getMetric() {
        CustomDashboardMetric metric = ArraysKt.firstOrNull(getMetrics());
        return metric != null ? metric.getId() : null;
    }
}
