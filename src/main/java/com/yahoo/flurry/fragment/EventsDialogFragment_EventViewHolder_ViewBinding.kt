/*
 * Looks up the name text and checkbox in a given view by ID and stores them on an
 * EventsDialogFragment.EventViewHolder, keeping a reference to that holder until unbind.
 */
package com.yahoo.flurry.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R

class `EventsDialogFragment$EventViewHolder_ViewBinding`(target: EventsDialogFragment.EventViewHolder, view: View) : Unbinder {
    private var target: EventsDialogFragment.EventViewHolder? = null

    init {
        this.target = target
        target.mNameText = Utils.findRequiredViewAsType(view, R.id.nameText, "field 'mNameText'", TextView::class.java)
        target.mCheckBox = Utils.findRequiredViewAsType(view, R.id.checkBox, "field 'mCheckBox'", CheckBox::class.java)
    }

    override fun unbind() {
        // A second unbind call throws here, because the first call already set the reference to
        // null.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

    }
}
