package com.yahoo.flurry.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.flurry.FlappyApplication
import com.yahoo.flurry.R
import com.yahoo.flurry.api.model.dashboard.UpdateDashboardWidgetModel
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionAttributes
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionDataRequest
import com.yahoo.flurry.auth2.CustomDashboardRepository
import com.yahoo.flurry.config.DashboardCache
import com.yahoo.flurry.config.FlurryEventLogger
import io.reactivex.rxjava3.functions.Consumer
import com.yahoo.flurry.model.dashboard.CustomDashboardDimension
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter
import com.yahoo.flurry.model.dashboard.CustomDashboardMetric
import com.yahoo.flurry.model.dashboard.CustomDashboardReportDataSource
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.dashboard.FunnelReportStep
import com.yahoo.flurry.model.dashboard.ReportDefinition
import com.yahoo.flurry.model.metric.MetricRequest
import okhttp3.RequestBody
import com.yahoo.flurry.util.getErrorMessage

class CustomDashboardViewModel(private val repository: CustomDashboardRepository) : ViewModel() {
  private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

  val dashboards = MutableLiveData<Resource<List<Dashboard>>>()
  val widgets = MutableLiveData<Resource<List<CustomDashboardWidget>>>()
  val reports = MutableLiveData<Resource<Triple<ReportDefinition, List<CustomDashboardWidget>, Set<Int>>>>()
  val loading = MutableLiveData<Boolean>()
  val dashboard = MutableLiveData<Resource<Dashboard>>()
  val savedDashboards = MutableLiveData<Resource<List<Dashboard>>>()
  val widgetDeletion = MutableLiveData<Resource<Int>>()

  fun isDashboardLimitReached(companyId: String): Boolean {
    val dashboards = repository.getDashboards(companyId)

    return dashboards.size >= 25
  }

  fun isDashboardNameAvailable(companyId: String, name: String): Boolean {
    val dashboards = repository.getDashboards(companyId)
    val dash = dashboards.firstOrNull { it.name == name }

    return dash == null
  }

  fun isReportNameAvailable(dashboardId: Int, name: String): Boolean {
    val reports = repository.getMeasureReportDefinitions(dashboardId)
    val report = reports.firstOrNull { it.name == name }

    return report == null
  }

  fun clearEnabledDashboards(dashboardManager: DashboardCache) {
    dashboardManager.clearEnabledDashboards()
  }

  fun renameDashboard(dashboard: Dashboard, updatedName: String) {
    val isProcessing = dashboards.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    dashboards.value = Resource.processing()

    val disposable = repository.renameDashboard(dashboard, updatedName)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(f {
          dashboards.value = Resource.success(null)
        }, f { throwable ->
          timber.log.Timber.d(throwable, "Error in updating dashboard name. Throwable = $throwable")
          dashboards.value = Resource.error(R.string.rename_fail_generic)
        })

    disposables.c(disposable)
  }

  fun updateReportDefinition(updatedReport: ReportDefinition, request: ReportDefinitionDataRequest, l: ((Boolean) -> (Unit))?) {
    val disposable = repository.updateReportDefinition(updatedReport, request)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(UpdateReportSuccessCallback(l), UpdateReportErrorCallback(l))

    disposables.c(disposable)
  }

  fun updateReportDefinitionBody(updatedReport: ReportDefinition, requestBody: RequestBody, l: ((Boolean) -> (Unit))?) {
    val disposable = repository.updateReportDefinitionWithBody(updatedReport, requestBody)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(UpdateReportSuccessListener(l), UpdateReportErrorListener(l))

    disposables.c(disposable)
  }

  fun renameReport(report: ReportDefinition, updatedName: String) {
    val isProcessing = dashboards.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    dashboards.value = Resource.processing()

    val disposable = repository.renameReportDefinition(report, updatedName)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(f {
          dashboards.value = Resource.success(null)
        }, f { throwable ->
          timber.log.Timber.d(throwable, "Error in updating report name. Throwable = $throwable")
          dashboards.value = Resource.error(R.string.rename_fail_report)
        })

    disposables.c(disposable)
  }

  fun updateWidgets(dashboardId: Int, updatedWidgets: List<CustomDashboardWidget>, apiUpdates: List<UpdateDashboardWidgetModel>) {
    val isProcessing = widgets.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    widgets.value = Resource.processing()

    val disposable = repository.updateDashboardWidgets(dashboardId, updatedWidgets, apiUpdates)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(f {
          timber.log.Timber.a("Successfully updated all dashboard widgets.")
          widgets.value = Resource.success(updatedWidgets)
        }, f { throwable ->
          timber.log.Timber.d(throwable, "Error in updating dashboard widgets. Throwable = $throwable")
          widgets.value = Resource.error(R.string.update_widget_fail)
        })

    disposables.c(disposable)
  }

  fun createWidgetsForReport(reportDefinition: ReportDefinition, dashboardIds: Set<Int>) {
    val disposable = repository.loadDashboardWidgets(reportDefinition.id, dashboardIds)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(f {
          timber.log.Timber.a("Successfully created ${it.size} dashboard widgets for report ${reportDefinition.id}")
          reports.value = Resource.success(Triple(reportDefinition, it, dashboardIds))
        }, f { throwable ->
          timber.log.Timber.d(throwable, "Error in creating widgets for report definition. Throwable = $throwable")
          var errorMessage = getErrorMessage(throwable, R.string.add_chart_fail_generic)

          // A server error about a duplicated name gets the localized message instead
          if (errorMessage.contains("same name")) {
            errorMessage = FlappyApplication.context.getString(R.string.add_chart_fail_name)
          }

          reports.value = Resource.error(
              data = null,
              message = errorMessage,
              resId = null)
        })

    disposables.c(disposable)
  }

  fun createFunnelReport(chartName: String, companyId: String, userId: String, steps: List<FunnelReportStep>, filters: CustomDashboardFilter, dashboardIds: Set<Int>) {
    val isProcessing = reports.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    reports.value = Resource.processing()

    val request = ReportDefinitionDataRequest.createApiRequestForFunnel(chartName, steps, filters, companyId)

    timber.log.Timber.a("Create funnel report request: ${com.google.gson.Gson().r(request)}")

    val disposable = repository.createFunnelReportDefinition(request)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(f { reportDefinition ->
          createWidgetsForReport(reportDefinition, dashboardIds)
        }, f { throwable ->
          timber.log.Timber.d(throwable, "Error in creating funnel report definition. Throwable = $throwable")
          reports.value = Resource.error(R.string.add_chart_fail_generic)
        })

    disposables.c(disposable)
  }

  fun createMeasureReport(metricRequest: MetricRequest, chartName: String, companyId: String, userId: String, dashboardIds: Set<Int>) {
    val isProcessing = reports.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    reports.value = Resource.processing()

    val apiTable = metricRequest.apiTable
    val timeGrain = metricRequest.timeGrain
    val isRealtime = metricRequest.isRealtime
    val metric = metricRequest.getApiMetric(withFilter=false)
    val customMetric = CustomDashboardMetric(metric)
    val filters = metricRequest.filters
    val customFilter = CustomDashboardFilter.create(filters)
    val (dimensionNames, dimensions) = CustomDashboardDimension.createDimensionsLists(metricRequest)
    val (pagination, sortBy) = ReportDefinitionAttributes.getSortAndPagination(metricRequest)

    // Existing chart details take over the new metric and dimensions
    val currentDisplayAttrs = metricRequest.reportDefinition?.displayAttributes
    val currentChartDetails = currentDisplayAttrs?.chartDetails
    val newChartDetails = currentChartDetails?.copy(metrics = arrayOf(customMetric),
        dimensions = dimensions.toTypedArray())

    if (newChartDetails != null) {
      metricRequest.reportDefinition?.displayAttributes =
          metricRequest.reportDefinition?.displayAttributes?.copy(chartDetails = newChartDetails)
    }

    val errorType = metricRequest.reportDefinition?.measureReportDefinition?.errorType

    val request = ReportDefinitionDataRequest.createApiRequestForMeasureReport(chartName,
        CustomDashboardReportDataSource.Druid, apiTable, sortBy, timeGrain, dimensionNames,
        customFilter, listOf(customMetric),
        metricRequest.reportDefinition?.displayAttributes,
        pagination, companyId, isRealtime, errorType)

    timber.log.Timber.a("Create measure report request: $request")

    val disposable = repository.createMeasureReportDefinition(request)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(f { reportDefinition ->
          FlurryEventLogger.logAddChartToCustomDash(companyId, userId, customFilter,
              metricRequest.dashboard?.name ?: "", metric, metricRequest.chartType,
              metricRequest.timeGrain, metricRequest.breakoutDimension, dashboardIds, true)
          createWidgetsForReport(reportDefinition, dashboardIds)
        }, f { throwable ->
          timber.log.Timber.d(throwable, "Error in creating measure report definition. Throwable = $throwable")
          FlurryEventLogger.logAddChartToCustomDash(companyId, userId, customFilter,
              metricRequest.dashboard?.name ?: "", metric, metricRequest.chartType,
              metricRequest.timeGrain, metricRequest.breakoutDimension, dashboardIds, false)
          reports.value = Resource.error(R.string.add_chart_fail_generic)
        })

    disposables.c(disposable)
  }

  fun createCustomDashboard(name: String, companyId: String, userId: String) {
    val isProcessing = dashboard.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    dashboard.value = Resource.processing()

    val disposable = repository.createDashboard(name, companyId)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(f {
          FlurryEventLogger.logAddCustomDash(companyId, userId, it.id, true)
          dashboard.value = Resource.success(it)
        }, f { throwable ->
          timber.log.Timber.d(throwable, "Error in creating new custom dashboards. Throwable = $throwable")
          FlurryEventLogger.logAddCustomDash(companyId, userId, null, false)
          val errorMessage = getErrorMessage(throwable, R.string.create_dashboard_fail)

          dashboard.value = Resource.error(
              data = null,
              message = errorMessage,
              resId = null)
        })

    disposables.c(disposable)
  }

  fun deleteDashboard(deletedDashboard: Dashboard) {
    val disposable = repository.deleteDashboard(deletedDashboard)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(f {
          val dashboardList = ArrayList<Dashboard>()
          dashboardList.add(deletedDashboard)
          savedDashboards.value = Resource.success(dashboardList)
        }, f { throwable ->
          timber.log.Timber.d(throwable, "Error in deleting dashboard. Throwable = $throwable")
          savedDashboards.value = Resource.error(R.string.delete_fail_generic)
        })

    disposables.c(disposable)
  }

  fun deleteDashboardWidget(dashboardId: Int, widgetId: Int, index: Int) {
    val isProcessing = widgetDeletion.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    widgetDeletion.value = Resource.processing()

    val disposable = repository.deleteDashboardWidget(dashboardId, widgetId)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(f {
          timber.log.Timber.a("Successfully deleted dashboard widget $widgetId from dashboard $dashboardId")
          widgetDeletion.value = Resource.success(index)
        }, f { throwable ->
          timber.log.Timber.d(throwable, "Error deleting dashboard widget $widgetId from dashboard $dashboardId. Throwable = $throwable")
          widgetDeletion.value = Resource.error(R.string.delete_fail_widget, data = index)
        })

    disposables.c(disposable)
  }

  fun hasWidgets(dashboard: Dashboard, dashboardManager: DashboardCache): Boolean {
    return dashboardManager.getWidgets(dashboard.id).size != 0
  }

  fun fetchDashboards(refresh: Boolean) {
    val isProcessing = dashboards.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    dashboards.value = Resource.processing()

    val disposable = repository.loadDashboards(companyId = null, refresh = refresh)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(f {
          dashboards.value = Resource.success(null)
        }, f { throwable ->
          timber.log.Timber.d(throwable, "Error in fetching user custom dashboards. Throwable = $throwable")
          dashboards.value = Resource.error(R.string.custom_dash_fetch_fail)
        })

    disposables.c(disposable)
  }

  fun fetchReportDefinitions(refresh: Boolean) {
    val disposable = repository.loadReportDefinitions(companyId = null, refresh = refresh)
        .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
        .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
        .v(f {
          reports.value = Resource.success(null)
        }, f { throwable ->
          timber.log.Timber.d(throwable, "Error in fetching user report definitions. Throwable = $throwable")
          reports.value = Resource.error(R.string.report_fetch_fail)
        })

    disposables.c(disposable)
  }

  fun loadDashboards(companyId: String) {
    val dashboardList = repository.getDashboards(companyId)
    dashboards.value = Resource.success(dashboardList)
  }

  fun loadWidgets(dashboard: Dashboard, dashboardManager: DashboardCache) {
    val isProcessing = widgets.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    widgets.value = Resource.processing()

    val isCustomDashboard = dashboard.isCustomDashboard
    val isDurationEnabled = dashboardManager.isDashboardEnabled(dashboard.id)

    // Custom dashboards not enabled in the manager are fetched from the repository
    if (isCustomDashboard && !isDurationEnabled) {
      val disposable = repository.getDashboardWidgets(dashboard.id)
          .z(io.reactivex.rxjava3.schedulers.Schedulers.c())
          .m(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.b())
          .v(f {
            widgets.value = Resource.success(it)
          }, f { throwable ->
            timber.log.Timber.d(throwable, "Error in fetching user custom dashboard widgets. Throwable = $throwable")
            widgets.value = Resource.error(R.string.widget_fetch_fail)
          })

      disposables.c(disposable)
    } else {
      val dashboardWidgets = dashboardManager.getWidgets(dashboard.id)
      widgets.value = Resource.success(dashboardWidgets)
    }
  }
}
