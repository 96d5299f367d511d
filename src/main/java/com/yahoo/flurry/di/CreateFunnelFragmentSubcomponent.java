package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.CreateFunnelFragment;

public interface CreateFunnelFragmentSubcomponent extends com.yahoo.flurry.w3.b<CreateFunnelFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<CreateFunnelFragment> { }
}
