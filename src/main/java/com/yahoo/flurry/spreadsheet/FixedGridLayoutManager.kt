/*
 * Keeps the scroll position as pixel offsets into the whole grid; on every layout or scroll it
 * scraps all children and adds back only the cells in view. onLayoutChildren measures position 0
 * for the cell size and clamps the offsets. The scroll methods move an offset, report the pixels
 * actually consumed and call relayout. scrollToPosition only sets offsets and requests layout, so
 * clamping happens in the next onLayoutChildren.
 */
package com.yahoo.flurry.spreadsheet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out in a grid of equal cells (the size of the first item) with a fixed number of
 * columns, scrolling both horizontally and vertically.
 */
class FixedGridLayoutManager : RecyclerView.LayoutManager() {

    /**
     * Never below 1, which keeps the divisions in rowCount, scrollToPosition and fill from
     * dividing by zero.
     */
    private var columnCount = 1
    /**
     * Cell size in pixels including decorations; zero until the first layout with items, and fill
     * adds nothing while either dimension is zero.
     */
    private var cellWidth = 0
    private var cellHeight = 0
    /**
     * Pixels scrolled from the grid's top-left corner, kept within 0..maxOffsetX and 0..maxOffsetY
     * after each layout or scroll.
     */
    private var offsetX = 0
    private var offsetY = 0

    fun setColumnCount(count: Int) {
        columnCount = if (count > 0) count else 1
        requestLayout()
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally(): Boolean = true

    override fun canScrollVertically(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Moving all children to the scrap first lets fill reuse them instead of binding new
        // views.
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            offsetX = 0
            offsetY = 0
            return
        }
        // Item 0 sets the size of every cell; layoutDecoratedWithMargins forces other items into
        // that size.
        val first = recycler.getViewForPosition(0)
        addView(first)
        measureChildWithMargins(first, 0, 0)
        cellWidth = getDecoratedMeasuredWidth(first)
        cellHeight = getDecoratedMeasuredHeight(first)
        // The measured view goes back to the scrap so fill can reuse it for position 0.
        detachAndScrapView(first, recycler)

        // Clamping here covers fewer items, a new column count, a resized view and offsets set by
        // scrollToPosition.
        offsetX = offsetX.coerceIn(0, maxOffsetX())
        offsetY = offsetY.coerceIn(0, maxOffsetY())
        fill(recycler)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // With no children nothing is laid out yet, so the scroll is refused.
        if (childCount == 0) {
            return 0
        }
        val newOffset = (offsetX + dx).coerceIn(0, maxOffsetX())
        // The clamped difference tells RecyclerView how much was used, and it is 0 at an edge.
        // Example: offsetX 90, maximum 100 and dx 30 give newOffset 100, so 10 is consumed.
        val consumed = newOffset - offsetX
        offsetX = newOffset
        relayout(recycler)
        return consumed
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (childCount == 0) {
            return 0
        }
        val newOffset = (offsetY + dy).coerceIn(0, maxOffsetY())
        val consumed = newOffset - offsetY
        offsetY = newOffset
        relayout(recycler)
        return consumed
    }

    override fun scrollToPosition(position: Int) {
        if (position < 0 || position >= itemCount) {
            return
        }
        // Example: 4 columns, 100x50 cells and position 9 give column 1 and row 2, so both offsets
        // become 100.
        offsetX = (position % columnCount) * cellWidth
        offsetY = (position / columnCount) * cellHeight
        requestLayout()
    }

    /**
     * Ceiling division: 10 items in 4 columns give 3 rows.
     */
    private fun rowCount(): Int = (itemCount + columnCount - 1) / columnCount

    /**
     * Grid width minus the width inside the padding, never negative, so a grid narrower than the
     * view cannot scroll sideways.
     */
    private fun maxOffsetX(): Int =
        maxOf(0, columnCount * cellWidth - (width - paddingLeft - paddingRight))

    private fun maxOffsetY(): Int =
        maxOf(0, rowCount() * cellHeight - (height - paddingTop - paddingBottom))

    private fun relayout(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        // fill takes the still-visible cells back out of the scrap through getViewForPosition, so
        // only cells now out of view remain to be recycled.
        fill(recycler)
        // recycle the cells that scrolled out of sight
        recycler.scrapList.toList().forEach { recycler.recycleView(it.itemView) }
    }

    private fun fill(recycler: RecyclerView.Recycler) {
        if (cellWidth <= 0 || cellHeight <= 0) {
            return
        }
        // The last visible pixel is offset plus inner width minus 1. Example: cellWidth 100,
        // offsetX 150 and inner width 300 give columns 1..4, then capped at columnCount - 1.
        val firstColumn = offsetX / cellWidth
        val lastColumn = minOf(columnCount - 1, (offsetX + width - paddingLeft - paddingRight - 1) / cellWidth)
        val firstRow = offsetY / cellHeight
        // rowCount() - 1 caps the last row; when firstRow lies beyond it the loop runs zero times.
        val lastRow = minOf(rowCount() - 1, (offsetY + height - paddingTop - paddingBottom - 1) / cellHeight)
        for (row in firstRow..lastRow) {
            for (column in firstColumn..lastColumn) {
                val position = row * columnCount + column
                // The last row may be partly filled: 10 items in 4 columns leave columns 2 and 3
                // of row 2 empty.
                if (position >= itemCount) {
                    continue
                }
                val view = recycler.getViewForPosition(position)
                addView(view)
                measureChildWithMargins(view, 0, 0)
                // Position from the padded origin minus the scroll offset, so cells partly out of
                // view get negative or far coordinates.
                val left = paddingLeft + column * cellWidth - offsetX
                val top = paddingTop + row * cellHeight - offsetY
                layoutDecoratedWithMargins(view, left, top, left + cellWidth, top + cellHeight)
            }
        }
    }
}
