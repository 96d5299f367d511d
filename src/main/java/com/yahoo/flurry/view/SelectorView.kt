package com.yahoo.flurry.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.flurry.R

/**
 * A form row that opens a picker: a title (android:title in the layout), the summary of the current choice
 * under it, shown in the error color while the choice is missing.
 */
class SelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    private val mTitleText: TextView
    private val mSummaryText: TextView

    init {
        View.inflate(context, R.layout.view_selector, this)
        mTitleText = findViewById(R.id.title)
        mSummaryText = findViewById(R.id.summary)
        // Reads android:title from the layout. The TypedArray goes back to its pool on recycle and
        // must not be used afterwards.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title))
        mTitleText.text = array.getText(0)
        array.recycle()
    }

    fun setSummary(summary: String?) {
        mSummaryText.text = summary
    }

    fun setErrorEnabled(enabled: Boolean) {
        // The summary shows the error red while enabled is true, otherwise light gray.
        mSummaryText.setTextColor(ContextCompat.getColor(context, if (enabled) R.color.delete_background_red else R.color.grayLight))
    }

    override fun setEnabled(enabled: Boolean) {
        // Enabling a view group does not reach its children, so the title and summary are set too.
        super.setEnabled(enabled)
        mTitleText.isEnabled = enabled
        mSummaryText.isEnabled = enabled
        // The alpha dims the whole row, children included, while it is disabled.
        alpha = if (enabled) 1f else 0.5f
    }
}
