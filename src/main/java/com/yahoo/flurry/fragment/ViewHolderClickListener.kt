/*
 * Forwards a row click to the row's checkbox, toggling it as a tap would.
 */
package com.yahoo.flurry.fragment

import android.view.View

internal class ViewHolderClickListener(private val holder: SubFilterFragment.SubFilterAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.checkBox.performClick()
    }
}
