/*
 * Shows a dialog that lists the values of one filter dimension, lets the user search and tick
 * them, and reports the ticked ones back to the target fragment. newInstance packs the dimension,
 * the preselected ids and the project id into arguments, which onCreateView reads before it starts
 * observing the view model's dimensions and asks it to fetch them. A successful load rebuilds the
 * selection and builds the adapter. selectedDimensionByNameMap is the one selection store: the
 * adapter writes to it through checkbox clicks and the bottom sheet's listener clears it or
 * removes entries. When the dialog closes without a pending state save, its values go back to the
 * target fragment through onActivityResult.
 */
package com.yahoo.flurry.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.model.config.FilterDimension
import com.yahoo.flurry.model.metric.Dimension
import com.yahoo.flurry.util.AppUtils
import com.yahoo.flurry.util.reObserve
import com.yahoo.flurry.view.SelectionBottomSheet
import com.yahoo.flurry.viewmodel.MetricViewModel
import com.yahoo.flurry.viewmodel.Resource
import java.util.ArrayList
import java.util.HashSet
import java.util.TreeMap

class SubFilterFragment : BaseDialogFragment() {

    @BindView(R.id.message_text)
    lateinit var mMessageText: TextView

    @BindView(R.id.progress)
    lateinit var mProgress: ProgressBar

    @BindView(R.id.list)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.selection_bottom_sheet)
    lateinit var mSelectionBottomSheet: SelectionBottomSheet

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    /**
     * Must be assigned before onCreateView runs, because the view model lookup reads it there and
     * a lateinit read before assignment throws.
     */
    lateinit var mViewModelFactory: ViewModelProvider.Factory
    lateinit var mMetricsViewModel: MetricViewModel

    private lateinit var adapter: SubFilterAdapter
    private lateinit var searchView: SearchView
    /**
     * Set in onSaveInstanceState and cleared in onResume; while it is true, onDismiss sends no
     * result, so a dismissal caused by recreation is not reported as the user's choice.
     */
    private var hasSavedState: Boolean = false
    private var projectId: String? = null
    /**
     * Keyed by dimension name, so two dimensions with the same name share one entry. Being a
     * TreeMap, its values come out in name order when they are saved or returned. The same
     * instance is handed to the adapter as checkedSet.
     */
    private lateinit var selectedDimensionByNameMap: TreeMap<String, Dimension>
    private lateinit var dimension: FilterDimension

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_sub_filter, container, false)
        ButterKnife.bind(this, view)
        projectId = arguments?.getString("project_id")
        dimension = arguments?.getParcelable<FilterDimension>("dimension") as FilterDimension

        selectedDimensionByNameMap = TreeMap<String, Dimension>()

        // Ids from the arguments are used only on first creation. After recreation this set is
        // empty, so the restore-by-id loop is skipped and the saved Dimension objects below fill
        // the map instead.
        val selectedDimensionIdsSet: HashSet<String> = if (savedInstanceState == null) {
            arguments?.getSerializable("selected_set") as HashSet<String>? ?: HashSet()
        } else {
            HashSet()
        }

        // The saved list is stored under the same "selected_set" key that the arguments use for an
        // id set. Whether savedInstanceState is null decides which of the two is read.
        savedInstanceState?.getParcelableArrayList<Dimension>("selected_set")?.forEach { dimension ->
            selectedDimensionByNameMap[dimension.name] = dimension
        }

        mToolbar.title = dimension.title
        mToolbar.inflateMenu(R.menu.menu_dialog_search)
        mToolbar.setNavigationIcon(R.drawable.ic_clear_24dp)
        mToolbar.setNavigationOnClickListener { dismiss() }

        val searchMenuItem: MenuItem = mToolbar.menu.findItem(R.id.search_view)

        searchView = searchMenuItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // The adapter exists only after a successful, non-empty load, so text typed before
                // then filters nothing.
                if (this@SubFilterFragment::adapter.isInitialized) {
                    adapter.filter.filter(newText)
                }
                return false
            }
        })

        mMetricsViewModel = ViewModelProviders.of(this, mViewModelFactory).get(MetricViewModel::class.java)

        // SUCCESS with data fills the list, PROCESSING shows the spinner and ERROR shows the error
        // message. Any other status leaves the screen unchanged.
        mMetricsViewModel.dimensions.reObserve(this, Observer {
            it?.let { response ->
                when (response.status) {
                    Resource.Status.SUCCESS -> {
                        response.data?.let { data ->

                            mSelectionBottomSheet.setSize(data.size)

                            // Restore the selection state of the previously selected dimensions
                            if (selectedDimensionIdsSet.size > 0) {
                                // For example, with preselected ids {a, c} and loaded ids a, b, c,
                                // the dimensions with ids a and c go into the map and the bottom
                                // sheet, and the sheet is redrawn once at the end.
                                for (dimension in data) {
                                    if (selectedDimensionIdsSet.contains(dimension.dimensionId)) {
                                        selectedDimensionByNameMap[dimension.name] = dimension
                                        mSelectionBottomSheet.addItem(dimension.name)
                                    }
                                }
                                // Update the bottom sheet once after the restoration
                                mSelectionBottomSheet.update()
                            }

                            showDimensions(data)
                        }
                    }
                    Resource.Status.PROCESSING -> {
                        mProgress.visibility = View.VISIBLE
                    }
                    Resource.Status.ERROR -> showErrorState()
                    else -> {
                    }
                }
            }
        })

        // Called after the observer is registered, so no status the view model posts for this
        // fetch is missed.
        mMetricsViewModel.fetchDimensions(dimension, projectId)
        mSelectionBottomSheet.setItemListener(object : SelectionBottomSheet.ItemListener {
            // Clearing the map and rebinding unticks every visible checkbox, because
            // onBindViewHolder reads its checked state from this map.
            override fun onItemsCleared() {
                selectedDimensionByNameMap.clear()
                adapter.notifyDataSetChanged()

            }

            override fun getSelectedCount(): Int {
                return selectedDimensionByNameMap.size
            }

            // The key is a dimension name, matching how items are added to the sheet and to the
            // map.
            override fun onItemRemoved(key: String) {
                selectedDimensionByNameMap.remove(key)
                adapter.notifyDataSetChanged()
            }

        })
        return view
    }

    override fun onResume() {
        super.onResume()
        hasSavedState = false
        FlurryEventLogger.logSubFilterScreenView(dimension.title)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        hasSavedState = true
        outState.putParcelableArrayList("selected_set", ArrayList(selectedDimensionByNameMap.values))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses go to the bottom sheet first. The dialog closes only when the sheet does
        // not consume the press.
        return object : Dialog(activity!!, theme) {
            override fun onBackPressed() {
                if (mSelectionBottomSheet.handleBackPressed()) {
                    return
                }

                super.onBackPressed()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The result carries the dimension and the selected Dimension objects in name order.
        if (!hasSavedState) {
            val intent = Intent()
            intent.putExtra("dimension", dimension)
            intent.putExtra("selected_set", ArrayList(selectedDimensionByNameMap.values))
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showEmptyState() {
        mProgress.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        mMessageText.visibility = View.VISIBLE
        mMessageText.text = resources.getString(R.string.empty_state_sub_filter_title)
    }

    private fun showErrorState() {
        mProgress.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        mMessageText.visibility = View.VISIBLE
        mMessageText.text = resources.getString(R.string.generic_error_title)
    }

    /**
     * An empty list shows the empty-state message instead, and no adapter is created.
     */
    private fun showDimensions(dimensionsList: ArrayList<Dimension>) {
        if (dimensionsList.isNotEmpty()) {
            mRecyclerView.visibility = View.VISIBLE
            mMessageText.visibility = View.GONE
            mProgress.visibility = View.GONE
            val divider: RecyclerView.ItemDecoration =
                AppUtils.createListDivider(mRecyclerView.context, resources.getDimensionPixelSize(R.dimen.list_divider_horizontal_padding))

            // Single clicks add with update = true, whereas the restore loop adds items without it
            // and calls update once.
            val itemAddListener: (dimension: Dimension) -> Unit = { dimension ->
                mSelectionBottomSheet.addItem(dimension.name, update = true)
            }

            val itemRemoveListener: (dimension: Dimension) -> Unit = { dimension ->
                mSelectionBottomSheet.removeItem(dimension.name)
            }

            adapter = SubFilterAdapter(dimensionsList, selectedDimensionByNameMap, itemAddListener, itemRemoveListener)

            mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
            mRecyclerView.addItemDecoration(divider)
            mRecyclerView.adapter = adapter
        } else {
            showEmptyState()
        }
    }

    /**
     * entries keeps the full list for filtering, and mFilteredEntries holds what is shown.
     * checkedSet is the fragment's selection map, not a copy.
     */
    inner class SubFilterAdapter(
        private val entries: ArrayList<Dimension>,
        private val checkedSet: TreeMap<String, Dimension>,
        private val itemAddListener: ((dimension: Dimension) -> Unit),
        private val itemRemoveListener: ((dimension: Dimension) -> Unit)
    ) : RecyclerView.Adapter<SubFilterAdapter.ViewHolder>() {

        /**
         * Starts as the same list as entries and is replaced whenever the filter publishes
         * results.
         */
        var mFilteredEntries: ArrayList<Dimension> = entries
        val filter: ItemFilter = ItemFilter()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_checkbox, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val dimension = mFilteredEntries[position]
            holder.filterNameText.text = dimension.name
            // The checked state is derived from the map on every bind, so recycled rows and
            // filtered rows show the current selection.
            holder.checkBox.isChecked = checkedSet.containsKey(dimension.name)

            holder.itemView.setOnClickListener(ViewHolderClickListener(holder))
            holder.checkBox.setOnClickListener { view ->
                if ((view as CheckBox).isChecked) {
                    checkedSet[dimension.name] = dimension
                    itemAddListener.invoke(dimension)
                } else {
                    checkedSet.remove(dimension.name)
                    itemRemoveListener.invoke(dimension)
                }
            }
        }

        override fun getItemCount(): Int {
            return mFilteredEntries.size
        }

        inner class ViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {

            @BindView(R.id.cb_list_item)
            lateinit var checkBox: CheckBox

            @BindView(R.id.category_name)
            lateinit var filterNameText: TextView

            init {
                ButterKnife.bind(this, viewItem)
                if (isLargeScreen) {
                    filterNameText.gravity = Gravity.END
                } else {
                    filterNameText.gravity = Gravity.START
                }
            }
        }

        inner class ItemFilter : Filter() {
            /**
             * Android's Filter runs this on a worker thread. The match is a case-insensitive
             * substring test against the trimmed query: " us " matches "Australia" and "Russia"
             * but not "Spain". A null or empty query returns all entries. A query of only spaces
             * trims to "", which every name contains, so it also returns all entries.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()

                val filteredList = ArrayList<Dimension>()

                if (TextUtils.isEmpty(charSequence)) {
                    filteredList.addAll(entries)
                } else {
                    val filterPattern: String = charSequence.toString().trim().lowercase()
                    for (dimension in entries) {
                        if (dimension.name.lowercase().contains(filterPattern)) {
                            filteredList.add(dimension)
                        }
                    }
                }

                // Logged on every filtering pass, including empty queries.
                FlurryEventLogger.logSubFilterSearch()
                filterResults.values = filteredList
                filterResults.count = filteredList.size
                return filterResults
            }

            /**
             * Runs on the main thread, where it swaps the shown list and redraws all rows.
             */
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                mFilteredEntries = filterResults?.values as java.util.ArrayList<Dimension>
                notifyDataSetChanged()
            }
        }
    }

    companion object {

        /**
         * The argument keys written here are the ones onCreateView reads. The id set is stored as
         * Serializable and read back with a HashSet cast.
         */
        fun newInstance(dimension: FilterDimension, selectedDimensionIdsSet: HashSet<String>, projectId: String?): SubFilterFragment {
            val fragment = SubFilterFragment()
            val args = Bundle()

            args.putParcelable("dimension", dimension)
            args.putSerializable("selected_set", selectedDimensionIdsSet)
            args.putString("project_id", projectId)
            fragment.arguments = args

            return fragment
        }
    }
}
