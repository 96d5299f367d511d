package com.yahoo.flurry.ui

import androidx.recyclerview.widget.RecyclerView

object ViewUtils {

    /** Lets the list take part in (or keeps it out of) the scrolling of its scrolling parent. */
    fun setScrollingEnabled(recyclerView: RecyclerView, enabled: Boolean) {
        // With false, the list does not pass its scrolling to a nested-scrolling parent.
        recyclerView.isNestedScrollingEnabled = enabled
    }
}
