/*
 * On the confirm button of the delete dialog, hands the first widget's dashboard and widget ids
 * back as the result of the hosting dashboard settings activity.
 */
package com.yahoo.flurry.fragment

import android.content.DialogInterface
import com.yahoo.flurry.activity.DashboardSettingsActivity
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget

internal class DeleteWidgetListener(private val widgets: List<CustomDashboardWidget>,
                                    private val observer: ResourceObserver<*>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val activity = observer.fragment.activity as? DashboardSettingsActivity
        if(activity != null) {
            // Only the first widget is used; an empty list makes first() throw.
            val widget = widgets.first()
            activity.setRoutedResult(widget.dashboardId, widget.id)
        }

    }

}
