package com.yahoo.flurry.spreadsheet

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView whose scrolling by the user (drag or fling) is mirrored on other recycler views,
 * e.g. a value grid and its row and column headers. Programmatic scrolls are not mirrored.
 */
class SyncedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Listeners are keyed by target and orientation. Each pair is registered at most once and can
     * be removed later.
     */
    private val syncListeners = HashMap<Pair<RecyclerView, Int>, OnScrollListener>()

    /**
     * Mirrors this view's scrolling on [other] along [orientation] ([VERTICAL_SYNC] or [HORIZONTAL_SYNC]).
     */
    fun syncWith(other: RecyclerView, orientation: Int) {
        val key = Pair(other, orientation)
        if (syncListeners.containsKey(key)) {
            return
        }
        val listener = object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolls made while this view is idle, such as another view's scrollBy on it, are
                // not passed on. This keeps two views synced with each other from echoing each
                // other's scrolls endlessly.
                if (recyclerView.scrollState == SCROLL_STATE_IDLE) {
                    return
                }
                // Any orientation other than VERTICAL_SYNC is treated as horizontal.
                if (orientation == VERTICAL_SYNC) {
                    other.scrollBy(0, dy)
                } else {
                    other.scrollBy(dx, 0)
                }
            }
        }
        syncListeners[key] = listener
        addOnScrollListener(listener)
    }

    /**
     * Stops mirroring this view's scrolling on [other] along [orientation].
     */
    fun resetSyncWith(other: RecyclerView, orientation: Int) {
        // An unknown pair is ignored.
        syncListeners.remove(Pair(other, orientation))?.let { removeOnScrollListener(it) }
    }

    companion object {
        const val VERTICAL_SYNC = 1
        const val HORIZONTAL_SYNC = 2
    }
}
