package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.BreakoutBottomSheetDialogFragment;

public interface BreakoutBottomSheetDialogFragmentSubcomponent extends com.yahoo.flurry.w3.b<BreakoutBottomSheetDialogFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<BreakoutBottomSheetDialogFragment> { }
}
