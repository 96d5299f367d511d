/*
 * Fills MetricTableView's six view fields by resource id from the inflated layout, and clears them
 * again on unbind.
 */
package com.yahoo.flurry.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.flurry.R;

public final class MetricTableView_ViewBinding implements Unbinder {
  private MetricTableView target;

  /**
   * Each lookup is required: a missing id or a wrong view type fails here, and the quoted field
   * name goes into the failure message.
   */
  public MetricTableView_ViewBinding(MetricTableView target, View view) {
    this.target = target;

    target.mViewportLayout = Utils.findRequiredViewAsType(view, R.id.scalar_viewport, "field 'mViewportLayout'", FlexboxLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(view, R.id.row_loading_progress, "field 'mProgress'", ProgressBar.class);
    target.mStateImage = Utils.findRequiredViewAsType(view, R.id.state_image, "field 'mStateImage'", ImageButton.class);
    target.mMessageText = Utils.findRequiredViewAsType(view, R.id.message_text, "field 'mMessageText'", TextView.class);
    target.mFavoriteButton = Utils.findRequiredViewAsType(view, R.id.btn_show_favorite, "field 'mFavoriteButton'", ImageButton.class);
    target.mShareButton = Utils.findRequiredViewAsType(view, R.id.btn_share, "field 'mShareButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MetricTableView target = this.target;
    // Unbinding twice throws. After unbind, the view's getters throw because the fields are null
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewportLayout = null;
    target.mProgress = null;
    target.mStateImage = null;
    target.mMessageText = null;
    target.mFavoriteButton = null;
    target.mShareButton = null;
  }
}
