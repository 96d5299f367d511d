/*
 * On a dialog button press, reports a cancelled result through the owning fragment's activity. It
 * does nothing if that activity is not a DashboardSettingsActivity or the fragment is detached.
 */
package com.yahoo.flurry.fragment

import android.content.DialogInterface
import com.yahoo.flurry.activity.DashboardSettingsActivity

internal class CancelDeleteListener(private val observer: ResourceObserver<*>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val activity = observer.fragment.activity as? DashboardSettingsActivity
        if(activity != null) {
            activity.setCancelledResult()
        }
    }
}
