/*
 * Dagger Android injector for CreateAccountActivity; its nested Factory creates the injector that
 * fills that activity's injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.CreateAccountActivity;

public interface CreateAccountActivitySubcomponent extends dagger.android.AndroidInjector<CreateAccountActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<CreateAccountActivity> { }
}
