/*
 * Keeps the chosen items as key-to-label pairs in insertion order and mirrors each one as a chip
 * in mItemsLayout, tagged with its key. update() sets the count text and clear button from the
 * listener's getSelectedCount() when a listener is set, else from the local items, and collapses
 * the chip area once no items remain. ItemListener hears of chip taps and the clear button;
 * addItem and removeItem called from code do not notify it.
 */
package com.yahoo.flurry.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.yahoo.flurry.R
import java.util.LinkedHashMap

/**
 * Bar at the bottom of the multi-select lists: "n of total selected", a clear button, and (expanded by tapping the
 * bar) the selected items as chips that can be removed one by one.
 */
class SelectionBottomSheet @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    private val mCountText: TextView
    private val mClearButton: Button
    private val mItemsLayout: ViewGroup

    /**
     * LinkedHashMap keeps chips and labels in the order they were added, with one entry per key.
     */
    private val items = LinkedHashMap<String, String>()
    /**
     * Total shown in the count text; 0 until setSize is called.
     */
    private var size = 0
    private var expanded = false
    private var itemListener: ItemListener? = null

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_selection_bottom_sheet, this)
        mCountText = findViewById(R.id.text_title)
        mClearButton = findViewById(R.id.clear_button)
        mItemsLayout = findViewById(R.id.selected_items)

        mCountText.setOnClickListener {
            // Expands only when there are items; a tap while expanded always collapses.
            setExpanded(!expanded && items.isNotEmpty())
        }
        mClearButton.setOnClickListener {
            // Items and chips are cleared before the listener is told, and update runs last, so
            // the count is read after the listener has handled the clear.
            items.clear()
            mItemsLayout.removeAllViews()
            itemListener?.onItemsCleared()
            update()
        }
        update()
    }

    fun setItemListener(listener: ItemListener) {
        itemListener = listener
        update()
    }

    fun setSize(total: Int) {
        size = total
        update()
    }

    /**
     * label defaults to the key. update defaults to false, so a batch of additions can end with a
     * single update() call.
     */
    fun addItem(key: String, label: String = key, update: Boolean = false) {
        // A duplicate key is ignored and keeps its first label.
        if (items.containsKey(key)) {
            return
        }
        items[key] = label
        val chip = LayoutInflater.from(context).inflate(R.layout.item_selection_chip, mItemsLayout, false) as TextView
        chip.text = label
        chip.tag = key
        chip.setOnClickListener {
            // removeItem already calls update; the second update after onItemRemoved reads the
            // count once the listener has dropped the item.
            removeItem(key)
            itemListener?.onItemRemoved(key)
            update()
        }
        mItemsLayout.addView(chip)
        if (update) {
            update()
        }
    }

    fun removeItem(key: String) {
        if (items.remove(key) == null) {
            return
        }
        // Finds the chip by the key tag set in addItem.
        mItemsLayout.findViewWithTag<View>(key)?.let { mItemsLayout.removeView(it) }
        update()
    }

    fun update() {
        // The listener's count takes precedence, so the shown count can differ from the number of
        // chips.
        val count = itemListener?.getSelectedCount() ?: items.size
        mCountText.text = context.getString(R.string.selection_count, count, size)
        // Enabled by the shown count, not by the number of chips.
        mClearButton.isEnabled = count > 0
        if (items.isEmpty()) {
            setExpanded(false)
        }
    }

    /**
     * Collapses the sheet on back.
     *
     * @return true if the back press was used
     */
    fun handleBackPressed(): Boolean {
        if (expanded) {
            setExpanded(false)
            return true
        }
        return false
    }

    /**
     * Changes only the chip area; the count bar stays visible.
     */
    private fun setExpanded(expand: Boolean) {
        expanded = expand
        mItemsLayout.visibility = if (expand) View.VISIBLE else View.GONE
    }

    interface ItemListener {
        fun getSelectedCount(): Int

        fun onItemRemoved(key: String)

        fun onItemsCleared()
    }
}
