/*
 * Binds SubFilterFragment's toolbar, progress bar, list, message text and selection bottom sheet
 * to views in an inflated layout, then releases them on unbind. The constructor fills these five
 * fields from the source view. unbind sets the same five fields and its target to null, and a
 * second call throws.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;
import com.yahoo.flurry.view.SelectionBottomSheet;

public final class SubFilterFragment_ViewBinding implements Unbinder {
    private SubFilterFragment target;

    public SubFilterFragment_ViewBinding(SubFilterFragment target,
                                         View source) {
        this.target = target;
        // Each lookup throws IllegalStateException if the id is absent or its view has a different
        // type. This means R.id.list must be a RecyclerView and R.id.selection_bottom_sheet must
        // be a SelectionBottomSheet.
        target.mToolbar = Utils
                .findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mProgress = Utils
                .findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
        target.mSelectionBottomSheet = Utils
                .findRequiredViewAsType(source, R.id.selection_bottom_sheet, "field 'mSelectionBottomSheet'", SelectionBottomSheet.class);
    }

    @Override
    public void unbind() {
        SubFilterFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first means the binding no longer holds the fragment once unbind
            // returns.
            this.target = null;
            target.mToolbar = null;
            target.mProgress = null;
            target.mRecyclerView = null;
            target.mMessageText = null;
            target.mSelectionBottomSheet = null;
        }
    }
}
