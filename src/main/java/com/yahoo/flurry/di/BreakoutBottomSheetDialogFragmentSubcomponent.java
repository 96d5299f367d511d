/*
 * Dagger Android injector for BreakoutBottomSheetDialogFragment; its nested Factory creates the
 * injector that fills the injected members of that bottom sheet dialog fragment.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.BreakoutBottomSheetDialogFragment;

public interface BreakoutBottomSheetDialogFragmentSubcomponent extends dagger.android.AndroidInjector<BreakoutBottomSheetDialogFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<BreakoutBottomSheetDialogFragment> { }
}
