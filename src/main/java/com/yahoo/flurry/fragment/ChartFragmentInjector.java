package com.yahoo.flurry.fragment;

import com.yahoo.flurry.ui.DialogHelper;

public final class ChartFragmentInjector {
    public static final void injectDialogHelper(
            CustomDashboardChartFragment fragment,
            DialogHelper dialogHelper) {
        fragment.dialogHelper = dialogHelper;
    }
}
