// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart), which Maven Central does not serve.
// Written from this app's calls (view/chart/*); holds only the members the app uses.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
