/*
 * Creates view models for ViewModelProvider from a map of view model classes to Dagger providers,
 * looking up the requested class and asking its provider for an instance.
 */
package com.yahoo.flurry.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

import java.util.Map;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

    /** Construct a new {@link ViewModelFactory}. */
    public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        Intrinsics.checkNotNullParameter(creators, "creators");
        this.creators = creators;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // An exact class match is tried first.
        Provider<ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> entry : creators.entrySet()) {
                Class<?> key = entry.getKey();
                Provider<ViewModel> value = entry.getValue();
                // Otherwise the first entry whose key is the requested class or a subclass of it
                // is used; with several matches, the map's iteration order decides.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value;
                    break;
                }
            }
        }

        if (creator == null) {
            // Reached when no key equals the requested class or extends it.
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }

        try {
            @SuppressWarnings("unchecked")
            T casted = (T) creator.get();
            return casted;
        } catch (Exception e) {
            // Any exception from the provider is rethrown, wrapped in an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
