/*
 * Fills the fourteen view fields of CreateAlertFragmentV2 from the source layout and sets them
 * back to null on unbind. Each lookup uses findRequiredViewAsType, which throws when an id is
 * missing or its view is not of the requested class, and names the field in the message. Text
 * input comes in three pairs, each a TextInputLayout with its TextInputEditText: alert name,
 * threshold and suppression range. The other fields are seven SelectorView instances and one
 * ProgressBar.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yahoo.flurry.R;
import com.yahoo.flurry.view.SelectorView;

public final class CreateAlertFragmentV2_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until the first unbind; unbind relies on the null to detect a
     * repeated call.
     */
    private CreateAlertFragmentV2 target;

    public CreateAlertFragmentV2_ViewBinding(CreateAlertFragmentV2 target, View source) {
        this.target = target;

        // Uses the id app_selection_view, the same id CreateFunnelFragment_ViewBinding looks up,
        // so each of the two layouts must define it as a SelectorView.
        target.mAppSelector = Utils.findRequiredViewAsType(source, R.id.app_selection_view,
                "field 'mAppSelector'",
                SelectorView.class);
        target.mAlertNameLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout_alert_name,
                "field " +
                        "'mAlertNameLayout'",
                TextInputLayout.class);
        target.mAlertNameEditText = Utils.findRequiredViewAsType(source,
                R.id.tiet_alert_name, "field " +
                        "'mAlertNameEditText'",
                TextInputEditText.class);
        target.mMetricSelector = Utils.findRequiredViewAsType(source, R.id.metric_selector,
                "field " +
                        "'mMetricSelector'",
                SelectorView.class);
        target.mEventSelector = Utils.findRequiredViewAsType(source, R.id.event_selector,
                "field 'mEventSelector'",
                SelectorView.class);
        // The id is named radio_group, but the view found there must be a SelectorView or this
        // lookup throws.
        target.mEvaluationTypeSelector = Utils.findRequiredViewAsType(source, R.id.radio_group,
                "field " +
                        "'mEvaluationTypeSelector'",
                SelectorView.class);
        target.mThresholdLayout = Utils.findRequiredViewAsType(source,
                R.id.text_input_layout_threshold,
                "field 'mThresholdLayout'",
                TextInputLayout.class);
        target.mThresholdEditText = Utils.findRequiredViewAsType(source, R.id.tiet_threshold,
                "field 'mThresholdEditText'",
                TextInputEditText.class);
        target.mComparisonTypeSelector = Utils.findRequiredViewAsType(source,
                R.id.comparison_selector, "field " +
                        "'mComparisonTypeSelector'",
                SelectorView.class);
        target.mIntervalSelector = Utils.findRequiredViewAsType(source, R.id.interval_selector,
                "field " +
                        "'mIntervalSelector'",
                SelectorView.class);
        target.mSuppressionRangeLayout = Utils.findRequiredViewAsType(source,
                R.id.text_input_layout_suppression_range, "field " +
                        "'mSuppressionRangeLayout'",
                TextInputLayout.class);
        // The suppression range has both a text field and its own selector, so a layout lacking
        // either id fails here.
        target.mSuppressionRangeEditText = Utils.findRequiredViewAsType(source,
                R.id.tiet_suppression_range, "field " +
                        "'mSuppressionRangeEditText'",
                TextInputEditText.class);
        target.mSuppressionRangeSelector = Utils.findRequiredViewAsType(source,
                R.id.suppression_range_selector, "field " +
                        "'mSuppressionRangeSelector'",
                SelectorView.class);
        // Bound last; a layout missing create_alert_progress fails only after all the earlier
        // fields have already been assigned.
        target.mProgressBar =
                Utils.findRequiredViewAsType(source, R.id.create_alert_progress, "field " +
                                "'mProgressBar'",
                        ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Throws IllegalStateException if called twice. Otherwise it drops the fragment reference
        // and sets all fourteen fields to null, so later reads in the fragment see no views.
        CreateAlertFragmentV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppSelector = null;
        target.mAlertNameLayout = null;
        target.mAlertNameEditText = null;
        target.mMetricSelector = null;
        target.mEventSelector = null;
        target.mEvaluationTypeSelector = null;
        target.mThresholdLayout = null;
        target.mThresholdEditText = null;
        target.mComparisonTypeSelector = null;
        target.mIntervalSelector = null;
        target.mSuppressionRangeLayout = null;
        target.mSuppressionRangeEditText = null;
        target.mSuppressionRangeSelector = null;
        target.mProgressBar = null;
    }
}
