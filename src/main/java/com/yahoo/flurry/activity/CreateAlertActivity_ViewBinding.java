/*
 * Connects a CreateAlertActivity to its toolbar, root layout and scroll view. The constructor
 * finds each by id under source and stores it in the activity; unbind releases them, after which
 * the binding cannot be used again.
 */
package com.yahoo.flurry.activity;

import com.yahoo.flurry.R;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class CreateAlertActivity_ViewBinding implements Unbinder {
    private CreateAlertActivity target;

    public CreateAlertActivity_ViewBinding(CreateAlertActivity target, View source) {
        this.target = target;
        // Lookup is strict: an absent id or a view of another class makes construction throw,
        // naming the field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        CreateAlertActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbar = null;
        target.mRootLayout = null;
        target.mScrollView = null;
    }
}
