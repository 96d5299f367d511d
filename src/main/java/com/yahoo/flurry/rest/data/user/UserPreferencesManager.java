/*
 * Asks the RailSplitter service to create a user preferences record for the signed-in user. When
 * the call succeeds, it stores the returned id through AccountAuthenticatorService.
 * FavoritesManager reads that id when it saves or deletes favorites. The request runs on the io
 * scheduler and its result is handled on the Android main thread. clearData cancels a pending
 * request, and the id is not set in that case.
 */
package com.yahoo.flurry.rest.data.user;

import com.yahoo.flurry.authentication.AccountAuthenticatorService;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import com.yahoo.flurry.rest.model.railsplitter.request.userpreferences.CreateUserPreferenceRequest;
import com.yahoo.flurry.rest.model.railsplitter.request.userpreferences.UserPreferencesAttributes;
import com.yahoo.flurry.rest.model.railsplitter.request.userpreferences.UserPreferencesData;
import com.yahoo.flurry.rest.model.railsplitter.request.userpreferences.UserPreferencesRelationships;
import com.yahoo.flurry.rest.model.railsplitter.request.userpreferences.UserPreferencesUser;
import com.yahoo.flurry.rest.model.railsplitter.request.userpreferences.UserPreferencesUserData;
import com.yahoo.flurry.rest.service.RailSplitterService;
import com.yahoo.flurry.util.LogTags;

public class UserPreferencesManager {
    private static final String TAG = LogTags.tagFor(UserPreferencesManager.class);

    /**
     * Holds the pending create request so clearData can unsubscribe it.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * volatile is required for the double-checked locking in getInstance.
     */
    private static volatile UserPreferencesManager instance;

    /**
     * Constructor
     */
    private UserPreferencesManager() {
    }

    /**
     * After this call, a request still in flight no longer sets the user preferences id.
     */
    public void clearData() {
        subscription.clear();
    }

    public static UserPreferencesManager getInstance() {

        if (instance == null) {
            synchronized (UserPreferencesManager.class) {
                if (instance == null) {
                    instance = new UserPreferencesManager();
                }
            }
        }

        return instance;
    }

    /**
     * Creates a userPreferences object for the current user via the RailSplitter API
     */
    public void createUserPreferences() {
        // The new record is tied through its relationships to the user returned by
        // AccountAuthenticatorService.getUser.
        UserPreferencesUserData userPrefs = new UserPreferencesUserData("user", AccountAuthenticatorService.getUser());
        UserPreferencesUser user = new UserPreferencesUser(userPrefs);
        UserPreferencesRelationships relationships = new UserPreferencesRelationships(user);
        // The record is created with an empty attribute string.
        UserPreferencesAttributes attributes = new UserPreferencesAttributes("");
        UserPreferencesData data = new UserPreferencesData("userPreferences", attributes, relationships);
        CreateUserPreferenceRequest request = new CreateUserPreferenceRequest(data);

        // On error or completion nothing happens, so the stored user preferences id keeps its
        // previous value.
        subscription.add(new RailSplitterService().createUserPreferences(AccountAuthenticatorService.getUser(),
                AccountAuthenticatorService.getAccessToken(), request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(userPreferences -> {
                    new StringBuilder("Created User Preferences response: ").append(userPreferences);
                    // Save the user preferences id for later use in setting and getting favorites
                    AccountAuthenticatorService.setUserPreferencesId(userPreferences.getData().getId());
                },
                error -> {
                },
                () -> {
                }));
    }
}
