/*
 * Binds the title text and badge view of one row in the option list into its view holder, and
 * clears both on unbind. A second unbind throws because the target is cleared first.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class AlertBottomSheetDialogFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private AlertBottomSheetDialogFragment.ItemViewHolder target;

  public AlertBottomSheetDialogFragment$ItemViewHolder_ViewBinding(AlertBottomSheetDialogFragment.ItemViewHolder target,
      View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    // badgeIndicator is looked up as a plain View, so only its presence is checked, not its class.
    target.badgeIndicator = Utils.findRequiredView(source, R.id.badge_indicator, "field 'badgeIndicator'");
  }

  @Override
  public void unbind() {
    AlertBottomSheetDialogFragment.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.badgeIndicator = null;
  }
}
