/*
 * Connects an AlertsActivity to its toolbar, add button and no-connection stub. The constructor
 * finds each view by id under source and assigns it to the activity; unbind clears those fields
 * and forgets the target.
 */
package com.yahoo.flurry.activity;

import com.yahoo.flurry.R;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class AlertsActivity_ViewBinding implements Unbinder {
    private AlertsActivity target;

    public AlertsActivity_ViewBinding(AlertsActivity target, View source) {
        this.target = target;
        // Each lookup fails with an exception quoting the field description when the id is missing
        // under source or the view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAddButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'mAddButton'", FloatingActionButton.class);
        target.mNoConnectionStub = Utils.findRequiredViewAsType(source, R.id.no_connection_stub, "field 'mNoConnectionStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        AlertsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbar = null;
        target.mAddButton = null;
        target.mNoConnectionStub = null;
    }
}
