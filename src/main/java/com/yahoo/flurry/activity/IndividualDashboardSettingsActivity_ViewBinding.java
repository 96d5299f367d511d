/*
 * Binds the toolbar of an IndividualDashboardSettingsActivity, found under source by its id, and
 * clears it on unbind.
 */
package com.yahoo.flurry.activity;

import com.yahoo.flurry.R;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class IndividualDashboardSettingsActivity_ViewBinding implements Unbinder {
    private IndividualDashboardSettingsActivity target;

    public IndividualDashboardSettingsActivity_ViewBinding(IndividualDashboardSettingsActivity target, View source) {
        this.target = target;
        // A missing toolbar id or a view of another type makes this constructor throw with the
        // field description.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        IndividualDashboardSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbar = null;
    }
}
