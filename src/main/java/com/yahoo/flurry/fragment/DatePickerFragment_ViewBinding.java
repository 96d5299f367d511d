/*
 * ButterKnife binding for DatePickerFragment. The constructor looks up five required views in the
 * inflated layout and assigns them to the fragment's fields, and unbind sets them back to null.
 * findRequiredView throws when an id is absent, naming the field in its message.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.savvi.rangedatepicker.CalendarPickerView;
import com.yahoo.flurry.R;

public final class DatePickerFragment_ViewBinding implements Unbinder {
    private DatePickerFragment target;

    public DatePickerFragment_ViewBinding(DatePickerFragment target, View source) {
        this.target = target;
        target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker_view, "field 'mDatePicker'", CalendarPickerView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.date_picker_divider, "field 'mDivider'");
        target.mRangeText = Utils.findRequiredViewAsType(source, R.id.text_range, "field 'mRangeText'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mViewportLayout = Utils.findRequiredViewAsType(source, R.id.viewport_layout, "field 'mViewportLayout'", FlexboxLayout.class);
    }

    @Override
    public void unbind() {
        DatePickerFragment target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the fields releases the destroyed view hierarchy while the fragment itself lives
        // on.
        this.target = null;
        target.mDatePicker = null;
        target.mDivider = null;
        target.mRangeText = null;
        target.mToolbar = null;
        target.mViewportLayout = null;
    }
}
