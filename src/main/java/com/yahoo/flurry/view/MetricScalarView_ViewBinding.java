/*
 * Binds the title and value text views of a MetricScalarView by id and clears them again. Each
 * lookup fails if its id is missing or the view is not a TextView. unbind nulls both fields and
 * target, so a second call throws.
 */
package com.yahoo.flurry.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class MetricScalarView_ViewBinding implements Unbinder {
    private MetricScalarView target;

    public MetricScalarView_ViewBinding(MetricScalarView metricScalarView, View view) {
        this.target = metricScalarView;
        metricScalarView.mTitleText = (TextView) Utils.findRequiredViewAsType(view, R.id.titleText, "field 'mTitleText'", TextView.class);
        metricScalarView.mValueText = (TextView) Utils.findRequiredViewAsType(view, R.id.valueText, "field 'mValueText'", TextView.class);
    }

    public void unbind() {
        MetricScalarView metricScalarView = this.target;
        if (metricScalarView != null) {
            this.target = null;
            metricScalarView.mTitleText = null;
            metricScalarView.mValueText = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
