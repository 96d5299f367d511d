/*
 * A titled row that shows one chosen option and opens a single-choice dialog when tapped. The
 * title and option list come from the view's styled attributes at construction, or from
 * setPropertyOptions. The dialog edits pendingIndex, and only OK copies it into selectedIndex and
 * the shown text. setEnabled greys the row out and stops taps.
 */
package com.yahoo.flurry.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;
import com.yahoo.flurry.Styleables;

public class AlertPropertyView extends FrameLayout implements View.OnClickListener {

    @Bind(R.id.alert_property_container)
    ViewGroup containerView;
    @Bind(R.id.alert_property_title)
    TextView titleView;
    @Bind(R.id.alert_property_selected)
    TextView selectedView;

    protected String title;
    protected CharSequence[] options;
    /**
     * selectedIndex is the committed choice and the dialog's preselected item; pendingIndex holds
     * taps inside an open dialog so that Cancel discards them.
     */
    int selectedIndex = 0;
    int pendingIndex = 0;

    public AlertPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_alert_property, this);
        ButterKnife.bind(this);

        TypedArray props = context.getTheme().obtainStyledAttributes(
                attrs, Styleables.AlertPropertyView, 0, 0);
        try {
            // Attribute 0 is the title and attribute 1 the option list; the finally block recycles
            // the TypedArray even if a read throws.
            title = props.getString(0);
            options = props.getTextArray(1);
        } finally {
            props.recycle();
        }

        updateViews();
    }

    private void updateViews() {
        titleView.setText(title);
        if (options != null && options.length > 0) {
            selectedView.setText(options[0]);
        }

        // Skipped in the layout editor's preview, where click handling is not needed.
        if (!isInEditMode()) {
            containerView.setOnClickListener(this);
        }
    }

    public void setPropertyOptions(CharSequence[] options) {
        this.options = options;
        updateViews();
    }

    /**
     * The text is shown even when it matches no option, in which case selectedIndex keeps its old
     * value; with duplicate options the first match wins.
     */
    public void setSelectedOption(String str) {
        selectedView.setText(str);
        if(options != null) {
            for(int i=0; i < options.length; i++)
                if(options[i].toString().equals(str)) {
                    selectedIndex = i;
                    break;
                }
        }
    }
    public String getSelectedOption() {
        return selectedView.getText().toString();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(containerView)) {
            // Reset to the committed index so that pressing OK without picking an item keeps the
            // current choice.
            pendingIndex = selectedIndex;
            new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setSingleChoiceItems(options, selectedIndex, (dialog, which) -> {
                        // Store the index temporarily in case dialog is cancelled.
                        pendingIndex = which;
                    })
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        selectedIndex = pendingIndex;
                        // Guards against null options and an index past the end, for example after
                        // setPropertyOptions swapped in a shorter list.
                        if (options != null && options.length > selectedIndex) {
                            selectedView.setText(options[selectedIndex]);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled row gets the alert background and a non-clickable container, so no dialog
        // opens.
        setBackgroundResource(enabled ? android.R.color.transparent : R.color.alert_background);
        containerView.setClickable(enabled);
    }
}
