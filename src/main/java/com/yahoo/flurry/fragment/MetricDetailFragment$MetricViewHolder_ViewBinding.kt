/*
 * Assigns a MetricViewHolder's date, value and percentage fields from the row view by resource id,
 * the last as a PercentageTextView. Every lookup is required, so a missing or mistyped view fails
 * binding. `unbind` drops only the holder reference, and calling it again throws
 * IllegalStateException.
 */
package com.yahoo.flurry.fragment

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R
import com.yahoo.flurry.view.PercentageTextView

internal class `MetricDetailFragment$MetricViewHolder_ViewBinding` constructor(target: MetricDetailFragment.MetricViewHolder, view: View) : Unbinder {
    private var target: MetricDetailFragment.MetricViewHolder? = null

    init {
        this.target = target

        target.dateText = Utils.findRequiredViewAsType(view, R.id.date_text, "field 'dateText'", TextView::class.java)
        target.valueText = Utils.findRequiredViewAsType(view, R.id.value_text, "field 'valueText'", TextView::class.java)
        target.percentageText = Utils.findRequiredViewAsType(view, R.id.percentage_text, "field 'percentageText'", PercentageTextView::class.java)
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

    }
}
