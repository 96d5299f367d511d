package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AlertBottomSheetDialogFragment;

public interface AlertBottomSheetDialogFragmentSubcomponent extends com.yahoo.flurry.w3.b<AlertBottomSheetDialogFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<AlertBottomSheetDialogFragment> { }
}
