/*
 * Bottom sheet listing dashboards and other actions, passed in as Parcelable SelectionItems, with
 * a badge on the selected dashboard. newInstance stores the items and the selected id in
 * arguments, and onCreateView reads them back and binds an anonymous adapter. A click dismisses
 * the sheet and reports the position and the dashboard id to the host activity, or null for other
 * actions. Nothing is reported when the activity does not implement MainListener.
 */
package com.yahoo.flurry.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.flurry.R

/**
 * Bottom sheet of the main screen's dashboard selection: the dashboards of the selected tab and other actions
 * ([SelectionItem.OtherSelection], e.g. "Create Funnel"). The choice goes to the hosting [MainListener] as
 * `onItemSelected(position, dashboard id)`, or `onItemSelected(position, null)` for an other action.
 */
class DashboardSelectionFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_dialog_recyclerview, container, false)
        // Missing items give an empty list instead of a crash.
        val items = requireArguments().getParcelableArrayList<SelectionItem>(ARG_ITEMS) ?: arrayListOf()
        // Compared with each dashboard's id to decide which single row shows the badge.
        val selectedId = requireArguments().getInt(ARG_SELECTED_ID)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Holders are plain anonymous ViewHolders, and their views are looked up by id on
            // every bind.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_bottom_sheet_selection, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val title = holder.itemView.findViewById<TextView>(R.id.title)
                val badge = holder.itemView.findViewById<View>(R.id.badge)
                when (val item = items[position]) {
                    is SelectionItem.DashboardSelection -> {
                        title.text = item.dashboard.name
                        // Clears any start icon a recycled row may still carry from an other
                        // action.
                        title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        badge.visibility = if (item.dashboard.id == selectedId) View.VISIBLE else View.GONE
                    }
                    is SelectionItem.OtherSelection -> {
                        title.text = item.selectionType.title
                        title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.selectionType.iconResId, 0, 0, 0)
                        // Other action rows never show the badge.
                        badge.visibility = View.GONE
                    }
                }
                holder.itemView.setOnClickListener {
                    // The position is captured in this bind's lambda; the items list never changes
                    // after creation, so it still points at the same item.
                    val value = (items[position] as? SelectionItem.DashboardSelection)?.dashboard?.id
                    // The sheet is dismissed first, and then the activity is told of the choice.
                    dismiss()
                    (activity as? MainListener)?.onItemSelected(position, value)
                }
            }

            override fun getItemCount(): Int = items.size
        }
        return view
    }

    companion object {
        private const val ARG_ITEMS = "items"
        private const val ARG_SELECTED_ID = "selected_dashboard_id"

        fun newInstance(items: ArrayList<SelectionItem>, selectedDashboardId: Int): DashboardSelectionFragment {
            val fragment = DashboardSelectionFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList(ARG_ITEMS, items)
                putInt(ARG_SELECTED_ID, selectedDashboardId)
            }
            return fragment
        }
    }
}
