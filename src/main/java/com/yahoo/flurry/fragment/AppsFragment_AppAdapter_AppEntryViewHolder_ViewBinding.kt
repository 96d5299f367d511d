/*
 * Wires the four views of one app row into an AppEntryViewHolder and later detaches them. The
 * constructor looks each view up in source by id and stores it in the holder's matching field.
 * unbind sets those fields back to null and may be called only once per binding.
 */
package com.yahoo.flurry.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R

class `AppsFragment$AppAdapter$AppEntryViewHolder_ViewBinding`(target: AppsFragment.AppAdapter.AppEntryViewHolder,
                                                             source: View) : Unbinder {
  private var target: AppsFragment.AppAdapter.AppEntryViewHolder? = target

  init {
    this.target!!.platformIcon = Utils.findRequiredViewAsType(source, R.id.app_platform,
        "field 'platformIcon'", ImageView::class.java)
    this.target!!.appNameText = Utils.findRequiredViewAsType(source, R.id.app_name,
        "field 'appNameText'", TextView::class.java)
    this.target!!.detailArrowImage = Utils.findRequiredViewAsType(source,
        R.id.app_breakdown_indicator, "field 'detailArrowImage'", ImageView::class.java)
    this.target!!.platformText = Utils.findRequiredViewAsType(source, R.id.app_platform_name,
        "field 'platformText'", TextView::class.java)
  }

  override fun unbind() {
    // Taking the target and then nulling the field makes a second unbind call fail with this
    // exception instead of clearing the holder twice.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

    target.platformIcon = null
    target.appNameText = null
    target.detailArrowImage = null
    target.platformText = null
  }
}
