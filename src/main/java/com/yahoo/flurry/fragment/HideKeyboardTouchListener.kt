/*
 * Hides the soft keyboard on any touch of the view and returns false, so the touch still reaches
 * the view's normal handling.
 */
package com.yahoo.flurry.fragment

import android.view.MotionEvent
import android.view.View
import com.yahoo.flurry.util.UiHelpers

class HideKeyboardTouchListener internal constructor() : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        UiHelpers.hideKeyboard(v)
        return false
    }
}
