// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve.
// Written from this app's calls (view/chart/*); holds only the members the app uses.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
