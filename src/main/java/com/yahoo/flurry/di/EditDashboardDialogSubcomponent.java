package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.EditDashboardDialog;

public interface EditDashboardDialogSubcomponent extends com.yahoo.flurry.w3.b<EditDashboardDialog> {

    /** Factory class for building subcomponents.  */
    interface Factory extends com.yahoo.flurry.w3.b.a<EditDashboardDialog> { }
}
