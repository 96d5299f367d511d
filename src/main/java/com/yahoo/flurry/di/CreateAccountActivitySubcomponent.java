package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.CreateAccountActivity;

public interface CreateAccountActivitySubcomponent extends com.yahoo.flurry.w3.b<CreateAccountActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<CreateAccountActivity> { }
}
