/*
 * Turns user actions on a MetricView chart into changes to the MetricDetailFragment's current
 * metricRequest. Handlers that change the request do nothing when `fragment.metricRequest` is
 * null. Each one edits that request in place, whether project map, breakout dimension, chart type,
 * time grain or filters. Where the filters change, it pushes the new filter data to the view and
 * re-fetches through the fragment's `metricsViewModel`. Most handlers then pass the same request
 * object to the fragment's listener via `onMetricRequest`. Renaming goes through
 * ChartNameListener, and edits made in FilterFragment come back through `updateFilters`.
 */
package com.yahoo.flurry.fragment

import com.yahoo.flurry.activity.DashboardAction
import com.yahoo.flurry.activity.DashboardSettingsActivity
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.config.FilterDimension
import com.yahoo.flurry.model.config.SelectedFiltersData
import com.yahoo.flurry.model.metric.ChartType
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.model.metric.TimeGrain
import com.yahoo.flurry.model.user.UserData
import com.yahoo.flurry.view.chart.MetricView
import com.yahoo.flurry.viewmodel.Resource
import java.util.HashMap

class ChartCallbacks(
        private val view: MetricView,
        val fragment: MetricDetailFragment
) : MetricView.ChartListener {

    /**
     * Puts the request's current response on the chart before fetching, then has the view model
     * load and fetch it, and clears the fragment's grid.
     */
    private fun refreshChart(request: MetricRequest) {
        fragment.getMetricView().setMetricResponse(request.response, false)

        fragment.metricsViewModel.loadRequests(arrayListOf(request))
        fragment.metricsViewModel.fetchMetric(request)

        fragment.clearGrid()
    }

    /**
     * Used after any change that alters filter data, so the view's filter display matches the
     * request before the re-fetch starts.
     */
    private fun applyFilterData(request: MetricRequest) {
        view.setFilterData(request.filterRequest.filterData)
        refreshChart(request)
    }

    override fun onRetry() {
        val request = fragment.metricRequest

        // When there is no request nothing happens; a null response skips the status change, but
        // the refresh still runs.
        request?.let {
            // Marked PROCESSING before `refreshChart`, so the response handed to
            // `setMetricResponse` carries that status.
            request.response?.status = Resource.Status.PROCESSING

            refreshChart(it)
        }
    }

    override fun onDismiss() {
        fragment.selectItem(null)
    }

    override fun onProjectMapSelected(projectMap: HashMap<String, ContextType>) {
        val companyData = fragment.userDataManager.userData

        // Needs both user data and a current request; if either is missing, nothing is updated or
        // logged.
        companyData?.let { data ->
            fragment.metricRequest?.let {
                // Updated first so that `applyFilterData` and the logged `selectedFilterData` both
                // see the new project selection.
                it.updateProjectMap(data, projectMap)
                applyFilterData(it)
                FlurryEventLogger.logAppsSelect(fragment.userDataManager, fragment.dashboard, it.selectedFilterData)

                fragment.getListener()?.onMetricRequest(it)
            }
        }
    }

    /**
     * A null dimension skips the breakout log but is still passed to `updateBreakoutDimension`.
     */
    override fun onDimensionSelected(dimension: FilterDimension?) {
        fragment.metricRequest?.let {
            dimension?.let { selected ->
                FlurryEventLogger.logBreakout(fragment.userDataManager, it.dashboard, selected.title)
            }

            fragment.updateBreakoutDimension(it, dimension, fragment.userDataManager)
            applyFilterData(it)

            fragment.getListener()?.onMetricRequest(it)
        }
    }

    /**
     * Unlike the filter handlers, a chart type change does not re-fetch; it only updates the
     * request and notifies the listener.
     */
    override fun onChartTypeSelected(chartType: ChartType) {
        fragment.metricRequest?.let {
            fragment.updateChartType(it, chartType, fragment.userDataManager)

            fragment.getListener()?.onMetricRequest(it)
        }
    }

    override fun onChartValueSelected(value: Float?, index: Int?) {
        fragment.selectItem(index)
    }

    override fun onTimeGrainSelected(timeGrain: TimeGrain) {
        fragment.metricRequest?.let {
            // Choosing the grain already in use does nothing, so there is no update, fetch or
            // notification; the listener is told before `refreshChart` runs.
            if (it.timeGrain != timeGrain) {
                fragment.updateTimeGrain(it, timeGrain, fragment.userDataManager)
                it.response?.status = Resource.Status.PROCESSING

                fragment.getListener()?.onMetricRequest(it)
                refreshChart(it)
            }
        }
    }

    /**
     * Both properties read `fragment.userDataManager` on every access and are not cached.
     */
    override val dataModel: FilterStateManager
        get() = fragment.userDataManager

    override val userData: UserData?
        get() = fragment.userDataManager.userData

    override fun onAddToDashboard() {
        // The view's `mViewportLayout` is passed along with the request and dashboard.
        fragment.metricRequest?.let { request ->
            fragment.shareChart(request, fragment.userDataManager, view.mViewportLayout, fragment.dashboard)
        }
    }

    override fun onSettingsRequested() { }

    override fun onExpandClicked() { }

    override fun onRenameRequested() {
        fragment.metricRequest?.let {
            // The listener keeps this same request object, so the rename applies to the chart that
            // was current when the dialog opened.
            fragment.showRenameDialog(it, ChartNameListener(it, this))
        }
    }

    override fun onAddChartClicked() {
        // Falls back to an empty company id when there is no user data or no selected company.
        val companyId = userData?.selectedCompany?.id ?: ""
        val context = view.context

        val intent = DashboardSettingsActivity.createIntent(
                context,
                DashboardAction.ADD_NEW_CHART,
                companyId,
                fragment.metricRequest
        )

        fragment.activity?.startActivityForResult(intent, 102)
    }

    override fun onEditFiltersClicked() {
        // Each of these three early returns makes the click a no-op.
        val fragmentManager = fragment.parentFragmentManager ?: return

        val metricRequest = fragment.metricRequest ?: return
        val selectedFiltersData = metricRequest.filterRequest?.filterData ?: return

        // From here on, the local `fragment` is the new FilterFragment, and `this.fragment` is the
        // MetricDetailFragment.
        val fragment = FilterFragment.newInstance(
                this.fragment.metricRequest?.filterOptions,
                selectedFiltersData,
                false
        )

        // Filter changes go to `updateFilters`; dismissal is ignored.
        fragment.setEventListener(object : FilterFragment.FilterListener {
            override fun onDismissed2() { }

            override fun onFiltersChanged(data: SelectedFiltersData) {
                updateFilters(data)
            }
        })

        // The view-filter event is logged only for custom dashboards, with empty strings standing
        // in for missing company, user or chart names.
        if (this.fragment.dashboard.isCustomDashboard()) {
            val companyId = userData?.selectedCompany?.id ?: ""
            val userId = userData?.user?.id ?: ""
            val dashboardId = this.fragment.dashboard.id
            val filters = this.fragment.metricRequest?.reportDefinition?.filters
            val chartName = this.fragment.metricRequest?.chartName ?: ""
            val dashboardName = this.fragment.dashboard.name

            FlurryEventLogger.logViewChartFilter(
                    companyId,
                    userId,
                    dashboardId,
                    filters ?: null,
                    chartName,
                    dashboardName
            )
        }

        // Shown only after the listener is attached, so no filter change can arrive without a
        // handler.
        fragment.show(fragmentManager, "FilterFragment")
    }

    /**
     * Does nothing without user data; the filter-selected event is logged even when there is no
     * current request.
     */
    fun updateFilters(filterData: SelectedFiltersData) {
        userData?.let { userData ->
            FlurryEventLogger.logFilterSelected(this.fragment.userDataManager, this.fragment.dashboard)

            this.fragment.metricRequest?.let {
                it.updateFilters(userData, filterData)
                applyFilterData(it)

                this.fragment.getListener()?.onMetricRequest(it)
            }
        }
    }
}
