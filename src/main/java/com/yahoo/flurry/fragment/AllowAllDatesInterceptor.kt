/*
 * Calendar cell click interceptor whose answer is true for every clicked date.
 */
package com.yahoo.flurry.fragment

import com.savvi.rangedatepicker.CalendarPickerView

import java.util.Date

object AllowAllDatesInterceptor : CalendarPickerView.CellClickInterceptor {

    override fun onCellClicked(date: Date): Boolean {
        return true
    }
}
