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
import com.yahoo.flurry.r2.c
import com.yahoo.flurry.util.ColorPalettes

data class ReportDefinitionAttributes(
    @c("name") val name: String? = null,
    @c("type") val type: CustomDashboardType? = CustomDashboardType.Custom,
    @c("category") val category: CustomDashboardReportCategory? = CustomDashboardReportCategory.Measure,
    @c("dataSource") val dataSource: CustomDashboardReportDataSource?,
    @c("druidTable") val druidTable: String?,
    @c("pagination") val pagination: Pagination? = null,
    @c("scope") val scope: CustomDashboardScope? = CustomDashboardScope.User,
    @c("sort") val sort: List<CustomDashboardSortItem>?,
    @c("status") val status: CustomDashboardStatus? = CustomDashboardStatus.ACTIVE,
    @c("timeGrain") val timeGrain: TimeGrain?,
    @c("dimensions") val dimensions: List<CustomDashboardDimension>?,
    @c("filters") val filters: CustomDashboardFilter?,
    @c("metrics") val metrics: List<CustomDashboardMetric>?,
    @c("displayAttributes") val displayAttributes: CustomDashboardChartDisplayAttributes?,
    @c("realtime") val realtime: Boolean?,
    @c("errorType") val errorType: Int?,
    @c("funnelType") val funnelType: FunnelType?,
    @c("steps") val funnelSteps: List<FunnelReportStep>?
) {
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
      dimensions = mutableListOf(CustomDashboardDimension.createForFunnelReportDef()),
      filters = filters,
      metrics = mutableListOf(CustomDashboardMetric.createForFunnelReportDef()),
      displayAttributes = CustomDashboardChartDisplayAttributes.createForFunnelReportDefinition(),
      realtime = null,
      errorType = null,
      funnelType = FunnelType.UserConversion,
      funnelSteps = steps
  )

  companion object {
    fun getSortAndPagination(metricRequest: MetricRequest): Pair<Pagination?, List<CustomDashboardSortItem>?> {
      var pagination: Pagination? = null
      var sortItems: List<CustomDashboardSortItem>? = null
      if (metricRequest.breakoutDimension != null) {
        pagination =
            Pagination(recordsToRequest = ColorPalettes.DEFAULT.getColorCount())
        val sortBy = metricRequest.getApiMetric(isIdentifierUpdated = false)
        val sortItem = CustomDashboardSortItem(
            key = sortBy,
            sortDirection = CustomDashboardSortDirection.Descending)
        sortItems = listOf(sortItem)
      }

      return Pair(pagination, sortItems)
    }
  }
}
