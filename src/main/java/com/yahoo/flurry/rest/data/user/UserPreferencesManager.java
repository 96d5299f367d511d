package com.yahoo.flurry.rest.data.user;

import com.yahoo.flurry.authentication.AccountAuthenticatorService;
import com.yahoo.flurry.bh.a;
import com.yahoo.flurry.bt.h;
import com.yahoo.flurry.bu.b;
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

    private b subscription = new b();
    private static volatile UserPreferencesManager instance;

    /**
     * Constructor
     */
    private UserPreferencesManager() {
    }

    public void clearData() {
        subscription.a();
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
        UserPreferencesUserData userPrefs = new UserPreferencesUserData("user", AccountAuthenticatorService.getUser());
        UserPreferencesUser user = new UserPreferencesUser(userPrefs);
        UserPreferencesRelationships relationships = new UserPreferencesRelationships(user);
        UserPreferencesAttributes attributes = new UserPreferencesAttributes("");
        UserPreferencesData data = new UserPreferencesData("userPreferences", attributes, relationships);
        CreateUserPreferenceRequest request = new CreateUserPreferenceRequest(data);

        subscription.a(new RailSplitterService().createUserPreferences(AccountAuthenticatorService.getUser(),
                AccountAuthenticatorService.getAccessToken(), request)
            .b(h.b())
            .a(a.a())
            .a(userPreferences -> {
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
