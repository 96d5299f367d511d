/*
 * Lists a company's custom dashboards in one of two modes read from the arguments: managing
 * dashboards (swipe to edit or delete, tap to open one dashboard's settings) or adding a new chart
 * (a name row plus checkboxes choosing which dashboards receive the chart). onCreateView reads the
 * arguments first, then wires the view-model observers, builds the recycler and starts a load,
 * because all of these branch on the mode and company id. The inner adapter shares state with the
 * fragment: it reads dashboardSettingType to offset its header rows, writes chartName through
 * setChartName, and keeps selectedIds, which saveDashboards passes to the view model. A deleted
 * dashboard leaves the cache at once, but the view model is asked to delete it only when the undo
 * snackbar is dismissed without its action.
 */
package com.yahoo.flurry.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.yahoo.flurry.R
import com.yahoo.flurry.activity.DashboardAction
import com.yahoo.flurry.activity.DashboardSettingsActivity
import com.yahoo.flurry.activity.IndividualDashboardSettingsActivity
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.model.dashboard.CreateFunnelInfo
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.dashboard.FunnelReportDefinition
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.util.UiHelpers.AnalyticsHelper
import com.yahoo.flurry.util.ColorPalettes
import com.yahoo.flurry.util.DialogFactory
import com.yahoo.flurry.util.putEnum
import com.yahoo.flurry.util.reObserve
import com.yahoo.flurry.view.SwipeEditDeleteCallback
import com.yahoo.flurry.viewmodel.CustomDashboardViewModel
import com.yahoo.flurry.viewmodel.DashboardViewModel
import com.yahoo.flurry.viewmodel.Resource
import kotlin.reflect.KClass

class AllDashboardsSettingsFragment : BaseFragment() {
    private val settingsActivity: DashboardSettingsActivity = DashboardSettingsActivity()

    @BindView(R.id.dashboard_list_recycler)
    lateinit var dashboardRecycler: RecyclerView

    @BindView(R.id.progress)
    lateinit var mProgress: ProgressBar

    @BindView(R.id.swipe_refresh_layout)
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.parent_layout)
    lateinit var parentLayout: ConstraintLayout

    /**
     * Stays empty until readArguments runs; it is then the key for cache lookups, dashboard loads,
     * limit checks and the edit dialog.
     */
    private var companyId: String = ""
    /**
     * Decides the row layout, the swipe behaviour, whether a Save item appears and what Save does;
     * the default applies only until readArguments overwrites it.
     */
    private var dashboardSettingType: DashboardAction =
        DashboardAction.MANAGE_DASHBOARDS
    /**
     * Source of the generated chart name and of the report created on save; it is null unless
     * newInstance was given a request.
     */
    private var metricRequest: MetricRequest? = null
    private var createFunnelInfo: CreateFunnelInfo? = null // Nullable
    /**
     * Holds the typed or generated chart name; onSaveInstanceState stores it and readArguments
     * restores it, so user edits survive recreation instead of being regenerated.
     */
    private var chartName: String = ""
    /**
     * When true, onCreateView opens the new-dashboard dialog once and then clears the flag.
     */
    private var shouldCreateShortcut: Boolean = false

    lateinit var userDataManager: FilterStateManager

    lateinit var userDataViewModel: DashboardViewModel
    lateinit var secondaryUserDataManager: FilterStateManager

    lateinit var customDashboardViewModel: CustomDashboardViewModel
    /**
     * Set in setupRecycler; the observers, the swipe callbacks and onActivityResult all go through
     * it.
     */
    private lateinit var adapter: DashboardSettingsAdapter

    private lateinit var itemTouchHelper: ItemTouchHelper

    companion object {
        val dashboardSettingKey: String = "dashboardSetting"
        val companyIdKey: String = "companyId"
        val metricRequestKey = "metricRequest"
        val funnelInfoKey = "funnelInfo"
        private val chartNameKey = "chartName"
        val createDashShortcutKey = "createDashShortcut"
        /**
         * Id of the Save menu item; onCreateOptionsMenu adds it and onOptionsItemSelected matches
         * against it.
         */
        private val saveMenuId = 1
        val textInputFragmentTag = "textInputFragment"
        /**
         * Passed to startActivityForResult when a dashboard row is tapped; onActivityResult
         * reloads the list only for this code.
         */
        val requestCode = 432

        fun newInstance(
            dashboardSettingType: DashboardAction,
            companyId: String,
            measureRequest: MetricRequest?,
            shouldCreateShortcut: Boolean,
        ) =
            AllDashboardsSettingsFragment().apply {
                val bundle = Bundle().apply {
                    // readArguments reads this entry back with getString and
                    // DashboardAction.valueOf, so both sides must use the same key.
                    putEnum(dashboardSettingKey, dashboardSettingType)

                    putString(companyIdKey, companyId)

                    // May be null; readArguments then gets null from its safe cast and no measure
                    // report is built on save.
                    putParcelable(metricRequestKey, measureRequest)
                    putBoolean(createDashShortcutKey, shouldCreateShortcut)
                }

                arguments = bundle
            }

        /**
         * Always opens in add-chart mode with funnel info instead of a metric request; the
         * shortcut flag is never stored, so readArguments falls back to false.
         */
        fun newInstanceWithFunnel(
            companyId: String,
            funnelInfo: CreateFunnelInfo,
        ) =
            AllDashboardsSettingsFragment().apply {
                val bundle = Bundle().apply {
                    putEnum(dashboardSettingKey, DashboardAction.ADD_NEW_CHART)
                    putString(companyIdKey, companyId)

                    putParcelable(funnelInfoKey, funnelInfo)
                }

                arguments = bundle
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_all_dashboards_settings, container, false)
        ButterKnife.bind(this, view)

        // readArguments has to run before the observers and the recycler, since both read
        // dashboardSettingType and companyId.
        setHasOptionsMenu(true)
        // Needs userDataManager to be set already, because deriving the chart name reads the user
        // data.
        readArguments(savedInstanceState)

        observeViewModels()

        setupRecycler()

        // Only starts the load; the list is filled when the dashboards observer sees a success
        // status.
        fetchDashboards()

        FlurryEventLogger.logContentViewed(userDataManager, FlurryEventLogger.ContentName.CUSTOM_DASH_MANAGE)

        if (shouldCreateShortcut) {
            // Reset, only one shot
            shouldCreateShortcut = false

            showEditDashboardDialog(view.context, companyId, null)
        }

        return view
    }

    fun readArguments(savedInstanceState: Bundle?) {
        arguments?.apply {
            // On recreation the arguments are read again, but the chart name comes from the saved
            // state so a name the user typed is not replaced by a generated one.
            companyId = getString(companyIdKey, "")

            val dashboardSettingTypeString = getString(dashboardSettingKey) ?: ""
            // A missing entry turns into an empty string, and valueOf throws
            // IllegalArgumentException for that.
            dashboardSettingType = DashboardAction.valueOf(dashboardSettingTypeString)

            // The as? casts give null when the entry is absent or holds another Parcelable type.
            metricRequest = getParcelable<Parcelable>(metricRequestKey) as? MetricRequest
            createFunnelInfo = getParcelable<Parcelable>(funnelInfoKey) as? CreateFunnelInfo
            // A chart name is generated only on first creation; after recreation the saved name is
            // used, which is empty if none was stored.
            if (savedInstanceState == null) {
                updateChartName(metricRequest, createFunnelInfo)
            } else {
                chartName = savedInstanceState.getString(chartNameKey, "")
            }

            // Read on every call, so a recreated fragment with the same arguments would see the
            // flag again; onCreateView clears it only in memory.
            shouldCreateShortcut = getBoolean(createDashShortcutKey, false)
        }
    }

    private fun setupRecycler() {
        val hideKeyboardTouchListener = HideKeyboardTouchListener()
        adapter = DashboardSettingsAdapter()
        dashboardRecycler.adapter = adapter
        dashboardRecycler.layoutManager = LinearLayoutManager(context)
        dashboardRecycler.setOnTouchListener(hideKeyboardTouchListener)
        val swipeViewHolderListForEdit = mutableListOf<KClass<out RecyclerView.ViewHolder>>()

        // Only in manage mode does the list handed to SwipeEditDeleteCallback hold the dashboard
        // row holder class; in add-chart mode it stays empty.
        if (dashboardSettingType == DashboardAction.MANAGE_DASHBOARDS) {
            swipeViewHolderListForEdit.add(DashboardSettingsAdapter.CustomDashboardViewHolder::class)
        }

        val swipeEditDeleteCallback = SwipeEditDeleteCallback(
            context!!,
            swipeViewHolderListForEdit,
            { view: RecyclerView.ViewHolder ->
                val position = view.adapterPosition
                // Takes the adapter position at swipe time; deleteDashboard turns it into a list
                // index through the adapter.
                deleteDashboard(position)
            },
            { view: RecyclerView.ViewHolder ->
                val position = view.adapterPosition

                // Rebinding the swiped row keeps it in the list while the rename dialog is open,
                // since editing must not remove the dashboard.
                adapter.notifyItemChanged(position)
                val dashboard = adapter.getDashboardAt(position)

                showEditDashboardDialog(view.itemView.context, companyId, dashboard)
            },
            {
                // Disable our swipe refresh when swipe editing
                mSwipeRefreshLayout.isEnabled = false
            },
            {
                // re-enable refresh layout once item has been swiped completely
                mSwipeRefreshLayout.isEnabled = true
            },
        )
        itemTouchHelper = ItemTouchHelper(swipeEditDeleteCallback)
        itemTouchHelper.attachToRecyclerView(dashboardRecycler)

        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme_blue)

        // A pull to refresh reloads dashboards for the current company, and the dashboards
        // observer then stops the spinner through setLoading(false).
        mSwipeRefreshLayout.setOnRefreshListener {
            fetchDashboards()
        }
    }

    private fun observeViewModels() {
        customDashboardViewModel =
            ViewModelProviders.of(this, getViewModelFactory()).get(CustomDashboardViewModel::class.java)

        // Both success statuses refill the adapter from the filter cache, not from the response
        // payload, so the list shows whatever the cache holds for companyId.
        reObserve(customDashboardViewModel.dashboards, this) { response ->
            when (response?.status) {
                Resource.Status.SUCCESS, Resource.Status.REFRESH_SUCCESS -> {
                    setLoading(false)

                    val dashboards = userDataManager.filterCache.getDashboardsByCompany(companyId)
                    adapter.setDashboards(dashboards)
                }
                Resource.Status.PROCESSING -> setLoading(true)
                Resource.Status.ERROR, Resource.Status.REFRESH_ERROR -> {
                    setLoading(false)
                    Toast.makeText(
                        context,
                        response.getMessage(R.string.generic_error),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
                else -> {
                }
            }
        }

        // Saving only toggles the progress state and reports errors; the list is not refreshed
        // here.
        customDashboardViewModel.savedDashboards.let { liveData ->
            reObserve(liveData, this) { response ->
                when (response?.status) {
                    Resource.Status.SUCCESS, Resource.Status.REFRESH_SUCCESS -> {
                        setLoading(false)
                    }
                    Resource.Status.PROCESSING -> setLoading(true)

                    Resource.Status.ERROR, Resource.Status.REFRESH_ERROR -> {
                        setLoading(false)
                        Toast.makeText(
                            context,
                            response.getMessage(R.string.generic_error),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                    else -> {
                    }
                }
            }
        }

        reObserve(customDashboardViewModel.reports, this, ResourceObserver<Any>(this))

        // Only clears an active pull-to-refresh spinner and never starts one; a null value counts
        // as not loading.
        reObserve(customDashboardViewModel.loading, this) { loading ->
            if (mSwipeRefreshLayout.isRefreshing) {
                mSwipeRefreshLayout.isRefreshing = loading ?: false
            }
        }

        // Result of creating or renaming a dashboard via the edit dialog.
        customDashboardViewModel.dashboard.let { liveData ->
            reObserve(liveData, this) { response ->

                when (response?.status) {
                    Resource.Status.SUCCESS, Resource.Status.REFRESH_SUCCESS -> {
                        setLoading(false)
                        // Dashboard was successfully created, add to selected list
                        response.data?.let {
                            // Adding the returned id makes a newly created dashboard show up
                            // checked in add-chart mode; for a rename the id is already known and
                            // the set ignores the duplicate.
                            adapter.selectedIds.add(it.id)
                        }
                        val dashboards = userDataManager.filterCache.getDashboardsByCompany(companyId)

                        adapter.setDashboards(dashboards)
                    }
                    Resource.Status.PROCESSING -> setLoading(true)
                    Resource.Status.ERROR, Resource.Status.REFRESH_ERROR -> {
                        setLoading(false)
                        Toast.makeText(
                            context,
                            response.getMessage(R.string.edit_chart_failed_to_edit_measure),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Validates in order (non-empty name, at least one selected dashboard, name free in every
     * selected dashboard), shows a dialog and stops at the first failure, and only then asks the
     * view model to create the report.
     */
    private fun saveDashboards() {
        AnalyticsHelper.hideKeyboard(this)
        if (TextUtils.isEmpty(chartName)) {
            DialogFactory.createSingleButtonDialog(
                context!!,
                R.string.dashboard_chart_name_edit_title,
                R.string.dashboards_chart_no_name_error,
            ).show()
            return
        }

        if (adapter.selectedIds.size == 0) {
            DialogFactory.createSingleButtonDialog(
                context!!,
                R.string.dashboard_chart_name_edit_title,
                R.string.dashboards_chart_no_dashboard_selected_error,
            ).show()
            return
        }

        // Make sure the chart name is not already taken
        for (id in adapter.selectedIds) {
            // A single dashboard where the name is taken blocks the whole save, even if the others
            // would accept it.
            if (!customDashboardViewModel.isReportNameAvailable(id, chartName)) {
                DialogFactory.createSingleButtonDialog(
                    context!!,
                    R.string.dashboard_edit_name_error_title,
                    R.string.dashboard_chart_name_taken_error,
                ).show()
                return
            }
        }

        metricRequest?.let {
            // A request with a funnel definition is saved as a funnel report built from its steps
            // and filters; any other request becomes a measure report.
            if (it.reportDefinition != null && it.reportDefinition!!.isFunnelReportDefintion()) {
                // The project id is the user data's user id, or an empty string when user data or
                // its user is missing.
                val projectId = userDataManager.userData?.user?.id ?: ""

                val funnelDef = it.reportDefinition as FunnelReportDefinition
                val filters = funnelDef.filters!!
                val steps = funnelDef.funnelReportSteps.toList()

                customDashboardViewModel.createFunnelReport(
                    chartName,
                    companyId,
                    projectId,
                    steps,
                    filters,
                    adapter.selectedIds,
                )
            } else {
                val projectId = userDataManager.userData?.user?.id ?: ""

                customDashboardViewModel.createMeasureReport(
                    it,
                    chartName,
                    companyId,
                    projectId,
                    adapter.selectedIds,
                )
            }
        }

        // Set only by newInstanceWithFunnel; filters are built from the funnel's app id, and the
        // steps are sent unchanged.
        createFunnelInfo?.let { funnelInfo ->
            val projectId = userDataManager.userData?.user?.id ?: ""

            val filters =
                CustomDashboardFilter.CREATOR.createForFunnelReportDef(funnelInfo.appId)
            val steps = funnelInfo.steps

            customDashboardViewModel.createFunnelReport(
                chartName,
                companyId,
                projectId,
                steps,
                filters,
                adapter.selectedIds,
            )
        }
    }

    private fun fetchDashboards() {
        customDashboardViewModel.loadDashboards(companyId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == saveMenuId) {
            handleSaveAction()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only add-chart mode adds the Save item, so the manage-mode branch runs only if that item id
     * reaches this method some other way.
     */
    private fun handleSaveAction() {
        when (dashboardSettingType) {
            DashboardAction.MANAGE_DASHBOARDS -> activity?.finish()
            DashboardAction.ADD_NEW_CHART -> {
                saveDashboards()
            }
        }
    }

    /**
     * Loading hides the list behind the progress bar; finishing shows the list again and also
     * stops any pull-to-refresh spinner.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            mProgress.visibility = View.VISIBLE
            dashboardRecycler.visibility = View.GONE
        } else {
            dashboardRecycler.visibility = View.VISIBLE
            mProgress.visibility = View.GONE
            mSwipeRefreshLayout.isRefreshing = false
        }
    }

    // -- Dashboard Deletion
    private fun deleteDashboard(position: Int) {
        // Delete the dashboard from cache, keep this information so we can undo it
        val dashboard = adapter.removeDashboardAt(position)
        // The dashboard is removed from the adapter and the cache before the snackbar appears, so
        // the list updates at once, and the row and position are kept for undo.
        val dashboardCache = userDataManager.filterCache
        // Update our cache
        dashboardCache.removeDashboard(dashboard)

        val snackbar =
            Snackbar.make(parentLayout, R.string.dashboard_removed_snackbar_message, Snackbar.LENGTH_SHORT)

        snackbar.setActionTextColor(
            ContextCompat.getColor(snackbar.context, R.color.theme_blue),
        )

        // Snackbar with undo functionality
        snackbar.setAction(
            R.string.account_undo,
        ) {
            // Undo puts the dashboard back at its old adapter position and into the cache; the
            // dismiss callback then skips the delete request because the event is the action
            // event.
            adapter.insertDashboard(dashboard, position)
            userDataManager.filterCache.saveDashboard(dashboard)
        }

        // Every dismissal other than the undo action (timeout, swipe away, or being replaced by
        // another snackbar) sends the delete to the view model, so nothing is deleted while undo
        // is still possible.
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar, event: Int) {
                super.onDismissed(snackbar, event)
                // Pull to refresh is switched off while the snackbar is showing, so a reload
                // cannot refill the cache and bring back the pending row before the delete is
                // sent.
                mSwipeRefreshLayout.isEnabled = true
                if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    customDashboardViewModel.deleteDashboard(dashboard)
                }
            }

            override fun onShown(snackbar: Snackbar) {
                super.onShown(snackbar)
                mSwipeRefreshLayout.isEnabled = false
            }
        })
        snackbar.show()
    }

    /**
     * Header rows come before the dashboards: in add-chart mode position 0 is the name input and 1
     * the create-dashboard row; in manage mode only the create row. With 3 dashboards, add-chart
     * mode has 5 rows and dashboards sit at positions 2..4 (indices 0..2), while manage mode has 4
     * rows at positions 1..3.
     */
    inner class DashboardSettingsAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var dashboards: MutableList<Dashboard> = mutableListOf()

        private val viewTypeNewChart = 0
        private val viewTypeNewDashboard = 1
        private val viewTypeDashboard = 2

        /**
         * Ids of checked dashboards; setDashboards keeps it, so a selection survives reloads, and
         * a set ignores repeated adds.
         */
        val selectedIds: MutableSet<Int> = mutableSetOf()

        override fun getItemCount(): Int {
            return when (dashboardSettingType) {
                DashboardAction.ADD_NEW_CHART -> dashboards.size + 2
                DashboardAction.MANAGE_DASHBOARDS -> dashboards.size + 1
            }
        }

        override fun getItemViewType(position: Int): Int {
            return when (dashboardSettingType) {
                DashboardAction.ADD_NEW_CHART -> {
                    when (position) {
                        0 -> viewTypeNewChart
                        1 -> viewTypeNewDashboard
                        else -> viewTypeDashboard
                    }
                }
                DashboardAction.MANAGE_DASHBOARDS -> {
                    when (position) {
                        0 -> viewTypeNewDashboard
                        else -> viewTypeDashboard
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is CustomDashboardNewChartViewHolder) {
                holder.bindChartName(chartName)
            } else if (holder is CustomDashboardNewDashboardViewHolder) {
                holder.bindNewDashboard()
            } else if (holder is CustomDashboardViewHolder) {
                // The same offset as toDashboardIndex, written inline.
                val dashboardIndex =
                    if (dashboardSettingType == DashboardAction.ADD_NEW_CHART) position - 2 else position - 1
                val dashboard = dashboards[dashboardIndex]
                val isSelected = selectedIds.contains(dashboard.id)
                holder.bindDashboard(dashboard, isSelected)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            if (viewType == viewTypeNewChart) {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_edit_text, parent, false)
                return CustomDashboardNewChartViewHolder(view)
            } else if (viewType == viewTypeNewDashboard) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_dashboard_action, parent, false)
                return CustomDashboardNewDashboardViewHolder(
                    view,
                )
            } else {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_dashboard_simple, parent, false)
                return CustomDashboardViewHolder(view)
            }
        }

        /**
         * Takes an adapter position, not a list index; for example position 3 in add-chart mode
         * inserts at index 1, and position 3 in manage mode inserts at index 2.
         */
        fun insertDashboard(dashboard: Dashboard, position: Int) {
            val dashIndex = when (dashboardSettingType) {
                DashboardAction.ADD_NEW_CHART -> {
                    position - 2
                }
                DashboardAction.MANAGE_DASHBOARDS -> {
                    position - 1
                }
            }
            dashboards.add(dashIndex, dashboard)
            notifyItemInserted(position)
        }

        fun getDashboardAt(position: Int): Dashboard {
            val realPosition = toDashboardIndex(position)
            return dashboards[realPosition]
        }

        /**
         * Subtracts the header row count of the current mode; a header position gives a negative
         * index, which the callers are not meant to pass.
         */
        fun toDashboardIndex(position: Int): Int {
            return when (dashboardSettingType) {
                DashboardAction.ADD_NEW_CHART -> {
                    position - 2
                }
                DashboardAction.MANAGE_DASHBOARDS -> {
                    position - 1
                }
            }
        }

        fun removeDashboardAt(position: Int): Dashboard {
            val realPosition = toDashboardIndex(position)
            val dashboard = dashboards.removeAt(realPosition)
            notifyItemRemoved(position)
            return dashboard
        }

        /**
         * Replaces the whole list and redraws every row; selectedIds may still hold ids of
         * dashboards that are no longer listed.
         */
        fun setDashboards(newDashboards: List<Dashboard>) {
            dashboards.clear()
            dashboards.addAll(newDashboards)
            this@DashboardSettingsAdapter.notifyDataSetChanged()
        }

        // New single chart view holder
        inner class CustomDashboardNewChartViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            @BindView(R.id.edit_text)
            lateinit var chartNameEditText: AppCompatEditText

            init {
                ButterKnife.bind(this, itemView)
                // Each keystroke writes the full text into the fragment's chartName, which is the
                // value saveDashboards checks and sends.
                chartNameEditText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        setChartName(s.toString())
                    }

                    override fun afterTextChanged(s: Editable) {}
                })
            }

            fun bindChartName(chartName: String) {
                // setText fires the watcher above, which writes the same name straight back into
                // chartName.
                chartNameEditText.setText(chartName)
            }
        }

        // add new dashboard view holder
        inner class CustomDashboardNewDashboardViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            @BindView(R.id.dashboard_create)
            lateinit var createDashboardButton: AppCompatTextView

            @BindView(R.id.dashboard_list_title)
            lateinit var dashboardListTitle: AppCompatTextView

            /**
             * The click listener is set once per holder, and every click opens the dialog in
             * create mode (no dashboard given).
             */
            init {
                ButterKnife.bind(this, itemView)
                createDashboardButton.setOnClickListener {
                    showEditDashboardDialog(itemView.context, companyId, null)
                }
            }

            /**
             * The row has no data-dependent content, so binding changes nothing.
             */
            fun bindNewDashboard() {
            }
        }

        // view holder for custom dashboards
        inner class CustomDashboardViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

            @BindView(R.id.multi_select_in_dashboard_intent)
            lateinit var dashboardCheckbox: CheckBox

            @BindView(R.id.dashboard_name)
            lateinit var dashboardName: AppCompatTextView

            /**
             * The mode is read once when the holder is created, so click behaviour stays fixed for
             * the holder's lifetime.
             */
            init {
                ButterKnife.bind(this, itemView)
                when (dashboardSettingType) {
                    DashboardAction.ADD_NEW_CHART -> {
                        // Clicking the row toggles the checkbox
                        itemView.setOnClickListener {
                            // Toggling the checkbox fires the checked-change listener below, which
                            // updates selectedIds.
                            dashboardCheckbox.isChecked = !dashboardCheckbox.isChecked
                        }
                    }
                    DashboardAction.MANAGE_DASHBOARDS -> {
                        itemView.setOnClickListener {
                            // layoutPosition is converted to a list index at click time, so the
                            // holder opens whatever dashboard it currently shows.
                            val dashboard = dashboards[toDashboardIndex(layoutPosition)]

                            val intent = IndividualDashboardSettingsActivity.createIntent(
                                itemView.context,
                                companyId,
                                dashboard,
                            )

                            // The result comes back to onActivityResult under this fragment's
                            // requestCode, where the list is reloaded from the cache.
                            startActivityForResult(intent, requestCode)
                        }
                    }
                }

                // Keeps selectedIds matching the checkbox; bindDashboard setting isChecked also
                // fires this listener with the already stored state.
                dashboardCheckbox.setOnCheckedChangeListener { _, isChecked ->

                    val dashboard = dashboards[toDashboardIndex(layoutPosition)]

                    if (isChecked) {
                        selectedIds.add(dashboard.id)
                    } else {
                        selectedIds.remove(dashboard.id)
                    }
                }
            }

            fun bindDashboard(
                dashboard: Dashboard,
                isChecked: Boolean,
            ) {
                dashboardName.text = dashboard.name

                // In manage mode no checkbox is shown, and rows open the dashboard's settings
                // instead.
                if (dashboardSettingType == DashboardAction.MANAGE_DASHBOARDS) {
                    dashboardCheckbox.visibility = View.GONE
                } else {
                    dashboardCheckbox.visibility = View.VISIBLE
                    dashboardCheckbox.isChecked = isChecked
                }
            }
        }
    }

    /**
     * A null dashboard means create, a non-null one means rename; the dashboard-count limit is
     * checked only when creating.
     */
    fun showEditDashboardDialog(context: Context, companyId: String, dashboard: Dashboard?) {
        val editing = dashboard != null
        if (!editing) {
            if (customDashboardViewModel.isDashboardLimitReached(companyId)) {
                DialogFactory.createSingleButtonDialog(
                    context,
                    R.string.dashboard_edit_name_error_title,
                    R.string.dashboard_edit_dashboard_limit_error,
                ).show()

                return
            }
        }

        // Without a fragment manager the dialog is silently not shown.
        val fm = fragmentManager ?: return

        val title = if (editing) {
            getString(R.string.dashboard_edit_name_dialog_title)
        } else {
            getString(R.string.new_dashboard)
        }

        // When renaming, the current name is both the hint and the prefilled text; when creating,
        // the field starts empty with a generic hint.
        val hint = if (editing) dashboard!!.name else getString(R.string.new_dashboard)
        val buttonText = if (editing) R.string.save else R.string.dashboard_create_title

        val inputText = if (editing) dashboard!!.name else null

        val editDashboardDialogs = EditDashboardDialog.Companion
        val editTextFragment = editDashboardDialogs.newInstance(
            title,
            inputText,
            hint,
            buttonText,
            false,
            255,
        )
        editTextFragment.setTextInputListener(
            DashboardNameInputListener(
                inputText,
                this,
                editing,
                dashboard,
                context,
                companyId,
            ),
        )
        editTextFragment.show(fm, textInputFragmentTag)
    }

    /**
     * Funnel info takes priority and is named by updateFunnelName. Otherwise the name is built
     * from parts: event names "Purchase", chart name "Sessions", a single app labelled "Shop",
     * breakout id "country" and user filters give "[Purchase] - Sessions [Shop] with country
     * Breakout - [Filtered]"; with three apps the label part is " [3 apps]".
     */
    fun updateChartName(metricRequest: MetricRequest?, createFunnelInfo: CreateFunnelInfo?) {
        if (createFunnelInfo != null) {
            updateFunnelName(createFunnelInfo)
            return
        }

        if (metricRequest == null) {
            return
        }

        val eventNames = metricRequest.getEventNames(false, userDataManager)
        var chartName = ""

        if (eventNames != null) {
            chartName += "[$eventNames] - "
        }

        chartName += metricRequest.chartName

        val allProjectContexts = metricRequest.filterRequest.getProjectMap()

        // The app label is added only when user data exists; requireContext is safe here because
        // this runs from onCreateView while the fragment is attached.
        userDataManager.userData?.let {
            val labelInfo = ColorPalettes.formatter.resolveLabelInfo(
                null,
                metricRequest.reportDefinition?.isCustom() == true,
                allProjectContexts,
                it,
            )
            if (labelInfo.appCount > 1) {
                chartName += " [${labelInfo.appCount} apps]"
            } else {
                chartName += " [${labelInfo.getLabel(requireContext())}]"
            }
        }

        val breakoutDimension = metricRequest.getBreakoutFilterDimension(false)
        breakoutDimension?.let {
            chartName += " with ${breakoutDimension.id} Breakout"
        }

        if (metricRequest.containsUserAddedFilters()) {
            chartName += " - [Filtered]"
        }
        // Long names are cut to their first 255 characters.
        if (chartName.length > 255) chartName = chartName.substring(0, 255)

        setChartName(chartName)
    }

    /**
     * Gives "Funnel", followed by " [name]" when the user data knows a project for the funnel's
     * app id.
     */
    fun updateFunnelName(createFunnelInfo: CreateFunnelInfo) {
        var chartName = "Funnel"
        val appId = createFunnelInfo.appId

        userDataManager.userData?.getProject(appId)?.name?.let {
            chartName += " [$it]"
        }

        setChartName(chartName)
    }

    /**
     * Only stores the value; the name row shows it the next time the adapter binds that row.
     */
    fun setChartName(chartName: String) {
        this.chartName = chartName
    }

    fun getChartName(): String {
        return this.chartName
    }

    /**
     * Only add-chart mode gets a Save action, which is always shown in the app bar.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        when (dashboardSettingType) {
            DashboardAction.ADD_NEW_CHART -> {
                menu.add(Menu.NONE, saveMenuId, Menu.NONE, "Save")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
            else -> {
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    // -- Access

    fun getCompanyId(): String {
        return companyId
    }

    fun getDashboardSettingType(): DashboardAction {
        return dashboardSettingType
    }

    /**
     * Reloads from the cache for this request code whatever the result code, and passes the
     * changed flag on to the host activity only when it is a DashboardSettingsActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AllDashboardsSettingsFragment.requestCode) {
            val dashboards = userDataManager.filterCache.getDashboardsByCompany(companyId)
            adapter.setDashboards(dashboards)
            if (data?.getBooleanExtra(IndividualDashboardSettingsActivity.EXTRA_DASHBOARD_CHANGED, false) ==
                true
            ) {
                (activity as? DashboardSettingsActivity)?.setDashboardChangedResult()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in readArguments when the fragment is recreated, taking the place of the
        // generated name.
        outState.putString(chartNameKey, chartName)
    }
}
