/*
 * Looks up the alert title, description and toggle switch by id in a row's view and stores them in
 * the item holder; unbinding nulls all three fields.
 */
package com.yahoo.flurry.ui.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.yahoo.flurry.R;

public class AlertsAdapter$ItemViewHolder$$ViewBinder<T extends AlertsAdapter$ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    public AlertsAdapter$ItemViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.title = (AppCompatTextView) finder.castView(finder.findRequiredView(source, R.id.alert_title, "field \'title\'"), R.id.alert_title, "field \'title\'");
        target.description = (AppCompatTextView) finder.castView(finder.findRequiredView(source, R.id.alert_description, "field \'description\'"), R.id.alert_description, "field \'description\'");
        // The toggle must be a SwitchCompat. findRequiredView fails when the id is missing, and
        // castView converts the found view to the field's type, using the field description to
        // name the field.
        target.toggleSwitch = (SwitchCompat) finder.castView(finder.findRequiredView(source, R.id.alert_toggle, "field \'toggleSwitch\'"), R.id.alert_toggle, "field \'toggleSwitch\'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.description = null;
        target.toggleSwitch = null;
    }
}
