// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve.
// Written from this app's calls (view/chart/*); holds only the members the app uses.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }

    public Transformer getTransformer() {
        return mTrans;
    }

    /**
     * The anchor is ignored here; MPAndroidChart uses it to align the label around x and y before
     * rotating.
     */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(formattedLabel, x, y, mAxisLabelPaint);
        c.restore();
    }
}
