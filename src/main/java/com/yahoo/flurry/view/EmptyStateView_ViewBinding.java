/*
 * Binds and clears the description text view of an EmptyStateView. The constructor finds the view
 * by id under the given root and fails if it is missing or is not an AppCompatTextView. unbind may
 * run once; a second call throws.
 */
package com.yahoo.flurry.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class EmptyStateView_ViewBinding implements Unbinder {
    private EmptyStateView target;

    public EmptyStateView_ViewBinding(EmptyStateView emptyStateView, View view) {
        this.target = emptyStateView;
        emptyStateView.emptyStateDescription = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.emptyStateDescription, "field 'emptyStateDescription'", AppCompatTextView.class);
    }

    public void unbind() {
        EmptyStateView emptyStateView = this.target;
        if (emptyStateView != null) {
            this.target = null;
            emptyStateView.emptyStateDescription = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
