/*
 * Holds a dashboard record's attribute block as Gson maps it by the serialized names, with every
 * field nullable. Three secondary constructors build partial objects that fill only status, only
 * rank, or both, and leave every other field null. The companion factories wrap the single-field
 * forms so callers can build a status-only or rank-only update body.
 */
package com.yahoo.flurry.api.model.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardDimension
import com.yahoo.flurry.model.dashboard.CustomDashboardMetric
import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.google.gson.annotations.SerializedName

data class CustomDashRailsplitterAttributes(
    @SerializedName("name")
    val name: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("rank")
    val rank: Int?,
    @SerializedName("scope")
    val scope: String?,
    @SerializedName("category")
    val category: String?,
    @SerializedName("dataSource")
    val dataSource: String?,
    @SerializedName("druidTable")
    val druidTable: String?,
    @SerializedName("timeGrain")
    val timeGrain: String?,
    @SerializedName("metrics")
    val metrics: List<CustomDashboardMetric>?,
    @SerializedName("dimensions")
    val dimensions: List<CustomDashboardDimension>?
) {
    /**
     * Stores status.value rather than the status object, because the status field is a plain
     * String.
     */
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

    /**
     * Fills both status and rank. For example, a status plus rank 3 gives an object whose only
     * non-null fields are that status string and rank 3.
     */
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

    /**
     * Rank-only form, in which status stays null along with every other field.
     */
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

        // The named argument rank resolves to the one-Int secondary constructor, because the
        // primary constructor has no defaults and needs all eleven values.
        fun createRankUpdateModel(rank: Int): CustomDashRailsplitterAttributes {
            return CustomDashRailsplitterAttributes(
                rank = rank
            )
        }

        // Resolves to the status-only constructor in the same way, so rank stays null here.
        fun createStatusUpdateModel(status: CustomDashboardStatus): CustomDashRailsplitterAttributes {
            return CustomDashRailsplitterAttributes(
                status = status
            )
        }
    }
}
