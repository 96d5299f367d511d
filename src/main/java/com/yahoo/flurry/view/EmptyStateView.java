/*
 * Compound view that shows an empty-favorites message with an inline icon. The main constructor
 * makes itself full-width and content-high, inflates its layout into itself and binds
 * emptyStateDescription through ButterKnife; only after that bind can it read the text view. It
 * then splits the description string at the "star icon" placeholder and covers that placeholder
 * with an ImageSpan sized to one text line.
 */
package com.yahoo.flurry.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class EmptyStateView extends FrameLayout {
    @BindView(R.id.emptyStateDescription)
    public AppCompatTextView emptyStateDescription;

    /**
     * The bit mask chooses defaults: bit 2 replaces attributeSet with null, and bit 4 replaces the
     * style attribute with 0. The last parameter only tells this overload apart.
     */
    public EmptyStateView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Throws if read before ButterKnife has bound the view, or after the binding's unbind has set
     * it back to null.
     */
    public final AppCompatTextView getEmptyStateDescription() {
        AppCompatTextView appCompatTextView = this.emptyStateDescription;
        if (appCompatTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyStateDescription");
        }
        return appCompatTextView;
    }

    public final void setEmptyStateDescription(AppCompatTextView appCompatTextView) {
        Intrinsics.checkNotNullParameter(appCompatTextView, "<set-?>");
        this.emptyStateDescription = appCompatTextView;
    }

    public EmptyStateView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new LayoutParams(-1, -2));
        // Binding must happen before the field is read below; otherwise the null check throws.
        ButterKnife.bind(this, View.inflate(context, R.layout.layout_filter_favorite_empty_view, this));
        String string = getResources().getString(R.string.no_favorites_yet_desc);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.st\u2026ng.no_favorites_yet_desc)");
        List<String> parts = StringsKt.split(string, new String[]{"star icon"}, false, 0);
        SpannableString spannableString = new SpannableString(string);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.NP_ACTIVITY_NORMAL16X16_COLOR_NORMAL);
        AppCompatTextView appCompatTextView = this.emptyStateDescription;
        if (appCompatTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyStateDescription");
        }
        int lineHeight = appCompatTextView.getLineHeight();
        Intrinsics.checkNotNull(drawable);
        // A square the size of the text's line height keeps the icon the height of one line of
        // text.
        drawable.setBounds(0, 0, lineHeight, lineHeight);
        // The icon replaces the 9-character placeholder "star icon"
        int length = parts.get(0).length();
        // The span starts at the length of the text before the first placeholder. 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not covered by the icon.
        spannableString.setSpan(new ImageSpan(drawable), length, length + 9, 33);
        AppCompatTextView appCompatTextView2 = this.emptyStateDescription;
        if (appCompatTextView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyStateDescription");
        }
        appCompatTextView2.setText(spannableString);
    }

    public EmptyStateView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributeSet and defaults only the style attribute to 0.
        this(context, attributeSet, 0, 4, null);
    }
}
