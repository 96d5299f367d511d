/*
 * Binds a flat-list item holder's name, value and growth views by resource id, with growth as a
 * PercentageTextView. Each lookup is required and fails if the view is absent or of another type.
 * `unbind` releases only the holder reference and throws IllegalStateException when repeated.
 */
package com.yahoo.flurry.fragment

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R
import com.yahoo.flurry.view.PercentageTextView

class `MetricsFlatListFragment$ListAdapter$ItemViewHolder_ViewBinding` constructor(target: MetricsFlatListFragment.ListAdapter.ItemViewHolder, view: View) : Unbinder {
    private var target: MetricsFlatListFragment.ListAdapter.ItemViewHolder? = null

    init {
        this.target = target

        target.mNameText = Utils.findRequiredViewAsType(view, R.id.name, "field 'mNameText'", TextView::class.java)
        target.mValueText = Utils.findRequiredViewAsType(view, R.id.value, "field 'mValueText'", TextView::class.java)
        target.mPercentageText = Utils.findRequiredViewAsType(view, R.id.growth, "field 'mPercentageText'", PercentageTextView::class.java)
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

    }
}
