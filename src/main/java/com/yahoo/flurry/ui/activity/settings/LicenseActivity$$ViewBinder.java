/*
 * Fills a LicenseActivity's toolbar field from the source view after the base binder's own
 * bindings, and on unbind nulls that field after the base unbind, so the activity stops
 * referencing the view.
 */
package com.yahoo.flurry.ui.activity.settings;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.yahoo.flurry.R;
import com.yahoo.flurry.ui.activity.BaseActivity$$ViewBinder;

public class LicenseActivity$$ViewBinder<T extends LicenseActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'"), R.id.toolbar, "field \'toolbar\'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.toolbar = null;
    }
}
