/*
 * Fills an alert row view holder's title, detail and enable switch fields from views found by id
 * in the source view; construction fails if any required view is absent.
 */
package com.yahoo.flurry.fragment

import android.view.View
import android.widget.Switch
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R

class `AlertsFragment$AlertViewHolder_ViewBinding`(target: AlertsFragment.AlertViewHolder, source: View) : Unbinder {
    private var target: AlertsFragment.AlertViewHolder?

    init {
        this.target = target
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'",
                TextView::class.java)
        target.detailText = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detailText'",
                TextView::class.java)
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.alert_enabled_switch,
                "field 'switchButton'", Switch::class.java)
    }

    /**
     * The first call drops the holder reference; any later call throws because the stored target
     * is already null.
     */
    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
    }
}
