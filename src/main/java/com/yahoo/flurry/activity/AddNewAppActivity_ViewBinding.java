/*
 * Connects an AddNewAppActivity to three views of its layout: the constructor looks up the root
 * layout, scroll view and toolbar under source and stores them in the activity's fields, and
 * unbind sets them back to null. The binding holds its target only between these two calls.
 */
package com.yahoo.flurry.activity;

import com.yahoo.flurry.R;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class AddNewAppActivity_ViewBinding implements Unbinder {
    private AddNewAppActivity target;

    public AddNewAppActivity_ViewBinding(AddNewAppActivity target, View source) {
        this.target = target;
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_add_app, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        AddNewAppActivity target = this.target;
        // A repeated unbind finds target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRootLayout = null;
        target.mScrollView = null;
        target.mToolbar = null;
    }
}
