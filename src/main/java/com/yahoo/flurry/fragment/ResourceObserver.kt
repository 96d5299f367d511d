/*
 * Reacts to the status of a chart deletion request for the dashboards settings fragment.
 * Processing shows the loading state, success asks the user to confirm in a two-button dialog, and
 * an error shows a toast. The dialog's buttons route the outcome to the activity through
 * DeleteWidgetListener and CancelDeleteListener, which reach it via this observer's fragment.
 */
package com.yahoo.flurry.fragment

import android.widget.Toast
import androidx.lifecycle.Observer
import com.yahoo.flurry.R
import kotlin.Triple
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget
import com.yahoo.flurry.model.dashboard.ReportDefinition
import com.yahoo.flurry.util.DialogFactory
import com.yahoo.flurry.viewmodel.Resource

internal class ResourceObserver<T>(val fragment: AllDashboardsSettingsFragment) : Observer<Resource<Triple<ReportDefinition, List<CustomDashboardWidget>, Set<Int>>>> {

    override fun onChanged(resource: Resource<Triple<ReportDefinition, List<CustomDashboardWidget>, Set<Int>>>?) {
        handleResource(resource)
    }

    fun handleResource(resource: Resource<Triple<ReportDefinition, List<CustomDashboardWidget>, Set<Int>>>?) {
        // A null resource falls to the else branch and is ignored.
        when(resource?.status) {
            Resource.Status.SUCCESS -> {
                fragment.setLoading(false)
                // Success with null data only stops the loading indicator, and no dialog appears.
                resource?.data?.let { data ->
                    val affectedDashboards = data.third
                    val widgets = data.second
                    val context = fragment.requireContext()
                    val dialog = DialogFactory.createTwoButtonDialog(context, R.string.delete_chart_dialog_title,
                            R.string.delete_chart_dialog_message, R.string.deleteWithExclamation,
                            DeleteWidgetListener(widgets, this), R.string.mediumCancel,
                            CancelDeleteListener(this))
                    dialog.show()
                }
            }
            // PROCESSING only turns loading on; SUCCESS and ERROR both turn it off.
            Resource.Status.PROCESSING ->  fragment.setLoading(true)
            Resource.Status.ERROR -> {
                fragment.setLoading(false)
                val message = resource?.getMessage(R.string.chart_unable_to_delete)
                Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // fail gracefully
            }
        }
    }
}
