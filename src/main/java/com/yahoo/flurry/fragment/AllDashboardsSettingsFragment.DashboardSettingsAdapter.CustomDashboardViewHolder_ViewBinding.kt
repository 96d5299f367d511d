/*
 * At construction, finds a dashboard row's name text and selection checkbox by id in the source
 * view and assigns them to the custom dashboard view holder, throwing if either required view
 * cannot be found or cast.
 */
package com.yahoo.flurry.fragment

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatTextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R

class `AllDashboardsSettingsFragment$DashboardSettingsAdapter$CustomDashboardViewHolder_ViewBinding`(target: AllDashboardsSettingsFragment.DashboardSettingsAdapter.CustomDashboardViewHolder,
                                            source: View) : Unbinder {
    private var target: AllDashboardsSettingsFragment.DashboardSettingsAdapter.CustomDashboardViewHolder?

    init {
        this.target = target
        target.dashboardName = Utils.findRequiredViewAsType(source, R.id.dashboard_name, "field 'dashboardName'",
                AppCompatTextView::class.java)
        target.dashboardCheckbox = Utils.findRequiredViewAsType(source, R.id.multi_select_in_dashboard_intent,
                "field 'dashboardCheckbox'", CheckBox::class.java)
    }

    /**
     * Nulls the holder reference once; calling unbind again finds null and throws.
     */
    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
    }
}
