/*
 * Assigns a FilterAdapter ViewHolder's title, detail, arrow and badge views, found in the item
 * view by resource id. Every lookup is required and fails on a missing or mistyped view. `unbind`
 * only drops the holder reference and throws IllegalStateException when called again.
 */
package com.yahoo.flurry.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R

class `FilterFragment$FilterAdapter$ViewHolder_ViewBinding` constructor(target: FilterFragment.FilterAdapter.ViewHolder, view: View) : Unbinder {
    private var target: FilterFragment.FilterAdapter.ViewHolder? = null

    init {
        this.target = target

        target.mTitleText = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'mTitleText'", TextView::class.java)
        target.mDetailText = Utils.findRequiredViewAsType(view, R.id.text_detail, "field 'mDetailText'", TextView::class.java)
        target.mArrowImage = Utils.findRequiredViewAsType(view, R.id.image_arrow, "field 'mArrowImage'", ImageView::class.java)
        target.mBadgeText = Utils.findRequiredViewAsType(view, R.id.text_badge, "field 'mBadgeText'", TextView::class.java)
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

    }
}
