/*
 * Text view that shows a ratio as an unsigned percentage, with an up or down arrow and a color for
 * the direction, or as gray N/A when no ratio can be computed. setChangePercentage derives the
 * ratio from two values and passes it to setPercentage. setPercentageOfTotal shows a share of a
 * total with no icon. The $default helpers fill in inverseColor when a caller omits it.
 */
package com.yahoo.flurry.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.yahoo.flurry.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.view.chart.ChartFormatter;

import java.util.Arrays;

public final class PercentageTextView extends AppCompatTextView {
    /**
     * Mask bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0.
     */
    public PercentageTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Removes the text and the icon but leaves the current text color.
     */
    public final void clearText() {
        setText("");
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Mask bit 2 means inverseColor was omitted, so it defaults to false.
     */
    public static void setPercentage$default(PercentageTextView view, Float percentage, boolean inverseColor, int mask, Object marker) {
        if ((mask & 2) != 0) {
            inverseColor = false;
        }
        view.setPercentage(percentage, inverseColor);
    }
    /**
     * Zero counts as an increase. The text drops the sign and shows abs × 100, so -0.125 becomes
     * 12.5 followed by a percent sign, with the down arrow. inverseColor switches both directions
     * to the v2 icons and the grayLightner color.
     */
    public final void setPercentage(Float percentage, boolean inverseColor) {
        int textColorResId;
        String string;
        if (percentage == null) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.grayLightner));
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setText("N/A");
            return;
        }
        boolean isIncreased = percentage.floatValue() >= 0.0f;
        float val = Math.abs(percentage.floatValue()) * 100;
        if (isIncreased) {
            textColorResId = R.color.green;
            if (inverseColor) {
                textColorResId = R.color.grayLightner;
            }
            setTextColor(ContextCompat.getColor(getContext(), textColorResId));
            setCompoundDrawablesWithIntrinsicBounds(inverseColor ? R.drawable.ic_widget_arrowup_24dp_v2 : R.drawable.ic_widget_arrowup_24dp, 0, 0, 0);
        } else {
            int decreaseColorResId = R.color.grayLight;
            if (inverseColor) {
                decreaseColorResId = R.color.grayLightner;
            }
            setTextColor(ContextCompat.getColor(getContext(), decreaseColorResId));
            setCompoundDrawablesWithIntrinsicBounds(inverseColor ? R.drawable.ic_widget_arrowdown_24dp_v2 : R.drawable.ic_widget_arrowdown_24dp, 0, 0, 0);
        }
        // The number part uses ChartFormatter's shared currency format, and a literal percent sign
        // is appended.
        String format = ChartFormatter.INSTANCE.getCurrencyFormat().format(Float.valueOf(val));

        string = String.format("%s%%", Arrays.copyOf(new Object[]{format}, 1));

        Intrinsics.checkNotNullExpressionValue(string, "java.lang.String.format(format, *args)");
        setText(string);
    }

    /**
     * Mask bit 4 means inverseColor was omitted, so it defaults to false.
     */
    public static void setChangePercentage$default(PercentageTextView view, float previousValue, float currentValue, boolean inverseColor, int mask, Object marker) {
        if ((mask & 4) != 0) {
            inverseColor = false;
        }
        view.setChangePercentage(previousValue, currentValue, inverseColor);
    }

    /**
     * The ratio is (current - previous) / previous, so previous 200 and current 250 give 0.25,
     * shown as 25 with the up arrow. A previous value of 0 yields N/A instead of a division by
     * zero.
     */
    public final void setChangePercentage(float previousValue, float currentValue, boolean inverseColor) {
        Float percentage;
        if (previousValue == 0.0f) {
            percentage = null;
        } else {
            percentage = Float.valueOf((currentValue - previousValue) / previousValue);
        }
        setPercentage(percentage, inverseColor);
    }

    /**
     * A total equal to 0 shows N/A, and a null total shows 100. Otherwise the value is percentage
     * / total × 100, so 30 of 120 gives 25. The text is always green with no icon.
     */
    public final void setPercentageOfTotal(float percentage, Float total) {
        String string;
        if (total != null && Intrinsics.areEqual(total, 0.0f)) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.grayLightner));
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setText("N/A");
            return;
        }
        setTextColor(ContextCompat.getColor(getContext(), R.color.green));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        Number percent = 100;
        if (total != null) {
            percent = Float.valueOf((percentage / total.floatValue()) * 100);
        }
        String format = ChartFormatter.INSTANCE.getCurrencyFormat().format(percent);

        string = String.format("%s%%", Arrays.copyOf(new Object[]{format}, 1));
        Intrinsics.checkNotNullExpressionValue(string, "java.lang.String.format(format, *args)");
        setText(string);
    }

    public PercentageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public PercentageTextView(Context context, AttributeSet attrs) {
        // Mask 4 defaults defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }
}
