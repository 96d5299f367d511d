/*
 * Attaches an option row's title text and badge view, found by id in the row view, to the fields
 * of a ChartMoreInfoBottomSheetDialogFragment.ItemViewHolder, and detaches them again on unbind.
 * The constructor fills both fields at once, and unbind may run only once per instance.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class ChartMoreInfoBottomSheetDialogFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private ChartMoreInfoBottomSheetDialogFragment.ItemViewHolder target;

  public ChartMoreInfoBottomSheetDialogFragment$ItemViewHolder_ViewBinding(ChartMoreInfoBottomSheetDialogFragment.ItemViewHolder target,
      View source) {
    this.target = target;

    // The required lookups throw right away if the row layout lacks either id.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.badgeIndicator = Utils.findRequiredView(source, R.id.badge, "field 'badgeIndicator'");
  }

  @Override
  public void unbind() {
    ChartMoreInfoBottomSheetDialogFragment.ItemViewHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.badgeIndicator = null;
  }
}
