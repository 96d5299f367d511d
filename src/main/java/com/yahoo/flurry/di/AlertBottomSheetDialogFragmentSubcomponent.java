/*
 * Dagger Android injector for AlertBottomSheetDialogFragment; its nested Factory creates the
 * injector that fills the injected members of that bottom sheet fragment.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AlertBottomSheetDialogFragment;

public interface AlertBottomSheetDialogFragmentSubcomponent extends dagger.android.AndroidInjector<AlertBottomSheetDialogFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<AlertBottomSheetDialogFragment> { }
}
