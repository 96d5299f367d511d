/*
 * Sends a changed UserPreference to the server through SessionRepository and, once the call
 * succeeds, copies it into the UserData held by the FilterStateManager. savePreference returns
 * nothing: the outcome, success with the preference or an error with the failure message, is
 * posted to a LiveData that callers observe through getUserPreferenceLiveData.
 */
package com.yahoo.flurry.config;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.yahoo.flurry.auth2.SessionRepository;
import com.yahoo.flurry.model.user.UserData;
import com.yahoo.flurry.model.user.UserPreference;
import com.yahoo.flurry.viewmodel.Resource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

/**
 * Saves the user's notification preferences on the server and keeps the session's copy in step.
 */
public final class SettingsStore {

    private final FilterStateManager userDataManager;

    private final SessionRepository userRepository;

    /**
     * Written only from the Rx callbacks below, which run on an io thread, so postValue is used
     * rather than setValue.
     */
    private final MutableLiveData<Resource<UserPreference>> userPreferenceLiveData = new MutableLiveData<>();

    public SettingsStore(FilterStateManager userDataManager, SessionRepository userRepository) {
        Intrinsics.checkNotNullParameter(userDataManager, "userDataManager");
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        this.userDataManager = userDataManager;
        this.userRepository = userRepository;
    }

    public final LiveData<Resource<UserPreference>> getUserPreferenceLiveData() {
        return this.userPreferenceLiveData;
    }

    public final void savePreference(final UserPreference userPreference) {
        Intrinsics.checkNotNullParameter(userPreference, "userPreference");
        // subscribeOn moves the request to the io scheduler, and with no observeOn both callbacks
        // stay on that thread.
        this.userRepository.updatePreferences(userPreference)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) {
                        // The server response is ignored and the local copy gets the same object
                        // that was sent; if no UserData is held, only the LiveData changes.
                        UserData userData = SettingsStore.this.userDataManager.getUserData();
                        if (userData != null) {
                            userData.setUserPreference(userPreference);
                        }
                        SettingsStore.this.userPreferenceLiveData.postValue(Resource.CREATOR.success(userPreference));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Timber.e(throwable, "Saving the user preferences failed");
                        // The error carries no data, only the throwable's message, which may be
                        // null.
                        SettingsStore.this.userPreferenceLiveData.postValue(Resource.CREATOR.<UserPreference>error(null, throwable.getMessage(), null));
                    }
                });
    }
}
