/*
 * Validates a dashboard name typed into the edit dialog. When the name passes, it either renames
 * the given dashboard or creates a new custom dashboard through the fragment's view model. The
 * returned flag reports whether the name was accepted, and empty or taken names first show an
 * error dialog.
 */
package com.yahoo.flurry.fragment

import android.content.Context
import android.text.TextUtils
import com.yahoo.flurry.R
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.util.DialogFactory
import com.yahoo.flurry.util.UiHelpers

class DashboardNameInputListener internal constructor(private val originalName: String?,
                                          private val fragment: AllDashboardsSettingsFragment,
                                          private val isRename: Boolean,
                                          private val dashboard: Dashboard?,
                                          private val context: Context,
                                          private val companyId: String) : EditDashboardDialog.TextInputListener {

    override fun onTextSubmitted(text: String): Boolean {
        // Checks run in order: empty first, then unchanged, then availability within companyId.
        // Renaming to the same name is accepted by the unchanged branch without touching the view
        // model.
        return if (TextUtils.isEmpty(text)) {
            val errorDialog = DialogFactory.createAlertDialog(context, R.string.dashboard_name_error,
                    R.string.enter_name_text)
            errorDialog.show()
            false
        } else if(originalName == text) {
            // no op
            true
        } else if(!fragment.customDashboardViewModel.isDashboardNameAvailable(companyId, text)) {
            val errorDialog = DialogFactory.createAlertDialog(context, R.string.dashboard_name_error,
                    R.string.dashboard_name_exists_error)
            errorDialog.show()
            false
        } else {
            UiHelpers.trackAction(fragment)
            if(isRename) {
                // Rename requires a non-null dashboard; dashboard!! throws otherwise.
                fragment.customDashboardViewModel.renameDashboard(dashboard!!, text)
            } else {
                val user = fragment.userDataManager.userData?.user?.id ?: ""
                fragment.customDashboardViewModel.createCustomDashboard(text, companyId, user)
            }
            true
        }
    }
}
