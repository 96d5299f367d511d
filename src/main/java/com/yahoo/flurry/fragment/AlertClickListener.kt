/*
 * Opens the alert editor for its alert when the view is clicked, awaiting a result under request
 * code 200.
 */
package com.yahoo.flurry.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import com.yahoo.flurry.activity.CreateAlertActivity
import com.yahoo.flurry.model.alert.Alert

internal class AlertClickListener(private val alert: Alert) : View.OnClickListener {

    override fun onClick(v: View) {
        val context = v.context
        val intent = CreateAlertActivity.createIntent(context, alert)
        // Requires the view's context to be an Activity, or the cast throws.
        ActivityCompat.startActivityForResult(context as Activity, intent, 200, Bundle())
    }

}
