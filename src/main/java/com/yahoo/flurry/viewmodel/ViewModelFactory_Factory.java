/*
 * Dagger factory that builds a ViewModelFactory from a provider of the class-to-provider map.
 * create wraps that provider and newInstance passes a map straight to the constructor.
 */
package com.yahoo.flurry.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Map;

public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

    /** Construct a new {@link ViewModelFactory_Factory}. */
    public ViewModelFactory_Factory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
        this.creatorsProvider = creatorsProvider;
    }

    /** Create a new instance of {@link ViewModelFactory_Factory}. */
    public static ViewModelFactory_Factory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
        return new ViewModelFactory_Factory(creatorsProvider);
    }

    /** Create a new instance of {@link ViewModelFactory}. */
    public static ViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        return new ViewModelFactory(creators);
    }

    @Override
    public ViewModelFactory get() {
        // The map is fetched from its provider on each call, so every get builds a new
        // ViewModelFactory over the map supplied at that moment.
        return newInstance(creatorsProvider.get());
    }
}
