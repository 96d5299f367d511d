/*
 * Runs custom dashboard work for the UI: creating, renaming, deleting and loading dashboards,
 * reports and widgets through CustomDashboardRepository, with each outcome published on LiveData
 * fields. Each asynchronous repository call runs on the RxJava io scheduler, is observed on the
 * Android main thread so LiveData values can be set directly, and is added to one
 * CompositeDisposable. Most of the asynchronous methods first return if their LiveData already
 * holds a PROCESSING Resource, then set PROCESSING before subscribing, so each stream carries one
 * request at a time. Creating a report takes two steps: the report definition is created first,
 * and its success handler calls createWidgetsForReport, which posts the final result to reports. A
 * few checks instead read the repository or a DashboardCache synchronously and return at once.
 */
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
  /**
   * Collects every repository subscription made below, so they can all be disposed together.
   */
  private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

  /**
   * Shared by renameDashboard, renameReport, fetchDashboards and loadDashboards. The first three
   * post success with null data, so observers learn only the status, while loadDashboards posts
   * the list itself. Because the first three share the PROCESSING guard on this field, a rename in
   * progress makes a fetch return without fetching, and the other way round.
   */
  val dashboards = MutableLiveData<Resource<List<Dashboard>>>()
  val widgets = MutableLiveData<Resource<List<CustomDashboardWidget>>>()
  /**
   * Carries the created report, the widgets made for it and the dashboard ids they were added to;
   * fetchReportDefinitions also writes here, with null data.
   */
  val reports = MutableLiveData<Resource<Triple<ReportDefinition, List<CustomDashboardWidget>, Set<Int>>>>()
  val loading = MutableLiveData<Boolean>()
  /**
   * Result of createCustomDashboard; on success it holds the dashboard the repository returned.
   */
  val dashboard = MutableLiveData<Resource<Dashboard>>()
  /**
   * Written only by deleteDashboard, with a one-element list holding the removed dashboard.
   */
  val savedDashboards = MutableLiveData<Resource<List<Dashboard>>>()
  /**
   * Holds the list index passed to deleteDashboardWidget, on success and on error alike.
   */
  val widgetDeletion = MutableLiveData<Resource<Int>>()

  fun isDashboardLimitReached(companyId: String): Boolean {
    val dashboards = repository.getDashboards(companyId)

    // The repository list is read synchronously, and a count of 25 or more gives true: 24
    // dashboards give false, 25 give true.
    return dashboards.size >= 25
  }

  fun isDashboardNameAvailable(companyId: String, name: String): Boolean {
    val dashboards = repository.getDashboards(companyId)
    // Matching uses ==, so it is exact and case-sensitive: an existing "Sales" still leaves
    // "sales" available.
    val dash = dashboards.firstOrNull { it.name == name }

    return dash == null
  }

  fun isReportNameAvailable(dashboardId: Int, name: String): Boolean {
    val reports = repository.getMeasureReportDefinitions(dashboardId)
    // Only the measure report definitions of this one dashboard are checked, with the same exact,
    // case-sensitive match.
    val report = reports.firstOrNull { it.name == name }

    return report == null
  }

  fun clearEnabledDashboards(dashboardManager: DashboardCache) {
    dashboardManager.clearEnabledDashboards()
  }

  fun renameDashboard(dashboard: Dashboard, updatedName: String) {
    // Returns while any request on dashboards is PROCESSING, including a fetch or a report rename,
    // so this rename is dropped rather than queued.
    val isProcessing = dashboards.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    dashboards.value = Resource.processing()

    // subscribeOn moves the repository call to the io scheduler; observeOn brings the result back
    // to the main thread, where LiveData.value may be set.
    val disposable = repository.renameDashboard(dashboard, updatedName)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Consumer {
          // Success carries null data; it only replaces PROCESSING and signals completion.
          dashboards.value = Resource.success(null)
        }, Consumer { throwable ->
          timber.log.Timber.e(throwable, "Error in updating dashboard name. Throwable = $throwable")
          dashboards.value = Resource.error(R.string.rename_fail_generic)
        })

    disposables.add(disposable)
  }

  /**
   * Has no PROCESSING guard and sets no LiveData; the outcome reaches the caller only through the
   * two callback objects, each built with l.
   */
  fun updateReportDefinition(updatedReport: ReportDefinition, request: ReportDefinitionDataRequest, l: ((Boolean) -> (Unit))?) {
    val disposable = repository.updateReportDefinition(updatedReport, request)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(UpdateReportSuccessCallback(l), UpdateReportErrorCallback(l))

    disposables.add(disposable)
  }

  /**
   * Same flow as updateReportDefinition, but sends a prebuilt RequestBody and hands l to the
   * listener classes instead of the callback classes.
   */
  fun updateReportDefinitionBody(updatedReport: ReportDefinition, requestBody: RequestBody, l: ((Boolean) -> (Unit))?) {
    val disposable = repository.updateReportDefinitionWithBody(updatedReport, requestBody)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(UpdateReportSuccessListener(l), UpdateReportErrorListener(l))

    disposables.add(disposable)
  }

  fun renameReport(report: ReportDefinition, updatedName: String) {
    // Checks and sets dashboards, not reports, so a report rename is blocked by a dashboard rename
    // or fetch in progress, and blocks them in turn.
    val isProcessing = dashboards.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    dashboards.value = Resource.processing()

    val disposable = repository.renameReportDefinition(report, updatedName)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Consumer {
          dashboards.value = Resource.success(null)
        }, Consumer { throwable ->
          timber.log.Timber.e(throwable, "Error in updating report name. Throwable = $throwable")
          dashboards.value = Resource.error(R.string.rename_fail_report)
        })

    disposables.add(disposable)
  }

  fun updateWidgets(dashboardId: Int, updatedWidgets: List<CustomDashboardWidget>, apiUpdates: List<UpdateDashboardWidgetModel>) {
    val isProcessing = widgets.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    widgets.value = Resource.processing()

    val disposable = repository.updateDashboardWidgets(dashboardId, updatedWidgets, apiUpdates)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Consumer {
          timber.log.Timber.d("Successfully updated all dashboard widgets.")
          // Posts the updatedWidgets that were passed in, not data from the response, once the
          // repository call completes.
          widgets.value = Resource.success(updatedWidgets)
        }, Consumer { throwable ->
          timber.log.Timber.e(throwable, "Error in updating dashboard widgets. Throwable = $throwable")
          widgets.value = Resource.error(R.string.update_widget_fail)
        })

    disposables.add(disposable)
  }

  /**
   * Has no PROCESSING guard because it runs as the second step of createFunnelReport and
   * createMeasureReport while reports is still PROCESSING from them; its success or error is what
   * ends that state.
   */
  fun createWidgetsForReport(reportDefinition: ReportDefinition, dashboardIds: Set<Int>) {
    val disposable = repository.loadDashboardWidgets(reportDefinition.id, dashboardIds)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Consumer {
          timber.log.Timber.d("Successfully created ${it.size} dashboard widgets for report ${reportDefinition.id}")
          // Example: report 7 added to dashboards {1, 2} with two widgets returned posts
          // Triple(report 7, those two widgets, {1, 2}).
          reports.value = Resource.success(Triple(reportDefinition, it, dashboardIds))
        }, Consumer { throwable ->
          timber.log.Timber.e(throwable, "Error in creating widgets for report definition. Throwable = $throwable")
          // The message is a string here, and the check below is case-sensitive, so text with
          // "Same name" keeps the original message.
          var errorMessage = getErrorMessage(throwable, R.string.add_chart_fail_generic)

          // A server error about a duplicated name gets the localized message instead
          if (errorMessage.contains("same name")) {
            errorMessage = FlappyApplication.context.getString(R.string.add_chart_fail_name)
          }

          // The text goes in messageString with messageResId null, since it may be server text
          // rather than a string resource.
          reports.value = Resource.error(
              data = null,
              messageString = errorMessage,
              messageResId = null)
        })

    disposables.add(disposable)
  }

  fun createFunnelReport(chartName: String, companyId: String, userId: String, steps: List<FunnelReportStep>, filters: CustomDashboardFilter, dashboardIds: Set<Int>) {
    val isProcessing = reports.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    reports.value = Resource.processing()

    val request = ReportDefinitionDataRequest.createApiRequestForFunnel(chartName, steps, filters, companyId)

    // The whole request is serialized with Gson only for this debug log.
    timber.log.Timber.d("Create funnel report request: ${com.google.gson.Gson().toJson(request)}")

    // On success the new definition goes straight to createWidgetsForReport, leaving reports
    // PROCESSING until the widgets are made; on failure reports gets the generic error.
    val disposable = repository.createFunnelReportDefinition(request)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Consumer { reportDefinition ->
          createWidgetsForReport(reportDefinition, dashboardIds)
        }, Consumer { throwable ->
          timber.log.Timber.e(throwable, "Error in creating funnel report definition. Throwable = $throwable")
          reports.value = Resource.error(R.string.add_chart_fail_generic)
        })

    disposables.add(disposable)
  }

  fun createMeasureReport(metricRequest: MetricRequest, chartName: String, companyId: String, userId: String, dashboardIds: Set<Int>) {
    val isProcessing = reports.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    reports.value = Resource.processing()

    val apiTable = metricRequest.apiTable
    val timeGrain = metricRequest.timeGrain
    val isRealtime = metricRequest.isRealtime
    // The same metric object feeds the request, the chart details and the analytics event below.
    val metric = metricRequest.getApiMetric(false)
    val customMetric = CustomDashboardMetric(metric)
    val filters = metricRequest.filters
    val customFilter = CustomDashboardFilter.create(filters)
    // Dimension names go into the request, while the dimension objects go into the chart details.
    val (dimensionNames, dimensions) = CustomDashboardDimension.createDimensionsLists(metricRequest)
    val (pagination, sortBy) = ReportDefinitionAttributes.getSortAndPagination(metricRequest)

    // Existing chart details take over the new metric and dimensions
    val currentDisplayAttrs = metricRequest.reportDefinition?.displayAttributes
    // Null when the request has no report definition, no display attributes or no chart details;
    // then displayAttributes is sent unchanged, possibly null.
    val currentChartDetails = currentDisplayAttrs?.chartDetails
    val newChartDetails = currentChartDetails?.copy(metrics = arrayOf(customMetric),
        dimensions = dimensions.toTypedArray())

    if (newChartDetails != null) {
      // This writes into metricRequest itself, so the caller's report definition keeps the new
      // chart details even if the request later fails.
      metricRequest.reportDefinition?.displayAttributes =
          metricRequest.reportDefinition?.displayAttributes?.copy(chartDetails = newChartDetails)
    }

    // Null when there is no report definition or no measure definition; it is passed on as is.
    val errorType = metricRequest.reportDefinition?.measureReportDefinition?.errorType

    // The data source is always Druid here, and the metric list holds just the one metric.
    val request = ReportDefinitionDataRequest.createApiRequestForMeasureReport(chartName,
        CustomDashboardReportDataSource.Druid, apiTable, sortBy, timeGrain, dimensionNames,
        customFilter, listOf(customMetric),
        metricRequest.reportDefinition?.displayAttributes,
        pagination, companyId, isRealtime, errorType)

    timber.log.Timber.d("Create measure report request: $request")

    // Both handlers log the add-chart event with the same details, differing only in the last
    // flag: true on success, false on failure. On success the event is logged before the widgets
    // are created.
    val disposable = repository.createMeasureReportDefinition(request)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Consumer { reportDefinition ->
          FlurryEventLogger.logAddChartToCustomDash(companyId, userId, customFilter,
              metricRequest.dashboard?.name ?: "", metric, metricRequest.chartType,
              metricRequest.timeGrain, metricRequest.breakoutDimension, dashboardIds, true)
          createWidgetsForReport(reportDefinition, dashboardIds)
        }, Consumer { throwable ->
          timber.log.Timber.e(throwable, "Error in creating measure report definition. Throwable = $throwable")
          FlurryEventLogger.logAddChartToCustomDash(companyId, userId, customFilter,
              metricRequest.dashboard?.name ?: "", metric, metricRequest.chartType,
              metricRequest.timeGrain, metricRequest.breakoutDimension, dashboardIds, false)
          reports.value = Resource.error(R.string.add_chart_fail_generic)
        })

    disposables.add(disposable)
  }

  fun createCustomDashboard(name: String, companyId: String, userId: String) {
    // A second create while one is PROCESSING is dropped, so one tap sends one request.
    val isProcessing = dashboard.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    dashboard.value = Resource.processing()

    val disposable = repository.createDashboard(name, companyId)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Consumer {
          // Logs the new dashboard's id; the failure path logs null in its place.
          FlurryEventLogger.logAddCustomDash(companyId, userId, it.id, true)
          dashboard.value = Resource.success(it)
        }, Consumer { throwable ->
          timber.log.Timber.e(throwable, "Error in creating new custom dashboards. Throwable = $throwable")
          FlurryEventLogger.logAddCustomDash(companyId, userId, null, false)
          // The error is sent as a string in messageString, with messageResId null.
          val errorMessage = getErrorMessage(throwable, R.string.create_dashboard_fail)

          dashboard.value = Resource.error(
              data = null,
              messageString = errorMessage,
              messageResId = null)
        })

    disposables.add(disposable)
  }

  fun deleteDashboard(deletedDashboard: Dashboard) {
    // No PROCESSING guard, so each call sends its own delete request.
    val disposable = repository.deleteDashboard(deletedDashboard)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Consumer {
          // The single deleted dashboard is wrapped in a list, so observers can tell which one was
          // removed.
          val dashboardList = ArrayList<Dashboard>()
          dashboardList.add(deletedDashboard)
          savedDashboards.value = Resource.success(dashboardList)
        }, Consumer { throwable ->
          timber.log.Timber.e(throwable, "Error in deleting dashboard. Throwable = $throwable")
          savedDashboards.value = Resource.error(R.string.delete_fail_generic)
        })

    disposables.add(disposable)
  }

  fun deleteDashboardWidget(dashboardId: Int, widgetId: Int, index: Int) {
    // Only one widget deletion runs at a time; a second call during one is dropped.
    val isProcessing = widgetDeletion.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    widgetDeletion.value = Resource.processing()

    val disposable = repository.deleteDashboardWidget(dashboardId, widgetId)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Consumer {
          timber.log.Timber.d("Successfully deleted dashboard widget $widgetId from dashboard $dashboardId")
          // Example: deleting the widget at position 3 posts success(3), or an error that still
          // carries 3 as data if the call fails.
          widgetDeletion.value = Resource.success(index)
        }, Consumer { throwable ->
          timber.log.Timber.e(throwable, "Error deleting dashboard widget $widgetId from dashboard $dashboardId. Throwable = $throwable")
          widgetDeletion.value = Resource.error(R.string.delete_fail_widget, data = index)
        })

    disposables.add(disposable)
  }

  fun hasWidgets(dashboard: Dashboard, dashboardManager: DashboardCache): Boolean {
    // True when the cache holds at least one widget for the dashboard; the repository is never
    // asked.
    return dashboardManager.getWidgets(dashboard.id).size != 0
  }

  fun fetchDashboards(refresh: Boolean) {
    val isProcessing = dashboards.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    dashboards.value = Resource.processing()

    // Success posts null data; the loaded list is not forwarded here, while loadDashboards reads
    // getDashboards synchronously.
    val disposable = repository.loadDashboards(null, refresh)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Consumer {
          dashboards.value = Resource.success(null)
        }, Consumer { throwable ->
          timber.log.Timber.e(throwable, "Error in fetching user custom dashboards. Throwable = $throwable")
          dashboards.value = Resource.error(R.string.custom_dash_fetch_fail)
        })

    disposables.add(disposable)
  }

  fun fetchReportDefinitions(refresh: Boolean) {
    // Writes reports without checking PROCESSING, so its success(null) or error also replaces a
    // PROCESSING state set by a report creation.
    val disposable = repository.loadReportDefinitions(null, refresh)
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(Consumer {
          reports.value = Resource.success(null)
        }, Consumer { throwable ->
          timber.log.Timber.e(throwable, "Error in fetching user report definitions. Throwable = $throwable")
          reports.value = Resource.error(R.string.report_fetch_fail)
        })

    disposables.add(disposable)
  }

  fun loadDashboards(companyId: String) {
    // Synchronous: the repository's list for the company is posted at once, which also replaces
    // any PROCESSING status on dashboards.
    val dashboardList = repository.getDashboards(companyId)
    dashboards.value = Resource.success(dashboardList)
  }

  /**
   * Reloads the widgets of a custom dashboard from the repository.
   * Returns false when the dashboard's widgets come from the cache, so the caller reloads itself.
   */
  fun refreshWidgets(dashboard: Dashboard, dashboardManager: DashboardCache): Boolean {
    // Only a custom dashboard not enabled in the cache is reloaded, through loadWidgets, and gives
    // true; any other dashboard gives false, with nothing loaded. True is returned even when
    // loadWidgets returns early because widgets is already PROCESSING.
    if (dashboard.isCustomDashboard() && !dashboardManager.isDashboardEnabled(dashboard.id)) {
      loadWidgets(dashboard, dashboardManager)
      return true
    }
    return false
  }

  fun loadWidgets(dashboard: Dashboard, dashboardManager: DashboardCache) {
    val isProcessing = widgets.value?.status == Resource.Status.PROCESSING
    if (isProcessing) return

    widgets.value = Resource.processing()

    val isCustomDashboard = dashboard.isCustomDashboard()
    // The cache decides the source: for an enabled dashboard the widgets are taken from it instead
    // of the repository.
    val isDurationEnabled = dashboardManager.isDashboardEnabled(dashboard.id)

    // Custom dashboards not enabled in the manager are fetched from the repository
    if (isCustomDashboard && !isDurationEnabled) {
      val disposable = repository.getDashboardWidgets(dashboard.id)
          .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
          .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(Consumer {
            widgets.value = Resource.success(it)
          }, Consumer { throwable ->
            timber.log.Timber.e(throwable, "Error in fetching user custom dashboard widgets. Throwable = $throwable")
            widgets.value = Resource.error(R.string.widget_fetch_fail)
          })

      disposables.add(disposable)
    } else {
      // Cached widgets are posted synchronously, so observers see PROCESSING and then success
      // within the same call.
      val dashboardWidgets = dashboardManager.getWidgets(dashboard.id)
      widgets.value = Resource.success(dashboardWidgets)
    }
  }
}
