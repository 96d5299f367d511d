// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve.
// Written from this app's calls (view/chart/*); holds only the members the app uses.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceTop() {
        return mSpacePercentTop;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    public float getSpaceBottom() {
        return mSpacePercentBottom;
    }
}
