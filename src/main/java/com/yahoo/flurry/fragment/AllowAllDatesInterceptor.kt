package com.yahoo.flurry.fragment

import com.savvi.rangedatepicker.CalendarPickerView

import java.util.Date

object padayronak : CalendarPickerView.c {

    override fun a(date: Date): Boolean {
        return true
    }
}
