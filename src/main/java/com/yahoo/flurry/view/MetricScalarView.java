/*
 * Fixed-size card that shows a metric title and its value. The constructor reads width, height and
 * padding from dimension resources and applies them. It then inflates its layout into itself and
 * binds mTitleText and mValueText through ButterKnife. Their getters throw until that binding
 * runs, and again after the binding's unbind has cleared the fields.
 */
package com.yahoo.flurry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MetricScalarView extends ConstraintLayout {
    @BindView(R.id.titleText)
    public TextView mTitleText;
    @BindView(R.id.valueText)
    public TextView mValueText;

    /**
     * Bit 2 of the mask substitutes a null attributeSet, and bit 4 a zero style attribute.
     */
    public MetricScalarView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final TextView getMTitleText() {
        TextView textView = this.mTitleText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleText");
        }
        return textView;
    }

    public final TextView getMValueText() {
        TextView textView = this.mValueText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mValueText");
        }
        return textView;
    }

    public final void setMTitleText(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.mTitleText = textView;
    }

    public final void setMValueText(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.mValueText = textView;
    }

    public MetricScalarView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // getDimensionPixelSize converts each dimension to whole pixels for the current screen
        // density.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.scalarViewWidth);
        int dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.scalarViewHeight);
        int dimensionPixelSize3 = getResources().getDimensionPixelSize(R.dimen.scalarViewMargin);
        // The same margin dimension pads all four sides, inside the fixed width and height.
        setPadding(dimensionPixelSize3, dimensionPixelSize3, dimensionPixelSize3, dimensionPixelSize3);
        setLayoutParams(new ConstraintLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize2));
        ButterKnife.bind(this, View.inflate(context, R.layout.app_data_metric_view, this));
    }
}
