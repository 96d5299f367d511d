/*
 * Binds the child views of a MetricView layout into the target's fields and later clears them. The
 * constructor looks up each view by resource id under the given source view and casts it to the
 * field's type. unbind then nulls the same fields and drops the target, so it must come after
 * construction and can succeed only once.
 */
package com.yahoo.flurry.view.chart;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.flurry.R;
import com.yahoo.flurry.view.PercentageTextView;

public final class MetricView_ViewBinding implements Unbinder {
  private MetricView target;

  /**
   * Every lookup here is required. If an id is missing under source, or the view has another type,
   * the ButterKnife helper throws an error naming the field from the quoted description. The
   * layout's ids and view types must therefore stay in step with these fields.
   */
  public MetricView_ViewBinding(MetricView target, View source) {
    this.target = target;

    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleText'", TextView.class);
    target.mViewportLayout = Utils.findRequiredViewAsType(source, R.id.viewport_layout, "field 'mViewportLayout'", ConstraintLayout.class);
    target.mChartContainer = Utils.findRequiredViewAsType(source, R.id.chart_container, "field 'mChartContainer'", FrameLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", LottieAnimationView.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageText'", TextView.class);
    target.mStateImage = Utils.findRequiredViewAsType(source, R.id.state_image, "field 'mStateImage'", ImageButton.class);
    target.mTimeGrainText = Utils.findRequiredViewAsType(source, R.id.time_grain_text, "field 'mTimeGrainText'", TextView.class);
    target.mFavoriteButton = Utils.findRequiredViewAsType(source, R.id.action_favorite, "field 'mFavoriteButton'", ImageButton.class);
    target.mShareButton = Utils.findRequiredViewAsType(source, R.id.action_share, "field 'mShareButton'", ImageButton.class);
    target.mDetailButton = Utils.findRequiredViewAsType(source, R.id.action_detail, "field 'mDetailButton'", ImageButton.class);
    target.mChartTypeButton = Utils.findRequiredViewAsType(source, R.id.action_chart_type, "field 'mChartTypeButton'", ImageButton.class);
    target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.action_more, "field 'mMoreButton'", ImageButton.class);
    // The badge is looked up without a type cast, so its field accepts any View.
    target.mMoreButtonBadge = Utils.findRequiredView(source, R.id.action_more_badge, "field 'mMoreButtonBadge'");
    target.mTotalText = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotalText'", TextView.class);
    target.mPercentageText = Utils.findRequiredViewAsType(source, R.id.percent, "field 'mPercentageText'", PercentageTextView.class);
    target.mSelectedAppsLabel = Utils.findRequiredViewAsType(source, R.id.selected_apps, "field 'mSelectedAppsLabel'", TextView.class);
    target.mSelectedAppsBadge = Utils.findRequiredViewAsType(source, R.id.apps_badge, "field 'mSelectedAppsBadge'", TextView.class);
    target.mEventNameLabel = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'mEventNameLabel'", TextView.class);
    target.mRealtimeBadge = Utils.findRequiredViewAsType(source, R.id.realtime_badge, "field 'mRealtimeBadge'", TextView.class);
  }

  @Override
  public void unbind() {
    MetricView target = this.target;
    // A second call finds target already null and throws, so each binding instance can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeat call fail fast. Nulling each field
    // afterwards drops the MetricView's references to the bound views while the MetricView object
    // itself lives on.
    this.target = null;

    target.mTitleText = null;
    target.mViewportLayout = null;
    target.mChartContainer = null;
    target.mProgress = null;
    target.mMessageText = null;
    target.mStateImage = null;
    target.mTimeGrainText = null;
    target.mFavoriteButton = null;
    target.mShareButton = null;
    target.mDetailButton = null;
    target.mChartTypeButton = null;
    target.mMoreButton = null;
    target.mMoreButtonBadge = null;
    target.mTotalText = null;
    target.mPercentageText = null;
    target.mSelectedAppsLabel = null;
    target.mSelectedAppsBadge = null;
    target.mEventNameLabel = null;
    target.mRealtimeBadge = null;
  }
}
