/*
 * Shows a modal bottom sheet that lists the filter dimensions passed to newInstance and reports
 * the user's choice to a DimensionSelectionListener. newInstance stores the list and the current
 * selection in the fragment arguments. onCreateView inflates the layout, binds the views and then
 * builds the list from those arguments. Tapping a row or the clear button notifies the listener
 * only when the choice changes, and then dismisses the sheet. setEventListener must be called for
 * any result to be delivered, because a missing listener is skipped silently.
 */
package com.yahoo.flurry.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.flurry.R
import com.yahoo.flurry.model.config.FilterDimension
import com.yahoo.flurry.util.AppUtils

/** A modal bottom sheet to select a breakout dimension */
class BreakoutBottomSheetDialogFragment : BottomSheetDialogFragment() {

  @BindView(R.id.clear_button)
  lateinit var mClearButton: Button
  @BindView(R.id.recycler_view)
  lateinit var mRecyclerView: RecyclerView

  /**
   * Nullable and not kept in the arguments, so a sheet that the system recreates reports nothing
   * until a listener is set again.
   */
  private var eventListener: DimensionSelectionListener? = null

  private var viewCache: HashMap<*, *>? = null

  fun setEventListener(eventListener: DimensionSelectionListener) {
    this.eventListener = eventListener
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_breakout_bottom_sheet, container, false)
    ButterKnife.bind(this, view)
    setupList()
    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

  private fun setupList() {
    val itemDecoration =
        AppUtils.createListDivider(mRecyclerView.context, resources.getDimensionPixelSize(R.dimen.divider_padding_left_72dp))
    mRecyclerView.layoutManager = LinearLayoutManager(context)
    mRecyclerView.addItemDecoration(itemDecoration)
    var selectedDimension: FilterDimension? = null

    val arguments = arguments
    if (arguments != null) {
      selectedDimension = arguments.getParcelable(ARG_SELECTED_DIMENSION)
      val dimensions = arguments.getParcelableArrayList<FilterDimension>(ARG_DIMENSIONS)
      // dimensions!! requires newInstance to have stored a list. The callback compares against the
      // selection read here, so tapping the row that was already selected only dismisses the
      // sheet.
      mRecyclerView.adapter = DimensionAdapter(dimensions!!, selectedDimension) { dimension ->
        if (dimension != selectedDimension) {
          eventListener?.onDimensionSelected(dimension)
        }
        dismiss()
      }
    }

    // Clearing only notifies the listener when a dimension was selected before.
    mClearButton.setOnClickListener {
      if (selectedDimension != null) {
        eventListener?.onDimensionSelected(null)
      }
      dismiss()
    }
  }

  fun clearViewCache() {
    viewCache?.clear()
  }

  class ItemViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
    @JvmField
    @BindView(R.id.text)
    var titleText: TextView? = null
    @JvmField
    @BindView(R.id.badge_indicator)
    var badgeIndicator: View? = null

    init {
      ButterKnife.bind(this, viewItem)
    }
  }

  /**
   * Keeps its own copy of the selection for highlighting and hands each tapped dimension to
   * clickListener.
   */
  private class DimensionAdapter(private val dimensions: ArrayList<FilterDimension>,
                                 private var selectedDimension: FilterDimension?,
                                 private val clickListener: (FilterDimension) -> Unit) :
      RecyclerView.Adapter<ItemViewHolder>(), View.OnClickListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      val view = inflater.inflate(R.layout.item_breakout_menu, parent, false)
      // One shared listener serves all rows and finds the tapped row through the position tag set
      // in onBindViewHolder.
      view.setOnClickListener(this)
      return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
      val dimension = dimensions[position]
      holder.titleText!!.text = dimension.title

      holder.itemView.tag = position
      // Only the row equal to the selected dimension gets the highlight background.
      if (selectedDimension != null && dimension == selectedDimension) {
        holder.itemView.setBackgroundColor(
            ContextCompat.getColor(holder.titleText!!.context, R.color.transparent_light))
      }
    }

    override fun getItemCount() = dimensions.size

    override fun onClick(view: View?) {
      // Reads back the tag stored while binding. For example, a row bound at position 3 carries
      // tag 3, whose string "3" parses to index 3.
      val position = (view?.tag.toString()).toInt()
      val dimension = dimensions[position]
      selectedDimension = dimension
      clickListener.invoke(dimension)
      // Rebinds every row so the highlight follows the new selection.
      notifyDataSetChanged()
    }
  }

  interface DimensionSelectionListener {
    fun onDimensionSelected(dimension: FilterDimension?)
  }

  companion object {
    private const val ARG_DIMENSIONS = "dimensions"
    private const val ARG_SELECTED_DIMENSION = "selected_dimension"

    fun newInstance(dimensions: List<FilterDimension>?,
                    selectedDimension: FilterDimension?): BreakoutBottomSheetDialogFragment {
      val arguments = Bundle()
      // The cast requires the caller to pass an ArrayList. Any other List implementation, or null,
      // fails here.
      arguments.putParcelableArrayList(ARG_DIMENSIONS, dimensions as ArrayList<out Parcelable>)
      arguments.putParcelable(ARG_SELECTED_DIMENSION, selectedDimension)
      val fragment = BreakoutBottomSheetDialogFragment()
      fragment.arguments = arguments
      return fragment
    }
  }
}
