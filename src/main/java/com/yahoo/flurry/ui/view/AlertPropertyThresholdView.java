/*
 * A property row whose value is a whole-number threshold paired with a comparison type. Tapping
 * the container opens a dialog with a number field and a percent/absolute radio group, prefilled
 * from the shown text and from comparisonType. OK validates the number, applies the radio choice
 * held in checkedId, and shows the number with "%" appended only for RELATIVE. Any other click is
 * handed to AlertPropertyView.
 */
package com.yahoo.flurry.ui.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.yahoo.flurry.ComparisonType;
import com.yahoo.flurry.R;
import com.yahoo.flurry.bc.LogTags;

public class AlertPropertyThresholdView extends AlertPropertyView {

    public static final String TAG = LogTags.forClass(AlertPropertyThresholdView.class);

    /**
     * Holds the radio choice until it is confirmed; it reaches comparisonType only on OK, so
     * Cancel leaves the type unchanged.
     */
    int checkedId;
    ComparisonType comparisonType = ComparisonType.RELATIVE;

    public AlertPropertyThresholdView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts at "10%", which replaces any first option the base constructor showed and matches
        // the RELATIVE default.
        selectedView.setText("10%");
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        if (v.equals(containerView)) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            final View dialogView = inflater.inflate(R.layout.layout_alert_threshold, this, false);
            final EditText alertThresholdTextView = ButterKnife.findById(dialogView, R.id.alert_threshold_text);
            RadioGroup alertThresholdComparisonTypeRadioGroup = ButterKnife.findById(dialogView, R.id.alert_threshold_comparison_type);
            // Drops the "%" so the field holds only the number; for example, "10%" becomes "10".
            String str = selectedView.getText().toString().replace("%", "");
            alertThresholdTextView.setText(str);
            alertThresholdComparisonTypeRadioGroup.check(comparisonType == ComparisonType.RELATIVE ? R.id.alert_threshold_percent : R.id.alert_threshold_absolute);
            // Seeded with the preselected button so that pressing OK without touching the radios
            // keeps the current type.
            checkedId = alertThresholdComparisonTypeRadioGroup.getCheckedRadioButtonId();

            // Remember the chosen comparison type until the dialog is confirmed
            alertThresholdComparisonTypeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                this.checkedId = checkedId;
            });

            new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setView(dialogView)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        long threshold;
                        try {
                            // Text that is not a whole number, such as "12.5" or an empty field,
                            // shows the invalid toast and returns, keeping the previous value.
                            threshold = Long.parseLong(alertThresholdTextView.getText().toString());
                            // The accepted range is 1 to 999,999,999,999. Zero, negatives, and
                            // 1,000,000,000,000 or more each show their own toast and keep the
                            // previous value.
                            if (threshold <= 0L) {
                                Toast.makeText(getContext(), R.string.alert_threshold_minimum_error, Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (threshold >= 1000000000000L) {
                                Toast.makeText(getContext(), R.string.alert_threshold_maximum_error, Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (NumberFormatException | NullPointerException e) {
                            Toast.makeText(getContext(), R.string.alert_threshold_invalid_error, Toast.LENGTH_LONG).show();
                            return;
                        }
                        switch (checkedId) {
                            case R.id.alert_threshold_percent:
                                comparisonType = ComparisonType.RELATIVE;
                                break;
                            case R.id.alert_threshold_absolute:
                                comparisonType = ComparisonType.ABSOLUTE;
                                break;
                            // Any other id, such as -1 when no button is checked, leaves
                            // comparisonType as it was.
                            default:
                                break;
                        }
                        // For example, 25 shows as "25%" for RELATIVE and as "25" for ABSOLUTE.
                        String str1 = String.valueOf(threshold);
                        if ( comparisonType == ComparisonType.RELATIVE)  {
                            str1 = str1 + "%";
                        }
                        selectedView.setText(str1);
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            super.onClick(v);
        }
    }
    /**
     * Only the stored type changes; the shown text is not updated, and the dialog picks up the new
     * type the next time it opens.
     */
    public void setComparisonType(ComparisonType comType) {
        comparisonType = comType;
    }
    public ComparisonType getComparisonType() {
        return comparisonType;
    }
}
