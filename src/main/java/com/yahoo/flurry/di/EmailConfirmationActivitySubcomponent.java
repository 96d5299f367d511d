/*
 * Dagger Android injector for EmailConfirmationActivity; its nested Factory creates the injector
 * that fills that activity's injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.EmailConfirmationActivity;

public interface EmailConfirmationActivitySubcomponent extends dagger.android.AndroidInjector<EmailConfirmationActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<EmailConfirmationActivity> { }
}
