/*
 * Looks up the chart name edit field by id in the new-chart row's source view and stores it on
 * that view holder when constructed; a missing or mistyped view throws right away.
 */
package com.yahoo.flurry.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R

class `AllDashboardsSettingsFragment$DashboardSettingsAdapter$CustomDashboardNewChartViewHolder_ViewBinding`(target: AllDashboardsSettingsFragment.DashboardSettingsAdapter.CustomDashboardNewChartViewHolder,
                                                    source: View) : Unbinder {
    private var target: AllDashboardsSettingsFragment.DashboardSettingsAdapter.CustomDashboardNewChartViewHolder?

    init {
        this.target = target
        target.chartNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text,
                "field 'chartNameEditText'", AppCompatEditText::class.java)
    }

    /**
     * Releasing twice throws, since the first release nulls the stored holder.
     */
    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
    }
}
