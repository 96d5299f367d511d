/*
 * Base for chart point markers. It binds the date, value, arrow and percent-change views for
 * subclasses to fill in refreshContent. It also offsets the marker so that it sits above the
 * touched point and stays between the parent's left and right edges.
 */
package com.yahoo.flurry.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.data.Entry;
import com.yahoo.flurry.R;
import com.github.mikephil.charting.components.MarkerView;

public abstract class CustomMarkerView extends MarkerView {

    @Bind(R.id.graph_arrow_icon)
    AppCompatImageView arrowIcon;

    @Bind(R.id.graph_point_date)
    AppCompatTextView pointDate;

    @Bind(R.id.graph_percent_change)
    AppCompatTextView percentChange;

    @Bind(R.id.graph_point_value)
    AppCompatTextView pointvalue;
    /**
     * Read once in the constructor; later layout changes of the parent are not picked up.
     */
    private final int parentLeft;
    private final int parentRight;

    public CustomMarkerView(Context context, int layoutResource, ViewGroup parent) {
        super(context, layoutResource);
        ButterKnife.bind(this);
        parentLeft = parent.getLeft();
        parentRight = parent.getRight();
    }

    @Override
    public int getXOffset(float xpos) {
        // For example, with width 100 and the parent spanning 0 to 500: xpos 20 returns -20, so
        // the marker starts at 0; xpos 480 returns -80, so it ends at 500; xpos 200 returns -50,
        // centring the marker on the point.
        int offset = getWidth() / 2;
        if(xpos < (offset + parentLeft)) {
            return parentLeft - (int)xpos;
        }
        else if((xpos+offset) > parentRight) {
            return parentRight - getWidth() - (int)xpos;
        }
        return -offset;
    }
    @Override
    public int getYOffset(float xpos) {
        // A negative full height puts the marker's bottom edge at the touched point.
        int offset = getHeight();
        return -offset;
    }

    public AppCompatTextView getPointDateTextView() {
        return pointDate;
    }

    public AppCompatTextView getPointValueTextView() {
        return pointvalue;
    }

    public AppCompatImageView getArrowIconImageView() {
        return arrowIcon;
    }

    public AppCompatTextView getPercentChangeTextView() {
        return percentChange;
    }

    @Override
    public abstract void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight);
}
