// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve.
// Written from this app's calls (view/chart/*); holds only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Keeps its data and draws plain bars (one group per x index, one bar per data set). */
public class BarChart extends BarLineChartBase<BarData> {

    protected boolean mDrawBarShadow = false;
    private boolean mGrouped = false;
    private float mGroupFromX = 0f;
    private float mGroupSpace = 0f;
    private float mBarSpace = 0f;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null, 0);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stored only; this stub never draws bar shadows, unlike MPAndroidChart.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    /** Groups the bars of all data sets side by side, starting at fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Only sets flags that onDraw reads; MPAndroidChart instead moves each entry's x position
        // in the data.
        mGrouped = true;
        mGroupFromX = fromX;
        mGroupSpace = groupSpace;
        mBarSpace = barSpace;
        invalidate();
    }

    @Override
    public void setData(BarData data) {
        mGrouped = false;
        super.setData(data);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int sets = mData.getDataSetCount();
        int count = mData.getMaxEntryCount();
        // Bars scale to the whole view, from zero up to yMax, and ignore offsets and animation,
        // unlike MPAndroidChart, which maps values through the axis transformer and viewport.
        float yMax = Math.max(mData.getYMax(), mAxisLeft.getAxisMinimum() + 1f);
        float slot = count == 0 ? 0f : getWidth() / (float) count;
        float barWidth = slot * mData.getBarWidth() / (mGrouped ? 1f : sets);
        for (int s = 0; s < sets; s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = i * slot + (mGrouped ? mGroupFromX : 0f) + s * (barWidth + mBarSpace);
                float top = getHeight() - getHeight() * entry.getY() / yMax;
                mBarPaint.setColor(set.getColor(i));
                mBarPaint.setAlpha(isHighlighted(s, i) ? 255 : 200);
                canvas.drawRect(left, top, left + barWidth, getHeight(), mBarPaint);
            }
        }
    }

    private boolean isHighlighted(int dataSetIndex, int index) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getDataSetIndex() == dataSetIndex && (int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }
}
