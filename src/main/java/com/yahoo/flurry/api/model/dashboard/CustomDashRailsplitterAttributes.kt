package com.yahoo.flurry.api.model.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardDimension
import com.yahoo.flurry.model.dashboard.CustomDashboardMetric
import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.yahoo.flurry.r2.c

data class CustomDashRailsplitterAttributes(
    @c("name")
    val name: String?,
    @c("status")
    val status: String?,
    @c("type")
    val type: String?,
    @c("rank")
    val rank: Int?,
    @c("scope")
    val scope: String?,
    @c("category")
    val category: String?,
    @c("dataSource")
    val dataSource: String?,
    @c("druidTable")
    val druidTable: String?,
    @c("timeGrain")
    val timeGrain: String?,
    @c("metrics")
    val metrics: List<CustomDashboardMetric>?,
    @c("dimensions")
    val dimensions: List<CustomDashboardDimension>?
) {
    constructor(status: CustomDashboardStatus) : this(
        name = null,
        status = status.value,
        type = null,
        rank = null,
        scope = null,
        category = null,
        dataSource = null,
        druidTable = null,
        timeGrain = null,
        metrics = null,
        dimensions = null
    )

    constructor(status: CustomDashboardStatus, rank: Int) : this(
        name = null,
        status = status.value,
        type = null,
        rank = rank,
        scope = null,
        category = null,
        dataSource = null,
        druidTable = null,
        timeGrain = null,
        metrics = null,
        dimensions = null
    )

    constructor(rank: Int) : this(
        name = null,
        status = null,
        type = null,
        rank = rank,
        scope = null,
        category = null,
        dataSource = null,
        druidTable = null,
        timeGrain = null,
        metrics = null,
        dimensions = null
    )

    companion object {
        val NEW_WIDGET_DEFAULT_RANK: Int = 99

        fun createRankUpdateModel(rank: Int): CustomDashRailsplitterAttributes {
            return CustomDashRailsplitterAttributes(
                rank = rank
            )
        }

        fun createStatusUpdateModel(status: CustomDashboardStatus): CustomDashRailsplitterAttributes {
            return CustomDashRailsplitterAttributes(
                status = status
            )
        }
    }
}
