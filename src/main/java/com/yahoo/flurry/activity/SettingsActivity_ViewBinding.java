/*
 * Fills the activity's no-connection stub and toolbar fields from a root view when constructed,
 * and nulls both when unbind is called, which is allowed once.
 */
package com.yahoo.flurry.activity;

import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;
        // Both views are required, so a layout lacking either id fails here.
        target.mNoConnectionStub = Utils.findRequiredViewAsType(source, R.id.no_connection_stub, "field 'mNoConnectionStub'", ViewStub.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // A null target means the bindings were already cleared.
        SettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNoConnectionStub = null;
        target.mToolbar = null;
    }
}
