package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.EmailConfirmationActivity;

public interface EmailConfirmationActivitySubcomponent extends com.yahoo.flurry.w3.b<EmailConfirmationActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<EmailConfirmationActivity> { }
}
