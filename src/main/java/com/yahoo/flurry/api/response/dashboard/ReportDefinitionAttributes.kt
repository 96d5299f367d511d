/*
 * Describes a custom dashboard report definition as nullable fields that Gson maps to and from
 * JSON under the names in each @SerializedName. The secondary constructors each build a partial
 * definition with one field or a small group set and every other field null. One constructor
 * builds a complete funnel report definition from a name, steps and filters. The companion helper
 * turns a MetricRequest into the pagination and sort pair that the four-argument constructor
 * takes.
 */
package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardChartDisplayAttributes
import com.yahoo.flurry.model.dashboard.CustomDashboardDimension
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter
import com.yahoo.flurry.model.dashboard.CustomDashboardMetric
import com.yahoo.flurry.model.dashboard.CustomDashboardReportCategory
import com.yahoo.flurry.model.dashboard.CustomDashboardReportDataSource
import com.yahoo.flurry.model.dashboard.CustomDashboardScope
import com.yahoo.flurry.model.dashboard.CustomDashboardSortDirection
import com.yahoo.flurry.model.dashboard.CustomDashboardSortItem
import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.yahoo.flurry.model.dashboard.CustomDashboardType
import com.yahoo.flurry.model.dashboard.FunnelReportStep
import com.yahoo.flurry.model.dashboard.FunnelType
import com.yahoo.flurry.model.dashboard.Pagination
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.model.metric.TimeGrain
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.ColorPalettes

/**
 * Only name, type, category, pagination, scope and status have primary-constructor defaults. All
 * other parameters must be passed, even when the value is null.
 */
data class ReportDefinitionAttributes(
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: CustomDashboardType? = CustomDashboardType.Custom,
    @SerializedName("category") val category: CustomDashboardReportCategory? = CustomDashboardReportCategory.Measure,
    @SerializedName("dataSource") val dataSource: CustomDashboardReportDataSource?,
    @SerializedName("druidTable") val druidTable: String?,
    @SerializedName("pagination") val pagination: Pagination? = null,
    @SerializedName("scope") val scope: CustomDashboardScope? = CustomDashboardScope.User,
    @SerializedName("sort") val sort: List<CustomDashboardSortItem>?,
    @SerializedName("status") val status: CustomDashboardStatus? = CustomDashboardStatus.ACTIVE,
    @SerializedName("timeGrain") val timeGrain: TimeGrain?,
    @SerializedName("dimensions") val dimensions: List<CustomDashboardDimension>?,
    @SerializedName("filters") val filters: CustomDashboardFilter?,
    @SerializedName("metrics") val metrics: List<CustomDashboardMetric>?,
    @SerializedName("displayAttributes") val displayAttributes: CustomDashboardChartDisplayAttributes?,
    @SerializedName("realtime") val realtime: Boolean?,
    @SerializedName("errorType") val errorType: Int?,
    @SerializedName("funnelType") val funnelType: FunnelType?,
    @SerializedName("steps") val funnelSteps: List<FunnelReportStep>?
) {
  /**
   * Every field except name is passed as an explicit null. This includes type, category, scope and
   * status, so their primary defaults (Custom, Measure, User, ACTIVE) do not apply and those
   * fields end up null.
   */
  constructor(name: String) : this(
      name = name,
      type = null,
      category = null,
      dataSource = null,
      druidTable = null,
      pagination = null,
      scope = null,
      sort = null,
      status = null,
      timeGrain = null,
      dimensions = null,
      filters = null,
      metrics = null,
      displayAttributes = null,
      realtime = null,
      errorType = null,
      funnelType = null,
      funnelSteps = null
  )

  /**
   * Sets only timeGrain. Every other field, including the ones with primary defaults, is null.
   */
  constructor(timeGrain: TimeGrain) : this(
      name = null,
      type = null,
      category = null,
      dataSource = null,
      druidTable = null,
      pagination = null,
      scope = null,
      sort = null,
      status = null,
      timeGrain = timeGrain,
      dimensions = null,
      filters = null,
      metrics = null,
      displayAttributes = null,
      realtime = null,
      errorType = null,
      funnelType = null,
      funnelSteps = null
  )

  /**
   * Sets only displayAttributes. Every other field, including the defaulted ones, is null.
   */
  constructor(displayAttributes: CustomDashboardChartDisplayAttributes) : this(
      name = null,
      type = null,
      category = null,
      dataSource = null,
      druidTable = null,
      pagination = null,
      scope = null,
      sort = null,
      status = null,
      timeGrain = null,
      dimensions = null,
      filters = null,
      metrics = null,
      displayAttributes = displayAttributes,
      realtime = null,
      errorType = null,
      funnelType = null,
      funnelSteps = null
  )

  /**
   * Parameters are nullable and copied through unchanged. Pagination and sort are the two values
   * that getSortAndPagination returns, so a null from that helper stays null here.
   */
  constructor(
      dimensions: List<CustomDashboardDimension>?,
      displayAttributes: CustomDashboardChartDisplayAttributes?,
      pagination: Pagination?,
      sort: List<CustomDashboardSortItem>?
  ) : this(
      name = null,
      type = null,
      category = null,
      dataSource = null,
      druidTable = null,
      pagination = pagination,
      scope = null,
      sort = sort,
      status = null,
      timeGrain = null,
      dimensions = dimensions,
      filters = null,
      metrics = null,
      displayAttributes = displayAttributes,
      realtime = null,
      errorType = null,
      funnelType = null,
      funnelSteps = null
  )

  /**
   * Builds a full funnel definition: type Custom, category Funnel, data source Burst, scope User,
   * status ACTIVE, time grain ALL and funnel type UserConversion. The dimensions and metrics come
   * from the funnel factory arrays, spread into new mutable lists. druidTable, pagination, sort,
   * realtime and errorType stay null.
   */
  constructor(
      name: String,
      steps: List<FunnelReportStep>,
      filters: CustomDashboardFilter
  ) : this(
      name = name,
      type = CustomDashboardType.Custom,
      category = CustomDashboardReportCategory.Funnel,
      dataSource = CustomDashboardReportDataSource.Burst,
      druidTable = null,
      pagination = null,
      scope = CustomDashboardScope.User,
      sort = null,
      status = CustomDashboardStatus.ACTIVE,
      timeGrain = TimeGrain.ALL,
      dimensions = mutableListOf(*CustomDashboardDimension.createForFunnelReportDef()),
      filters = filters,
      metrics = mutableListOf(*CustomDashboardMetric.createForFunnelReportDef()),
      displayAttributes = CustomDashboardChartDisplayAttributes.createForFunnelReportDefinition(),
      realtime = null,
      errorType = null,
      funnelType = FunnelType.UserConversion,
      funnelSteps = steps
  )

  companion object {
    // Returns the pair as (pagination, sort). Both are null unless the request has a breakout
    // dimension.
    fun getSortAndPagination(metricRequest: MetricRequest): Pair<Pagination?, List<CustomDashboardSortItem>?> {
      var pagination: Pagination? = null
      var sortItems: List<CustomDashboardSortItem>? = null
      // Without a breakout dimension the method skips this block and returns Pair(null, null).
      if (metricRequest.breakoutDimension != null) {
        // Caps the request at the formatter's defaultLimit number of records.
        pagination =
            Pagination(recordsToRequest = ColorPalettes.formatter.defaultLimit)
        // The request's API metric, fetched with false as the argument, becomes the sort key.
        // Sorting by it in descending order combined with the record cap keeps the highest-valued
        // breakout rows.
        val sortBy = metricRequest.getApiMetric(false)
        val sortItem = CustomDashboardSortItem(
            metric = sortBy,
            direction = CustomDashboardSortDirection.Descending)
        // The sort list always holds exactly this one item when a breakout dimension is present.
        sortItems = listOf(sortItem)
      }

      // Callers of the four-argument constructor must unpack this pair in order, first as
      // pagination and second as sort.
      return Pair(pagination, sortItems)
    }
  }
}
