/*
 * Connects a MainActivity to its toolbar, filter bar, no-connection stub and bottom navigation.
 * The constructor finds each by id under source and writes it into the activity; unbind nulls
 * those four fields and drops the target.
 */
package com.yahoo.flurry.activity;

import com.yahoo.flurry.R;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.yahoo.flurry.view.FilterBarView;

public final class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The filter bar is looked up as the app's own FilterBarView; a view of another class
        // under this id makes construction fail.
        target.mFilterBar = Utils.findRequiredViewAsType(source, R.id.filter_bar, "field 'mFilterBar'", FilterBarView.class);
        target.mNoConnectionStub = Utils.findRequiredViewAsType(source, R.id.no_connection_stub, "field 'mNoConnectionStub'", ViewStub.class);
        target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigation'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Because target is nulled first, a second unbind throws.
        this.target = null;
        target.mToolbar = null;
        target.mFilterBar = null;
        target.mNoConnectionStub = null;
        target.mBottomNavigation = null;
    }
}
