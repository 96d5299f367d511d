/*
 * Dialog picker for the contexts a screen covers: the whole company, its app groups or its apps,
 * with each allowed type on its own tab. newInstance packs the starting selection, mode and
 * allowed types into arguments. onCreateView restores them, preferring saved state, then builds
 * the tabs, the list and the selection sheet and shows the current type. Clicks edit selectedMap,
 * which both the list rows and SelectionBottomSheet read; in SINGLE mode one click picks an entry
 * and closes. On dismiss, a changed selection goes to ProjectMapListener, and onSelectionDismissed
 * follows.
 */
package com.yahoo.flurry.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.google.android.material.tabs.TabLayout
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.model.config.ContextSelectionMode
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.user.Platform
import com.yahoo.flurry.util.AppUtils
import com.yahoo.flurry.view.SelectionBottomSheet

/**
 * Bottom sheet style picker of the contexts a screen is looking at: the whole company, app groups or apps
 * of the selected company. Each allowed [ContextType] has its own tab; the chosen contexts are handed
 * back through [ProjectMapListener] when the picker closes.
 */
class AppsFragment : BaseDialogFragment() {

    /**
     * Supplies the selected company with its app groups and apps, plus the labels shown in the
     * sheet. It is lateinit and read in onCreateView, so it must be assigned before then.
     */
    lateinit var mUserDataManager: FilterStateManager

    // Views
    lateinit var mToolbar: Toolbar
    lateinit var mTabLayout: TabLayout
    lateinit var mRecyclerView: RecyclerView
    lateinit var mSelectionBottomSheet: SelectionBottomSheet

    private lateinit var mAdapter: AppAdapter

    // Selection
    private lateinit var selectedMap: HashMap<String, ContextType>
    /**
     * Selection as first passed in the arguments, never taken from saved state. onDismiss can
     * therefore compare against the starting selection even after the fragment is recreated.
     */
    private lateinit var originalMap: HashMap<String, ContextType>
    private lateinit var selectionMode: ContextSelectionMode
    private lateinit var allowedContextTypes: ArrayList<ContextType>
    private lateinit var currentContextType: ContextType
    /**
     * When true, closing with nothing selected still reports the empty map, provided the start was
     * not empty.
     */
    private var allowEmptySelection = false

    // Listener
    private var eventListener: ProjectMapListener? = null

    /**
     * The listener sits in a plain field and is not part of the saved state.
     */
    fun setEventListener(eventListener: ProjectMapListener) {
        this.eventListener = eventListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_apps, container, false)
        ButterKnife.bind(this, view)

        // After recreation the saved bundle wins, so edits made before a rotation survive;
        // otherwise the arguments from newInstance are read.
        val bundle = savedInstanceState ?: requireArguments()
        // Both maps are copied into new HashMaps, so later edits stay out of the bundle's maps and
        // the two maps never share an instance.
        @Suppress("UNCHECKED_CAST")
        selectedMap = HashMap(bundle.getSerializable(KEY_PROJECT_MAP) as HashMap<String, ContextType>)
        @Suppress("UNCHECKED_CAST")
        originalMap = HashMap(requireArguments().getSerializable(KEY_PROJECT_MAP) as HashMap<String, ContextType>)
        selectionMode = bundle.getSerializable(KEY_SELECTION_MODE) as ContextSelectionMode
        @Suppress("UNCHECKED_CAST")
        allowedContextTypes = bundle.getSerializable(KEY_ALLOWED_TYPES) as ArrayList<ContextType>
        currentContextType = bundle.getSerializable(KEY_CURRENT_TYPE) as ContextType
        allowEmptySelection = bundle.getBoolean(KEY_ALLOW_EMPTY)

        mToolbar.setTitle(R.string.select_apps)
        mToolbar.setNavigationIcon(R.drawable.ic_close)
        mToolbar.setNavigationOnClickListener { dismiss() }

        setupTabs()
        setupRecyclerView()
        setupBottomSheet()
        showContextType(currentContextType)
        // The screen view is logged only on first creation, not again on recreation from saved
        // state.
        if (savedInstanceState == null) {
            mUserDataManager.getUserData()?.let { FlurryEventLogger.logAppsScreenView(it.selectedCompany.id) }
        }
        return view
    }

    private fun setupTabs() {
        allowedContextTypes.forEach { type ->
            val tab = mTabLayout.newTab().setText(tabTitles.getValue(type)).setTag(type)
            // The tab for currentContextType is added already selected. Tabs are added before the
            // listener below is attached, so this selection does not call showContextType;
            // onCreateView calls it directly instead.
            mTabLayout.addTab(tab, type == currentContextType)
        }
        // With a single allowed type the tab row is hidden, and that type is the only one shown.
        mTabLayout.visibility = if (allowedContextTypes.size > 1) View.VISIBLE else View.GONE
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tag set in the loop above carries the tab's ContextType.
                showContextType(tab.tag as ContextType)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun setupRecyclerView() {
        val itemDecoration = AppUtils.createListDivider(mRecyclerView.context, 0)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.addItemDecoration(itemDecoration)
        mAdapter = AppAdapter { entry -> onEntryClicked(entry) }
        mRecyclerView.adapter = mAdapter
    }

    private fun setupBottomSheet() {
        // In SINGLE mode the sheet is hidden, because a click closes the picker at once.
        if (selectionMode == ContextSelectionMode.SINGLE) {
            mSelectionBottomSheet.visibility = View.GONE
        }
        mSelectionBottomSheet.setItemListener(object : SelectionBottomSheet.ItemListener {
            override fun getSelectedCount(): Int {
                // The sheet asks for the count directly from selectedMap, so removals made in
                // onEntryClicked are reflected without a copy.
                return selectedMap.size
            }

            override fun onItemRemoved(key: String) {
                selectedMap.remove(key)
                mAdapter.notifyDataSetChanged()
            }

            override fun onItemsCleared() {
                selectedMap.clear()
                mAdapter.notifyDataSetChanged()
            }
        })
        // Seeds the sheet with the starting selection, using the manager's labels; update then
        // refreshes it once after all items are added.
        selectedMap.forEach { (key, type) ->
            mSelectionBottomSheet.addItem(key, mUserDataManager.getContextLabel(key, type))
        }
        mSelectionBottomSheet.update()
    }

    /**
     * Lists the entries of one context type of the selected company.
     */
    private fun showContextType(contextType: ContextType) {
        // Stored before the user data check, so saved state records the tab even when nothing can
        // be listed.
        currentContextType = contextType
        // Without user data the adapter keeps its previous rows.
        val userData = mUserDataManager.getUserData() ?: return
        val company = userData.selectedCompany
        val entries = ArrayList<AppEntry>()
        when (contextType) {
            // The company tab holds a single row: the company itself.
            ContextType.COMPANY -> entries.add(AppEntry(company.id, company.name, Platform.ALL_APPS, ContextType.COMPANY))
            ContextType.APPGROUP -> userData.getProjectGroups(company).forEach {
                entries.add(AppEntry(it.id, it.name, Platform.CUSTOM_GROUP, ContextType.APPGROUP))
            }
            // getProjects may return null, which leaves the apps tab empty.
            ContextType.APP -> userData.getProjects(company)?.forEach {
                entries.add(AppEntry(it.id, it.name, it.platform, ContextType.APP))
            }
        }
        mAdapter.setEntries(entries)
        // Tells the sheet how many rows the visible tab has.
        mSelectionBottomSheet.setSize(entries.size)
    }

    private fun onEntryClicked(entry: AppEntry) {
        // SINGLE mode replaces the whole selection with this entry and closes; onDismiss then
        // reports it if it differs from the start.
        if (selectionMode == ContextSelectionMode.SINGLE) {
            selectedMap.clear()
            selectedMap[entry.id] = entry.contextType
            dismiss()
            return
        }
        // A second click on a selected entry deselects it and removes it from the sheet.
        if (selectedMap.containsKey(entry.id)) {
            selectedMap.remove(entry.id)
            mSelectionBottomSheet.removeItem(entry.id)
        } else {
            // The whole company and single apps or app groups exclude each other
            val exclusive = selectedMap.filter { (it.value == ContextType.COMPANY) != (entry.contextType == ContextType.COMPANY) }
            // Example: with company C selected, clicking app A drops C and then adds A. With apps
            // A and B selected, clicking the company drops both. Apps and app groups fall on the
            // same side of this test, so they can be mixed.
            exclusive.keys.forEach {
                selectedMap.remove(it)
                mSelectionBottomSheet.removeItem(it)
            }
            selectedMap[entry.id] = entry.contextType
            mSelectionBottomSheet.addItem(entry.id, mUserDataManager.getContextLabel(entry.id, entry.contextType), true)
        }
        // Redraws every row so each arrow matches the new selection.
        mAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the working selection is saved; originalMap is read again from the arguments on
        // recreation.
        outState.putSerializable(KEY_PROJECT_MAP, selectedMap)
        outState.putSerializable(KEY_SELECTION_MODE, selectionMode)
        outState.putSerializable(KEY_ALLOWED_TYPES, allowedContextTypes)
        outState.putSerializable(KEY_CURRENT_TYPE, currentContextType)
        outState.putBoolean(KEY_ALLOW_EMPTY, allowEmptySelection)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Plain Dialog using the fragment's theme. A back press goes to the selection sheet first,
        // and the dialog closes only when the sheet does not consume it.
        return object : Dialog(requireActivity(), theme) {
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
        // Reports only when the selection differs from the start, and only when it is non-empty
        // unless empty is allowed. For example, clearing everything with allowEmptySelection false
        // reports nothing. The listener gets a copy, so later changes here never reach it.
        if ((selectedMap.isNotEmpty() || allowEmptySelection) && selectedMap != originalMap) {
            eventListener?.onProjectMapChanged(HashMap(selectedMap))
        }
        // Sent on every close, after the change report when there is one.
        eventListener?.onSelectionDismissed()
    }

    /**
     * One row of the list: the company, an app group or an app.
     */
    class AppEntry(val id: String, val name: String, val platform: Platform, val contextType: ContextType)

    /**
     * Inner class, so its holders read the fragment's selectedMap while binding.
     */
    inner class AppAdapter(private val clickListener: (AppEntry) -> Unit) : RecyclerView.Adapter<AppAdapter.AppEntryViewHolder>() {

        private var entries: List<AppEntry> = emptyList()

        /**
         * Replaces the whole list and redraws every row; called on each tab switch.
         */
        fun setEntries(entries: List<AppEntry>) {
            this.entries = entries
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppEntryViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_app_entry, parent, false)
            return AppEntryViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: AppEntryViewHolder, position: Int) {
            holder.bind(entries[position])
        }

        override fun getItemCount(): Int {
            return entries.size
        }

        inner class AppEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var platformIcon: ImageView? = null
            var appNameText: TextView? = null
            var detailArrowImage: ImageView? = null
            var platformText: TextView? = null

            init {
                ButterKnife.bind(this, itemView)
            }

            fun bind(entry: AppEntry) {
                // Any platform with no entry in platformIcons falls back to the launcher icon.
                platformIcon!!.setImageResource(platformIcons[entry.platform] ?: R.drawable.ic_platform_launcher)
                appNameText!!.text = entry.name
                platformText!!.text = platformCompanion.displayName(entry.platform)
                // INVISIBLE rather than GONE keeps the same row layout whether or not the entry is
                // selected.
                detailArrowImage!!.visibility = if (selectedMap.containsKey(entry.id)) View.VISIBLE else View.INVISIBLE
                itemView.setOnClickListener { clickListener.invoke(entry) }
            }
        }
    }

    /**
     * Receiver of the picker's result. onProjectMapChanged gets a copy of the new selection, and
     * onSelectionDismissed follows it on every close.
     */
    interface ProjectMapListener {
        fun onProjectMapChanged(projectMap: HashMap<String, ContextType>)
        fun onSelectionDismissed()
    }

    companion object {
        /**
         * Keys shared by the arguments and the saved state, so both bundles can be read the same
         * way.
         */
        private const val KEY_PROJECT_MAP = "project_map"
        private const val KEY_SELECTION_MODE = "selection_mode"
        private const val KEY_ALLOWED_TYPES = "allowed_context_types"
        private const val KEY_CURRENT_TYPE = "current_context_type"
        private const val KEY_ALLOW_EMPTY = "allow_empty_selection"

        private val platformCompanion = Platform.Companion

        /**
         * Row icon per platform; ALL_APPS marks the company row and CUSTOM_GROUP marks app-group
         * rows.
         */
        val platformIcons: Map<Platform, Int> = hashMapOf(
            Platform.ANDROID to R.drawable.ic_platform_android,
            Platform.IPHONE to R.drawable.ic_platform_iphone,
            Platform.HTML5 to R.drawable.ic_platform_html5,
            Platform.WEB_BROWSER to R.drawable.ic_platform_web,
            Platform.WINDOWS to R.drawable.ic_platform_windows,
            Platform.TV_OS to R.drawable.ic_platform_tvos,
            Platform.ALL_APPS to R.drawable.ic_platform_all_apps,
            Platform.CUSTOM_GROUP to R.drawable.ic_platform_custom_group
        )

        /**
         * getValue in setupTabs throws for any allowed type that has no title in this map.
         */
        private val tabTitles: Map<ContextType, Int> = hashMapOf(
            ContextType.COMPANY to R.string.apps_tab_company,
            ContextType.APPGROUP to R.string.apps_tab_app_groups,
            ContextType.APP to R.string.apps_tab_apps
        )

        /**
         * Example: the map {"a1" to APP} with allowed types [APPGROUP, APP] opens on APP. An empty
         * map, or one whose types are all disallowed, opens on defaultContextType.
         */
        fun newInstance(projectMap: HashMap<String, ContextType>, selectionMode: ContextSelectionMode,
                        allowedContextTypes: ArrayList<ContextType>, defaultContextType: ContextType,
                        allowEmptySelection: Boolean = false): AppsFragment {
            // Open on the tab of the current selection, else on the default one
            val currentType = projectMap.values.firstOrNull { allowedContextTypes.contains(it) } ?: defaultContextType
            val bundle = Bundle()
            // Copied, so changes the caller makes to its map afterwards do not reach the
            // arguments.
            bundle.putSerializable(KEY_PROJECT_MAP, HashMap(projectMap))
            bundle.putSerializable(KEY_SELECTION_MODE, selectionMode)
            bundle.putSerializable(KEY_ALLOWED_TYPES, allowedContextTypes)
            bundle.putSerializable(KEY_CURRENT_TYPE, currentType)
            bundle.putBoolean(KEY_ALLOW_EMPTY, allowEmptySelection)
            val fragment = AppsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
