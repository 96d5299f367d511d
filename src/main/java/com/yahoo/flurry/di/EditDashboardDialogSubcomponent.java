/*
 * Dagger Android injector for EditDashboardDialog, letting the framework fill that dialog's
 * injected members through an injector that the nested Factory creates.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.EditDashboardDialog;

public interface EditDashboardDialogSubcomponent extends dagger.android.AndroidInjector<EditDashboardDialog> {

    /** Factory class for building subcomponents.  */
    interface Factory extends dagger.android.AndroidInjector.Factory<EditDashboardDialog> { }
}
