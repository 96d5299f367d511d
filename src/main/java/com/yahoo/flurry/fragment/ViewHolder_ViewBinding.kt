/*
 * Binds a filter list row's name text and checkbox to fields of its view holder at construction,
 * throwing if either view is absent from the row layout. unbind drops the holder reference and
 * throws if it is called a second time.
 */
package com.yahoo.flurry.fragment

import com.yahoo.flurry.R
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils

class `SubFilterFragment$SubFilterAdapter$ViewHolder_ViewBinding`(target:
    SubFilterFragment.SubFilterAdapter.ViewHolder, view: View) : Unbinder
{
  private var target: SubFilterFragment.SubFilterAdapter.ViewHolder? = target

  init {
    target.filterNameText = Utils.findRequiredViewAsType(view, R.id.category_name, "field 'filterNameText'", TextView::class.java)
    target.checkBox = Utils.findRequiredViewAsType(view, R.id.cb_list_item, "field 'checkBox'", CheckBox::class.java)
  }

  override fun unbind() {
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null
  }
}
