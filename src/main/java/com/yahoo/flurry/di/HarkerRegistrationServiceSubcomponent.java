package com.yahoo.flurry.di;

import com.yahoo.flurry.messaging.HarkerRegistrationService;

public interface HarkerRegistrationServiceSubcomponent extends com.yahoo.flurry.w3.b<HarkerRegistrationService> {

    interface Factory extends com.yahoo.flurry.w3.b.a<HarkerRegistrationService> { }
}
