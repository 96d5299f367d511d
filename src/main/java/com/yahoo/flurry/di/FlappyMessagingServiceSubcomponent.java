package com.yahoo.flurry.di;

import com.yahoo.flurry.messaging.FlappyMessagingService;

public interface FlappyMessagingServiceSubcomponent extends com.yahoo.flurry.w3.b<FlappyMessagingService> {

    interface Factory extends com.yahoo.flurry.w3.b.a<FlappyMessagingService> { }
}
