/*
 * Attaches the no-connection stub and toolbar of a DashboardSettingsActivity to its fields,
 * looking both up under the view passed as source; unbind clears them.
 */
package com.yahoo.flurry.activity;

import com.yahoo.flurry.R;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class DashboardSettingsActivity_ViewBinding implements Unbinder {
    private DashboardSettingsActivity target;

    public DashboardSettingsActivity_ViewBinding(DashboardSettingsActivity target, View source) {
        this.target = target;
        target.mNoConnectionStub = Utils.findRequiredViewAsType(source, R.id.no_connection_stub, "field 'mNoConnectionStub'", ViewStub.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local, then nulling it before clearing the fields, makes unbind
        // usable only once; the second call throws.
        DashboardSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mNoConnectionStub = null;
        target.mToolbar = null;
    }
}
