/*
 * Finds the header's title TextView by resource id and assigns it to the holder, failing if the
 * view is missing. `unbind` clears only the stored holder and throws on a second call.
 */
package com.yahoo.flurry.fragment

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.yahoo.flurry.R

internal class `MetricDetailFragment$HeaderViewHolder_ViewBinding` constructor(target: MetricDetailFragment.HeaderViewHolder, view: View) : Unbinder {
    private var target: MetricDetailFragment.HeaderViewHolder? = null

    init {
        this.target = target

        target.titleTextView = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'titleTextView'", TextView::class.java)
    }

    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

    }
}
