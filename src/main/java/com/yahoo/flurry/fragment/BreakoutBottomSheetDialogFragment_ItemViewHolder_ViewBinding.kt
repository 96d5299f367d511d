/*
 * Binds the title text and the badge view of a breakout menu row into ItemViewHolder. unbind
 * clears both fields so the holder no longer refers to them.
 */
package com.yahoo.flurry.fragment

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R

class `BreakoutBottomSheetDialogFragment$ItemViewHolder_ViewBinding`(target: BreakoutBottomSheetDialogFragment.ItemViewHolder,
                                                                   source: View) : Unbinder {
  private var target: BreakoutBottomSheetDialogFragment.ItemViewHolder? = target

  init {
    this.target!!.titleText = Utils.findRequiredViewAsType(source, R.id.text,
        "field 'titleText'", TextView::class.java)
    // The badge is looked up as a plain View, so any view type under badge_indicator is accepted.
    this.target!!.badgeIndicator = Utils.findRequiredView(source, R.id.badge_indicator,
        "field 'badgeIndicator'")
  }

  override fun unbind() {
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

    target.titleText = null
    target.badgeIndicator = null
  }
}
