/*
 * Looks up the event name text and the drag icon of a row under source and assigns them to an
 * AddFunnelEventViewHolder. unbind only drops this binding's own reference to the holder and
 * leaves the holder's view fields as they are.
 */
package com.yahoo.flurry.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R

class `CreateFunnelFragment$FunnelEventsAdapter$AddFunnelEventViewHolder_ViewBinding`(target: CreateFunnelFragment.FunnelEventsAdapter.AddFunnelEventViewHolder,
                                                                                    source: View) : Unbinder {
  private var target: CreateFunnelFragment.FunnelEventsAdapter.AddFunnelEventViewHolder? = target

  init {
    this.target!!.eventName = Utils.findRequiredViewAsType(source, R.id.event_name,
        "field 'eventName'", AppCompatTextView::class.java)
    this.target!!.dragIcon = Utils.findRequiredViewAsType(source, R.id.drag_icon,
        "field 'dragIcon'", AppCompatImageView::class.java)
  }

  override fun unbind() {
    // A null target means unbind already ran, so calling it again throws.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

  }
}
