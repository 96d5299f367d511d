package com.yahoo.flurry.util

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Hides the soft keyboard when the user leaves a text input: touches elsewhere, confirms or cancels a name.
 */
object UiHelpers {

    fun hideKeyboard(view: View) {
        AppUtils.hideKeyboard(view.context, view)
    }

    /** Before a dashboard is created or renamed from the name input. */
    fun trackAction(fragment: Fragment) {
        // This and trackRename only hide the keyboard. Nothing is logged.
        AnalyticsHelper.hideKeyboard(fragment)
    }

    /** A touch on a list outside the input. */
    fun trackViewTouch(view: View) {
        hideKeyboard(view)
    }

    object AnalyticsHelper {

        @JvmStatic
        fun hideKeyboard(editText: EditText) {
            AppUtils.hideKeyboard(editText.context, editText)
        }

        @JvmStatic
        fun hideKeyboard(fragment: Fragment) {
            // A dialog fragment's input has focus in the dialog's window, not the activity's, so
            // the dialog is checked first. Next come the activity and then the fragment's own
            // view. With none of these, nothing is hidden.
            val focused = (fragment as? DialogFragment)?.dialog?.currentFocus
                ?: fragment.activity?.currentFocus
                ?: fragment.view
                ?: return
            AppUtils.hideKeyboard(focused.context, focused)
        }

        @JvmStatic
        fun hideFragmentKeyboard(fragment: Fragment) {
            hideKeyboard(fragment)
        }

        /** Before a dashboard is renamed. */
        @JvmStatic
        fun trackRename(fragment: Fragment) {
            hideKeyboard(fragment)
        }
    }
}
