/*
 * Shows a dialog that lists the filter dimensions for a dashboard, lets the user change the
 * selected values for each, and reports the edited selection when the dialog closes. newInstance
 * packs the dashboard, a SelectedFiltersData and an interaction flag into arguments. onCreateView
 * unpacks them, builds the FilterAdapter rows and asks MetricViewModel for dimension names, which
 * are written back into the selection. Tapping a row opens a SubFilterFragment whose result
 * returns through onActivityResult. The fragment and the adapter share one SelectedFiltersData, so
 * every change made here shows after notifyDataSetChanged and is what onDismiss passes to
 * FilterListener.
 */
package com.yahoo.flurry.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.FlappyApplication
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.model.config.FilterDimension
import com.yahoo.flurry.model.config.FilterOption
import com.yahoo.flurry.model.config.SelectedFiltersData
import com.yahoo.flurry.model.metric.Dimension
import com.yahoo.flurry.model.metric.FilterEntry
import com.yahoo.flurry.model.metric.FilterEntryAndValues
import com.yahoo.flurry.util.AppUtils
import com.yahoo.flurry.util.reObserve
import com.yahoo.flurry.viewmodel.MetricViewModel
import com.yahoo.flurry.viewmodel.Resource

class FilterFragment : BaseDialogFragment() {

    lateinit var appComponent: FilterStateManager

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    /**
     * Read from arguments in onCreateView and passed to FilterAdapter as mFilterData, so the clear
     * action, sub-filter results and fetched names all change the object the rows read.
     */
    private lateinit var filterData: SelectedFiltersData
    private var listener: FilterListener? = null
    /**
     * Set by clear-all and by a sub-filter result whose value set differs from the current one;
     * onDismiss reads it, and it is saved across recreation so a rebuilt dialog still reports the
     * change.
     */
    private var filtersUpdated = false

    /**
     * Must be assigned before onCreateView runs, because it is read there and an unset lateinit
     * property throws on access.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var metricsViewModel: MetricViewModel

    /**
     * Builds one batched request from only the dimensions that filterData says need names, pairing
     * each with the single selected project id when the dimension requires one project, and null
     * otherwise. For example, three dimensions where only one needs names and requires one project
     * give a single pair of that dimension and the project id. No call is made when nothing needs
     * fetching, and results arrive through the dimensionsByFilter observer.
     */
    private fun requestDimensionNames(filterDimensions : ArrayList<FilterDimension>) {
        var requestList : ArrayList<Pair<FilterDimension, String?>> = ArrayList()

        for (filterDimension in filterDimensions) {
            if (filterData.requiresNameFetch(filterDimension.id)) {
                var playListId : String? = null
                if (filterDimension.requireOneProject) {
                    playListId = filterData.getOneSelectedProjectId()
                }
                requestList.add(Pair(filterDimension, playListId))
            }
        }
        if (requestList.size > 0) {
            metricsViewModel.fetchDimensionsForFilters(requestList)
        }
    }

    fun setEventListener(eventListener: FilterListener) {
        this.listener = eventListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_filter, container, false)
        ButterKnife.bind(this, view)
        // Restores the changed flag so a dismiss after recreation still calls onFiltersChanged.
        if (savedInstanceState != null) {
            filtersUpdated = savedInstanceState.getBoolean(KEY_DID_UPDATE)
        }

        mToolbar.setTitle(FlappyApplication.context.getString(R.string.filter_screen))
        mToolbar.setNavigationIcon(R.drawable.ic_close)
        // Dismissing here goes through onDismiss, which notifies the listener.
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })

        mToolbar.inflateMenu(R.menu.menu_filter_fragment)
        val clearItem = mToolbar.getMenu().findItem(R.id.action_clear)
        // Clearing marks the filters as changed even when nothing was selected, then redraws every
        // row from the emptied map.
        clearItem.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                FlurryEventLogger.logFilterClearAll()
                filterData.clearFilterMap()
                mRecyclerView.getAdapter()?.notifyDataSetChanged()
                filtersUpdated = true
                return true
            }
        })

        // The view model is scoped to this fragment and must exist before the observer and the
        // name request below use it.
        metricsViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(MetricViewModel::class.java)

        // Missing arguments default to enabled. When disabled, the clear action is hidden and the
        // adapter neither attaches click listeners nor shows arrows.
        val userInteractionEnabled = arguments?.getBoolean(KEY_UI_ENABLED) ?: true
        clearItem.isVisible = userInteractionEnabled
        // The cast throws if the arguments or the KEY_DATA entry are missing, so instances need to
        // come from newInstance.
        filterData = arguments?.getParcelable<SelectedFiltersData>(KEY_DATA) as SelectedFiltersData

        val parentDashboard = arguments?.getParcelable<FilterOption>(KEY_DASHBOARD)
        // The rows come from the dashboard and the current breakout dimension, and the same list
        // is used for the adapter and for the name request.
        val listData = FilterDimension.getFilterOptions(parentDashboard, filterData.getBreakoutDimension())
        val listDivider = AppUtils.createListDivider(mRecyclerView.context, resources.getDimensionPixelSize(R.dimen.list_divider_height))
        mRecyclerView.addItemDecoration(listDivider)

        mRecyclerView.setAdapter(FilterAdapter(this, listData as ArrayList<FilterDimension>, filterData, userInteractionEnabled))
        mRecyclerView.setLayoutManager(LinearLayoutManager(mRecyclerView.getContext()))

        // Only SUCCESS changes anything: each fetched list is stored under its dimension id and
        // the rows are redrawn. ERROR and PROCESSING leave the rows as they are.
        metricsViewModel.dimensionsByFilter.reObserve(this, Observer<Resource<HashMap<FilterDimension, ArrayList<Dimension>>>> { response ->
            response?.let {
                when (response.status) {
                    Resource.Status.ERROR -> {
                    }
                    Resource.Status.PROCESSING -> {
                    }
                    Resource.Status.SUCCESS -> {
                        response.data?.let{
                            for (value in it.entries) {
                                filterData.updateDimensionNames(value.key.id, value.value)
                            }
                        }
                        mRecyclerView.getAdapter()?.notifyDataSetChanged()
                    }
                    else -> {
                    }
                }
            }
        })

        // Runs after the observer is attached, so its results are handled by the SUCCESS branch
        // above.
        requestDimensionNames(listData)

        FlurryEventLogger.logFilterScreenView()

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter, which holds a reference to this fragment and its filter data.
        mRecyclerView.setAdapter(null)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_DID_UPDATE, filtersUpdated)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onFiltersChanged fires only when something changed, while onDismissed2 is called on
        // every dismiss, after it.
        if(filtersUpdated) {
            listener?.onFiltersChanged(filterData)
        }
        listener?.onDismissed2()
    }

    // Receives the selection made in the sub-filter dialog opened from the adapter
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 100 equals SUB_FILTER_REQUEST, the code the adapter sets on the sub-filter dialog, and
        // only an OK result is applied.
        if (requestCode == 100){
            if (resultCode == Activity.RESULT_OK) {
                val filterDimension = data?.getParcelableExtra<FilterDimension>("dimension")
                val dimensionList = data?.getParcelableArrayListExtra<Dimension>("selected_set")
                val selectedIds = HashSet<String>()
                val selectedIdsAndNames = HashMap<String,String>()
                val valueSet = HashSet<String>()
                val valueSetIdsAndNames = HashMap<String,String>()
                dimensionList?.apply {
                    // Each selected Dimension adds its dimensionId to the value set and maps that
                    // id to its name. A selection with id "us" and name "United States" gives the
                    // set {"us"} and the map {"us" to "United States"}. A missing list leaves both
                    // empty, which clears that dimension.
                    for (dimension in dimensionList) {
                        selectedIds.add(dimension.name)
                        selectedIdsAndNames.put(dimension.name, dimension.dimensionId)
                        valueSet.add(dimension.dimensionId)
                        valueSetIdsAndNames.put(dimension.dimensionId, dimension.name)
                    }
                }
                filterDimension?.apply {
                    // Only a value set that differs from the stored one marks a change, but the
                    // new set is written either way.
                    if (filterData.getFilterValue(filterDimension.id) != valueSet) {
                        filtersUpdated = true
                    }
                    // Every value from the sub-filter is stored as an "id" field with the "in"
                    // operator.
                    val filterEntry = FilterEntry(filterDimension.id, "id", "in")
                    val entryAndValue = FilterEntryAndValues(filterEntry, valueSet)
                    filterData.setFilterValue(entryAndValue, valueSetIdsAndNames)
                    mRecyclerView.getAdapter()?.notifyDataSetChanged()
                }
            }
        }


    }

    /**
     * One row per FilterDimension, read from mFilterData on every bind. The adapter is itself the
     * click listener for all rows.
     */
    inner class FilterAdapter(
        private val fragment: Fragment,
        private val filterDimensions: ArrayList<FilterDimension>,
        private var mFilterData: SelectedFiltersData,
        private var userInteractionEnabled: Boolean
    ) :
            RecyclerView.Adapter<FilterAdapter.ViewHolder>(), View.OnClickListener {

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val target = filterDimensions.get(position)
            holder.bind(target, mFilterData.getFilterListPrettyPrint(target.id), mFilterData.getFilterValue(target.id).size, mFilterData.onlyOneProjectSelected())
            // Runs after bind, so a note set here overrides the detail text and enabled state that
            // bind chose.
            holder.bindEstimateNote(target, mFilterData)

            // The flag is fixed for the adapter's lifetime, so recycled holders never carry a
            // stale listener from a different mode.
            if (userInteractionEnabled) {
                holder.setClickListener(this)
            }
            holder.mArrowImage.visibility = if (userInteractionEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return filterDimensions.size
        }

        inner class ViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {

            @BindView(R.id.text_title)
            lateinit var mTitleText : TextView
            @BindView(R.id.text_detail)
            lateinit var mDetailText : TextView
            @BindView(R.id.text_badge)
            lateinit var mBadgeText : TextView
            @BindView(R.id.image_arrow)
            lateinit var mArrowImage : ImageView
            init {
                ButterKnife.bind(this, viewItem)

                // The detail text is end-aligned when isLargeScreen is true and start-aligned
                // otherwise.
                if(isLargeScreen) {
                    mDetailText.gravity = Gravity.END
                } else {
                    mDetailText.gravity = Gravity.START
                }
            }

            /**
             * Disables a reported or estimated age or gender row when its counterpart already has
             * selections, and shows a note naming both. For example, if "age" has values, the
             * "ageEstimate" row gets the note with "Reported Age" and "Estimated Age". The four
             * checks use distinct ids, so at most one applies. When none applies, the row keeps
             * what bind set.
             */
            fun bindEstimateNote(dimension: FilterDimension, filterData: SelectedFiltersData) {
                var noteStr : String? = null
                if (dimension.id == "ageEstimate" && !filterData.getFilterValue("age").isEmpty()) {
                    noteStr = FlappyApplication.context.getString(R.string.estimate_note, "Reported Age", "Estimated Age")
                }

                if (dimension.id == "age" && !filterData.getFilterValue("ageEstimate").isEmpty()) {
                    noteStr = FlappyApplication.context.getString(R.string.estimate_note, "Estimated Age", "Reported Age")
                }

                if (dimension.id == "genderEstimate" && !filterData.getFilterValue("gender").isEmpty()) {
                    noteStr = FlappyApplication.context.getString(R.string.estimate_note, "Reported Gender", "Estimated Gender")
                }

                if (dimension.id == "gender" && !filterData.getFilterValue("genderEstimate").isEmpty()) {
                    noteStr = FlappyApplication.context.getString(R.string.estimate_note, "Estimated Gender", "Reported Gender")
                }

                noteStr?.let {
                    itemView.setEnabled(false)
                    mTitleText.setEnabled(false)
                    mDetailText.setEnabled(false)
                    setArrowEnabled(false)
                    mDetailText.setText(noteStr)
                }
            }

            fun bind(dimension: FilterDimension, detailText: String, numSelected: Int, onlyOneProjectSelected: Boolean) {
                val nameStr = dimension.title
                mTitleText.text = nameStr
                // An empty pretty-print string is shown as the shared noneLabel.
                mDetailText.text = if (detailText == "") noneLabel else detailText
                mBadgeText.text = numSelected.toString()
                // INVISIBLE rather than GONE keeps the badge's space, so the layout stays aligned
                // when the count is zero.
                mBadgeText.visibility = if (numSelected > 0) View.VISIBLE else View.INVISIBLE
                // onClick reads this tag to find which dimension was tapped.
                itemView.tag = adapterPosition
                // A dimension that requires one project is usable only while exactly one project
                // is selected. With two projects selected, such a row is disabled and shows
                // not_available.
                val enabled = !dimension.requireOneProject || onlyOneProjectSelected

                itemView.isEnabled = enabled
                mTitleText.isEnabled = enabled
                mDetailText.isEnabled = enabled
                setArrowEnabled(enabled)
                if (!enabled) {
                    mDetailText.text = FlappyApplication.context.getString(R.string.not_available)
                }
            }

            fun setClickListener(listener: View.OnClickListener) {
                itemView.setOnClickListener(listener)
            }

            fun setArrowEnabled(enabled: Boolean) {
                mArrowImage.setEnabled(enabled)
                mArrowImage.setImageResource(if (enabled) R.drawable.ic_chevron_end else R.drawable.ic_chevron_end_disabled)
            }
        }

        override fun onClick(view: View) {
            // The position comes from the tag set in bind.
            val position = view.tag as Int

            val filterDimension = filterDimensions.get(position)
            val title = filterDimension.title
            val filterEntryAndValues = mFilterData.getFilterValue(filterDimension.id)
            var projectId : String? = null
            if (filterDimension.requireOneProject) {
                projectId = mFilterData.getOneSelectedProjectId()
            }

            val subFilterFragment = SubFilterFragment.newInstance(filterDimension, filterEntryAndValues, projectId)
            // Targeting the fragment with SUB_FILTER_REQUEST routes the sub-filter result into
            // onActivityResult above.
            subFilterFragment.setTargetFragment(fragment, SUB_FILTER_REQUEST)
            // The title becomes the fragment tag. The !! throws if the fragment is no longer
            // attached to a manager.
            subFilterFragment.show(fragment.fragmentManager!!, title)
        }

    }

    /**
     * onFiltersChanged receives the same SelectedFiltersData that was edited in this dialog.
     */
    interface FilterListener {
        fun onFiltersChanged(filterData: SelectedFiltersData)
        fun onDismissed2()
    }

    companion object {

        /**
         * Resolved once, when the companion object is first initialized, from the application
         * context.
         */
        private val noneLabel: String = FlappyApplication.context.getString(R.string.filters_none)

        private const val SUB_FILTER_REQUEST = 100

        private const val KEY_DASHBOARD = "dashboard"
        private const val KEY_DATA = "filter_data"
        private const val KEY_DID_UPDATE = "updated"
        private const val KEY_UI_ENABLED = "user_interaction_enabled"

        /**
         * userInteractionEnabled defaults to true. A false value gives a read-only list with no
         * clear action and no tappable rows.
         */
        fun newInstance(presentedDashboard: FilterOption?, selectedFiltersData: SelectedFiltersData, userInteractionEnabled:Boolean = true) : FilterFragment {
            val args = Bundle()
            args.putParcelable(KEY_DASHBOARD, presentedDashboard)
            args.putParcelable(KEY_DATA, selectedFiltersData)
            args.putBoolean(KEY_UI_ENABLED, userInteractionEnabled)

            val filterFragment = FilterFragment()
            filterFragment.arguments = args
            return filterFragment
        }
    }
}
