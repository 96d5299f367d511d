/*
 * Looks up the app icon, name and platform views by id in the header's source view and stores them
 * in the holder's fields; unbinding nulls the same three fields.
 */
package com.yahoo.flurry.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.yahoo.flurry.R;

public class AlertsAdapter$HeaderViewHolder$$ViewBinder<T extends AlertsAdapter$HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    public AlertsAdapter$HeaderViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the layout, and the field description
        // is used to name the field in that error; castView then casts the found view to the
        // field's type.
        target.appIcon = (AppCompatImageView) finder.castView(finder.findRequiredView(source, R.id.project_header_app_icon, "field \'appIcon\'"), R.id.project_header_app_icon, "field \'appIcon\'");
        target.appName = (AppCompatTextView) finder.castView(finder.findRequiredView(source, R.id.project_header_app_name, "field \'appName\'"), R.id.project_header_app_name, "field \'appName\'");
        target.appPlatform = (AppCompatTextView) finder.castView(finder.findRequiredView(source, R.id.project_header_app_platform, "field \'appPlatform\'"), R.id.project_header_app_platform, "field \'appPlatform\'");
    }

    @Override
    public void unbind(T target) {
        target.appIcon = null;
        target.appName = null;
        target.appPlatform = null;
    }
}
