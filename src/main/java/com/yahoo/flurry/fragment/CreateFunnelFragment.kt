/*
 * Lets the user pick a single app and build an ordered list of funnel event steps, then turns that
 * list into funnel info for the host activity or for dashboard settings. CreateFunnelViewModel
 * holds the selected app and the events, and the adapter keeps no list of its own: it reads counts
 * and events straight from the view model. LiveData observers refresh the adapter when steps
 * change. Drag, swipe and dialog callbacks write moves, removals and added or edited events back
 * to the view model. onAttach gets the view model before onCreateView binds views, registers
 * observers and builds the recycler.
 */
package com.yahoo.flurry.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.activity.CreateFunnelActivity
import com.yahoo.flurry.activity.DashboardSettingsActivity
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.model.config.ContextSelectionMode
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.event.Event
import com.yahoo.flurry.util.reObserve
import com.yahoo.flurry.view.DragAndDropCallback
import com.yahoo.flurry.view.SelectorView
import com.yahoo.flurry.viewmodel.CreateFunnelViewModel
import javax.inject.Inject

class CreateFunnelFragment : BaseFragment(), AppsFragment.ProjectMapListener {

    @BindView(R.id.app_selector)
    lateinit var mAppSelector: SelectorView

    @BindView(R.id.event_steps_instructions)
    lateinit var mEventStepsInstructions: AppCompatTextView

    @BindView(R.id.create_funnel_report)
    lateinit var mCreateFunnelReportButton: AppCompatButton

    @BindView(R.id.view_funnel_report)
    lateinit var mViewFunnelReportButton: AppCompatButton

    @BindView(R.id.recycler_funnel_events)
    lateinit var funnelsRecycler: RecyclerView

    @BindView(R.id.progress)
    lateinit var mProgress: ProgressBar

    @Inject
    lateinit var mUserDataManager: FilterStateManager

    /**
     * Obtained in onAttach and fetched again in observeViewModel; ViewModelProviders returns the
     * same instance for the same fragment, so both calls share one view model.
     */
    private lateinit var mFunnelsViewModel: CreateFunnelViewModel
    /**
     * Assigned at the end of setUpFunnelsRecycler; the drag listener reads it only when a drag
     * icon is touched, which is after that assignment.
     */
    private lateinit var mItemTouchHelper : ItemTouchHelper

    private lateinit var dragAndSwipeHandler: DragAndDropCallback

    private var companyId: String? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // Skips the lookup when the view model already exists, so a second attach keeps the
        // current instance.
        if (!this::mFunnelsViewModel.isInitialized) {
            mFunnelsViewModel =
                ViewModelProviders.of(this, viewModelFactory).get(CreateFunnelViewModel::class.java)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_create_funnel, container, false)
        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)

        // The double-bang throws when there is no user data, no selected company or no id, so
        // onCreateView fails rather than continuing without a company.
        companyId = mUserDataManager.getUserData()?.selectedCompany?.id!!

        // The observers touch mFunnelEventsAdapter, which is assigned only in
        // setUpFunnelsRecycler; observers on viewLifecycleOwner are delivered once the view
        // lifecycle is started, which is after onCreateView returns.
        observeViewModel()
        setUpAppSelector()
        setUpFunnelsRecycler()

        // The instruction text is filled with the view model's maximum step count.
        mEventStepsInstructions.text =
            getString(R.string.create_funnel_event_steps, mFunnelsViewModel.getMaxEvents())

        mViewFunnelReportButton.setOnClickListener { createFunnelReport() }
        mCreateFunnelReportButton.setOnClickListener { openDashboardSettings() }

        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The save menu item uses an id defined by IndividualDashboardSettingFragment and does the
        // same thing as the view-report button.
        if (item.itemId == IndividualDashboardSettingFragment.COMPANION.saveMenuId) {
            createFunnelReport()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onProjectMapChanged(projectMap: HashMap<String, ContextType>) {
        mFunnelsViewModel.setSelectedAppMap(projectMap)
    }

    override fun onSelectionDismissed() {
        mAppSelector.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setViewFunnelReportVisible(visible: Boolean) {
        mViewFunnelReportButton.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * A null event and position mean "add a new step"; an existing event with its index means
     * "replace that step". Either way the result goes to addOrReplaceEvent.
     */
    private fun showEventsDialog(existingEvent: Event?, position: Int?) {
        val appId = mFunnelsViewModel.selectedAppId
        // The event list depends on the app, so the dialog is not opened until one is selected.
        if (appId == null) {
            showToastMessage("Please select an app first.")
            return
        }
        EventsDialogFragment.newInstance(appId, existingEvent, null, false).apply {
            setTargetFragment(this@CreateFunnelFragment, 105)
            setEventListener(object : EventsDialogFragment.EventListener {
                override fun onEventChanged(event: Event) {
                    mFunnelsViewModel.addOrReplaceEvent(event, position)
                }

                override fun onDismissed() {
                    // no OP
                }
            })
            show(this@CreateFunnelFragment.requireFragmentManager(), "EventsFragment")
        }
    }

    /**
     * Builds the same funnel info as createFunnelReport but sends it to DashboardSettingsActivity
     * instead of finishing.
     */
    private fun openDashboardSettings() {
        val createFunnelInfo = mFunnelsViewModel.createFunnel()
        if (createFunnelInfo == null) {
            showToastMessage("There was an issue creating the funnel report.")
            return
        }
        val companyId = mUserDataManager.getUserData()?.selectedCompany?.id ?: ""
        val intent = DashboardSettingsActivity
            .createFunnelIntent(requireContext(), companyId, createFunnelInfo)
        // The activity is started from the host activity, so the result with request code 102 goes
        // to the activity's onActivityResult, not to this fragment.
        activity?.startActivityForResult(intent, 102)
    }

    private fun setUpFunnelsRecycler() {
        // Touching a row's drag icon calls this listener, which starts an ItemTouchHelper drag
        // right away with no long press needed.
        val dragHandler = object: ViewHolderListener {
            override fun onViewHolderAttached(viewHolder: RecyclerView.ViewHolder) {
                mItemTouchHelper.startDrag(viewHolder)
            }
        }
        mFunnelEventsAdapter = FunnelEventsAdapter(dragHandler)
        funnelsRecycler.adapter = mFunnelEventsAdapter
        funnelsRecycler.layoutManager = LinearLayoutManager(context)
        // Only FunnelEventViewHolder is given as a supported holder class;
        // AddFunnelEventViewHolder is not in the list.
        val supportedHolders = arrayListOf(FunnelEventsAdapter.FunnelEventViewHolder::class)
        // The callbacks are wired in this order: move reorders events in the view model, swipe
        // removes the event at that position, and the last one refreshes the whole list.
        dragAndSwipeHandler = DragAndDropCallback(requireContext(), supportedHolders, {
                fromPosition, toPosition ->
            mFunnelsViewModel.moveEvent(fromPosition, toPosition)
        }, {
                position ->
            mFunnelsViewModel.removeEvent(position)
        }, {
            // Posting runs the full refresh on a later turn of the message queue instead of inside
            // the touch callback.
            funnelsRecycler.post {
                mFunnelEventsAdapter.notifyDataSetChanged()
            }

        })
        mItemTouchHelper = ItemTouchHelper(dragAndSwipeHandler)
        mItemTouchHelper.attachToRecyclerView(funnelsRecycler)
    }

    private fun observeViewModel() {
        mFunnelsViewModel = ViewModelProviders.of(this, viewModelFactory).get(CreateFunnelViewModel::class.java)
        mFunnelsViewModel.getSelectedProjectName().reObserve(viewLifecycleOwner,
            Observer {
                setAppSummary(it)
            })
        mFunnelsViewModel.stepsChangedLiveData.reObserve(viewLifecycleOwner,
            Observer {
                mFunnelEventsAdapter.notifyDataSetChanged()
            }
        )
        mFunnelsViewModel.getMoveRequest().reObserve(viewLifecycleOwner,
            Observer {
                // The move request holds a from/to pair, and notifyItemMoved animates that single
                // row instead of rebinding everything.
                val (from, to) = it as (Pair<Int, Int>)
                mFunnelEventsAdapter.notifyItemMoved(from, to)
            }
        )
        // The view-report button is visible only while the view model reports that a funnel can be
        // created.
        mFunnelsViewModel.getCanCreate().reObserve(viewLifecycleOwner,
            Observer {
                setViewFunnelReportVisible(it)
            }
        )
    }

    /**
     * Does nothing beyond building the info when the host is not CreateFunnelActivity, because of
     * the safe cast.
     */
    private fun createFunnelReport() {
        val createFunnelInfo = mFunnelsViewModel.createFunnel()
        if (createFunnelInfo == null) {
            showToastMessage("There was an issue creating the funnel report.")
            return
        }
        (activity as? CreateFunnelActivity)?.finishWithFunnelInfo(createFunnelInfo)
    }

    private fun setUpAppSelector() {
        mAppSelector.setOnClickListener {
            // Only app contexts can be chosen, one at a time, and the current selection is passed
            // in so it starts preselected.
            val allowedContextTypes = arrayListOf(ContextType.APP)
            AppsFragment.newInstance(
                mFunnelsViewModel.getSelectedAppMap(),
                ContextSelectionMode.SINGLE,
                allowedContextTypes,
                ContextType.APP)
                .apply {
                    setEventListener(this@CreateFunnelFragment)
                    show(this@CreateFunnelFragment.requireFragmentManager(), "AppsFragment")
                }
        }
    }

    private fun setAppSummary(appSummary: String) {
        mAppSelector.setSummary(appSummary)
        // The step instructions are shown once a selected project name arrives.
        mEventStepsInstructions.visibility = VISIBLE
    }

    private lateinit var mFunnelEventsAdapter: FunnelEventsAdapter
    /**
     * Rows are worked out from view-model state every time, so any change to the events must be
     * followed by a notify call.
     */
    inner class FunnelEventsAdapter(private val dragListener: ViewHolderListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * With no app selected the list is empty. Example with max 5: three events give 3 + 1 = 4
         * rows, the last being the add row; five events give 5 rows and no add row.
         */
        override fun getItemCount(): Int {
            var total = 0
            if (mFunnelsViewModel.selectedAppId != null) {
                if (mFunnelsViewModel.getEventCount() < mFunnelsViewModel.getMaxEvents()) {
                    total += 1
                }
                total += mFunnelsViewModel.getEventCount()
            }
            return total
        }

        override fun getItemViewType(position: Int): Int {
            // The add row always sits at index eventCount, just after the last event. When the
            // list is full there is no row at that index, so every row is an event.
            return if (position == mFunnelsViewModel.getEventCount()) {
                VIEW_TYPE_ADD_EVENT
            } else {
                VIEW_TYPE_EVENT
            }
        }

        /**
         * Every view type inflates the same item layout; only the holder class differs.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            VIEW_TYPE_EVENT -> {
                val eventView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.funnel_event_item, parent, false)
                FunnelEventViewHolder(eventView)
            }
            VIEW_TYPE_ADD_EVENT -> {
                val eventView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.funnel_event_item, parent, false)
                AddFunnelEventViewHolder(eventView)
            }
            else -> {
                val eventView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.funnel_event_item, parent, false)
                FunnelEventViewHolder(eventView)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (getItemViewType(position)) {
                VIEW_TYPE_EVENT -> {
                    (holder as FunnelEventViewHolder).bindEvent(position + 1, mFunnelsViewModel.getEvent(position))
                }
                VIEW_TYPE_ADD_EVENT -> {
                    (holder as AddFunnelEventViewHolder).bindAddButton(mFunnelsViewModel.getEventCount())
                }
            }
        }

        fun getDragListener(): ViewHolderListener = dragListener

        inner class AddFunnelEventViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

            @BindView(R.id.event_name)
            lateinit var eventName: AppCompatTextView

            @BindView(R.id.drag_icon)
            lateinit var dragIcon: AppCompatImageView

            init {
                ButterKnife.bind(this, itemView)
                // The add row cannot be reordered, so its drag handle is hidden.
                dragIcon.visibility = GONE
                eventName.setOnClickListener {
                    showEventsDialog(null, null)
                }
            }

            fun bindAddButton(currentCount: Int) {
                eventName.text = getString(R.string.add_event_step, currentCount + 1)

                // Accent colour and a leading plus icon mark this row as the add action rather
                // than a step.
                eventName.setTextColor(ContextCompat.getColor(eventName.context, R.color.colorPrimary40))
                eventName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add, 0, 0, 0)
                eventName.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.padding_16)
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        inner class FunnelEventViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

            @BindView(R.id.event_name)
            lateinit var eventName: AppCompatTextView

            @BindView(R.id.drag_icon)
            lateinit var dragIcon: AppCompatImageView

            init {
                ButterKnife.bind(this, itemView)
                // Returning false leaves the touch unconsumed; only ACTION_DOWN starts the drag.
                dragIcon.setOnTouchListener { view, motionEvent ->
                    if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                        getDragListener().onViewHolderAttached(this)
                    }
                    false
                }
                eventName.setOnClickListener {
                    val position = adapterPosition
                    // A click on the index just past the last event opens an empty dialog to add a
                    // step; any other index edits that event in place.
                    if (position == mFunnelsViewModel.getEventCount()) {
                        showEventsDialog(null, null)
                    } else {
                        showEventsDialog(mFunnelsViewModel.getEvent(position), position)
                    }
                }
            }

            fun bindEvent(position: Int, event: Event?) {
                // A null event shows the step number with an empty name.
                eventName.text = "Step $position: ${event?.name ?: ""}"
                // Clears any leading icon and padding and uses black text so the step row has the
                // plain style.
                eventName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                eventName.compoundDrawablePadding = 0
                eventName.setTextColor(ContextCompat.getColor(eventName.context, R.color.black))
                // The handle shows only with two or more events, because a single step has nothing
                // to reorder.
                dragIcon.visibility = if (mFunnelsViewModel.getEventCount() > 1) VISIBLE else GONE
            }
        }
    }

    companion object {
        /**
         * These values are returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder.
         */
        const val VIEW_TYPE_EVENT = 0
        const val VIEW_TYPE_ADD_EVENT = 1

        /**
         * The fragment is created with an empty arguments bundle; all of its state comes from the
         * view model and injected managers.
         */
        fun newInstance(): CreateFunnelFragment {
            return CreateFunnelFragment().apply {
                val args = Bundle()
                arguments = args
            }
        }
    }
}
