/*
 * Wires eight views from a FilterBarView layout into that view's fields and later clears them. The
 * constructor looks up each id under the given root. Every lookup fails when its id is missing,
 * and the typed lookups also fail when the view is of another class. unbind nulls the same eight
 * fields once, and a later call throws because target is already null.
 */
package com.yahoo.flurry.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class FilterBarView_ViewBinding implements Unbinder {
    private FilterBarView target;

    public FilterBarView_ViewBinding(FilterBarView filterBarView, View view) {
        this.target = filterBarView;
        filterBarView.mSelectedAppText = (TextView) Utils.findRequiredViewAsType(view, R.id.selectedAppText, "field 'mSelectedAppText'", TextView.class);
        // The clickable area and the more-filters badge are bound as plain View, so any view type
        // is accepted for these ids.
        filterBarView.mAppClickableView = Utils.findRequiredView(view, R.id.appClickableView, "field 'mAppClickableView'");
        filterBarView.mAppBadgeText = (TextView) Utils.findRequiredViewAsType(view, R.id.appBadgeText, "field 'mAppBadgeText'", TextView.class);
        filterBarView.mSelectedDateText = (TextView) Utils.findRequiredViewAsType(view, R.id.selectedDateText, "field 'mSelectedDateText'", TextView.class);
        filterBarView.mFilterImageButton = (ImageButton) Utils.findRequiredViewAsType(view, R.id.filterImageButton, "field 'mFilterImageButton'", ImageButton.class);
        filterBarView.mBreakoutsImageButton = (ImageButton) Utils.findRequiredViewAsType(view, R.id.breakoutsImageButton, "field 'mBreakoutsImageButton'", ImageButton.class);
        filterBarView.mMoreFilterBadgeView = Utils.findRequiredView(view, R.id.moreFilterBadgeView, "field 'mMoreFilterBadgeView'");
        filterBarView.mFilterBadgeText = (TextView) Utils.findRequiredViewAsType(view, R.id.filterBadgeText, "field 'mFilterBadgeText'", TextView.class);
    }

    public void unbind() {
        FilterBarView filterBarView = this.target;
        if (filterBarView != null) {
            // Clearing target before the fields is what sends a second unbind to the exception.
            this.target = null;
            filterBarView.mSelectedAppText = null;
            filterBarView.mAppClickableView = null;
            filterBarView.mAppBadgeText = null;
            filterBarView.mSelectedDateText = null;
            filterBarView.mFilterImageButton = null;
            filterBarView.mBreakoutsImageButton = null;
            filterBarView.mMoreFilterBadgeView = null;
            filterBarView.mFilterBadgeText = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
