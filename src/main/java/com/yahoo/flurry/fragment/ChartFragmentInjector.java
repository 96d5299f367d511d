/*
 * Assigns a DialogFactory to a chart fragment's public field, so the dependency is set from
 * outside the fragment.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.util.DialogFactory;

public final class ChartFragmentInjector {
    public static final void injectDialogHelper(
            CustomDashboardChartFragment fragment,
            DialogFactory dialogHelper) {
        fragment.dialogHelper = dialogHelper;
    }
}
