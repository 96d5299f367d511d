/*
 * Binds the new-dashboard row's list title and create button onto its view holder during
 * construction, finding both by id as text views in the source view; the lookup throws if either
 * view is missing.
 */
package com.yahoo.flurry.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R

class `AllDashboardsSettingsFragment$DashboardSettingsAdapter$CustomDashboardNewDashboardViewHolder_ViewBinding`(target: AllDashboardsSettingsFragment.DashboardSettingsAdapter.CustomDashboardNewDashboardViewHolder,
                                                        source: View) : Unbinder {
    private var target: AllDashboardsSettingsFragment.DashboardSettingsAdapter.CustomDashboardNewDashboardViewHolder?

    init {
        this.target = target
        target.dashboardListTitle = Utils.findRequiredViewAsType(source, R.id.dashboard_list_title,
                "field 'dashboardListTitle'", AppCompatTextView::class.java)
        target.createDashboardButton = Utils.findRequiredViewAsType(source, R.id.dashboard_create,
                "field 'createDashboardButton'", AppCompatTextView::class.java)
    }

    /**
     * Only the reference to the holder is cleared; a second unbind throws IllegalStateException.
     */
    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
    }
}
