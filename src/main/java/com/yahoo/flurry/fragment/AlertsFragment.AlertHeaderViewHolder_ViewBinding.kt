/*
 * Connects an alert header view holder to its layout. On construction it looks up the icon and
 * project name views by id in the source view and assigns them, throwing if either is missing or
 * of another type.
 */
package com.yahoo.flurry.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R

class `AlertsFragment$AlertHeaderViewHolder_ViewBinding`(target: AlertsFragment.AlertHeaderViewHolder, source: View) :
    Unbinder {
    private var target: AlertsFragment.AlertHeaderViewHolder?

    init {
        this.target = target
        target!!.platformIcon = Utils.findRequiredViewAsType(source, R.id.icon,
                "field 'platformIcon'", ImageView::class.java)
        target!!.projectName = Utils.findRequiredViewAsType(source, R.id.project_name,
                "field 'projectName'", TextView::class.java)
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
    }
}
