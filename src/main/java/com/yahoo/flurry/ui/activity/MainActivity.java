/*
 * Hosts MainFragment and keeps the signed-in user's data current. Each onResume and each
 * DataRefreshEvent calls loadUserData, which fetches everything from RailSplitterService off the
 * main thread, refills the UserData, FavoritesManager and UserPreferencesManager singletons, and
 * posts the results on the default EventBus. The activity is an EventBus subscriber only between
 * onStart and onStop, so ViewVisibilityEvent and DataRefreshEvent reach onEvent only while it is
 * visible. Between onResume and onPause it also listens for account changes and opens
 * LoginActivity when the app's account is gone. onCreate must run first, because
 * setProgressVisible relies on the two animators it builds around progressBar.
 */
package com.yahoo.flurry.ui.activity;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.yahoo.flurry.R;
import com.yahoo.flurry.authentication.AccountAuthenticatorService;
import com.yahoo.flurry.events.BundleEvent;
import com.yahoo.flurry.events.DataRefreshEvent;
import com.yahoo.flurry.events.ListLoadedEvent;
import com.yahoo.flurry.events.ViewVisibilityEvent;
import com.yahoo.flurry.alerts.Alert;
import com.yahoo.flurry.alerts.HarkerNotification2;
import com.yahoo.flurry.alerts.HarkerNotificationCondition2;
import com.yahoo.flurry.alerts.NotificationsHolder;
import com.yahoo.flurry.projects.ProjectInfo;
import com.yahoo.flurry.util.AppIconResolver;
import com.yahoo.flurry.util.ErrorMessages;
import com.yahoo.flurry.util.LogTags;
import de.greenrobot.event.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.yahoo.flurry.gcm.RegistrationIntentService;
import com.yahoo.flurry.rest.data.user.FavoritesManager;
import com.yahoo.flurry.rest.data.user.UserCompany;
import com.yahoo.flurry.rest.data.user.UserData;
import com.yahoo.flurry.rest.data.user.UserMembership;
import com.yahoo.flurry.rest.data.user.UserPreferencesManager;
import com.yahoo.flurry.rest.model.railsplitter.Attributes;
import com.yahoo.flurry.rest.model.railsplitter.Attributes_;
import com.yahoo.flurry.rest.model.railsplitter.Datum;
import com.yahoo.flurry.rest.model.railsplitter.Included;
import com.yahoo.flurry.rest.model.railsplitter.favorites.FavoriteInfo;
import com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall.FlurryAppInstall;
import com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall.FlurryAppInstallAttributes;
import com.yahoo.flurry.rest.model.railsplitter.request.flurryappinstall.FlurryAppInstallData;
import com.yahoo.flurry.rest.service.RailSplitterService;
import com.yahoo.flurry.ui.fragment.MainFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnAccountsUpdateListener {

    private static final String TAG = LogTags.forClass(MainActivity.class);

    /**
     * Bound by MainActivity$$ViewBinder and set to null by its unbind; the animators capture this
     * reference when onCreate builds them, so it has to be bound by then.
     */
    @Bind(R.id.progressBarLinearLayout)
    ViewGroup progressBar;

    /**
     * Name and email labels from the navigation header; they stay null when navigationView is
     * null, which is why loadUserData checks both before writing.
     */
    private AppCompatTextView userNameView;
    private AppCompatTextView userEmailView;
    /**
     * Built once in onCreate; each animates alpha from its current value to 1 for show or 0 for
     * hide.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Newest Android install found in the current response; reset to null on every non-empty load
     * and read afterwards to seed the GCM registration extras.
     */
    private FlurryAppInstall appInstall;

    private final List<Integer> integerList = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Timed event, ended once the user data has finished loading
        FlurryAgent.logEvent("ColdStart.LoggedIn", true);

        // Inherited field; onResume and onPause use it to add and remove the accounts listener, so
        // it is set here before either runs.
        accountManager = AccountAuthenticatorService.getAccountManager();

        // Without a navigation view the header labels stay null and the user's name and email are
        // not shown.
        if (navigationView != null) {
            final View menuHeader = navigationView.getHeaderView$7529eef0();
            userNameView = (AppCompatTextView) ButterKnife.findById(menuHeader, R.id.user_name);
            userEmailView = (AppCompatTextView) ButterKnife.findById(menuHeader, R.id.user_email);
        }

        // A fresh fragment is created on every onCreate but only added when there is no saved
        // state; after recreation the FragmentManager restores the earlier fragment and this
        // instance, with its arguments, is discarded.
        final MainFragment mainFragment = new MainFragment();
        Bundle bundle = getIntent().getExtras();

        // All launch extras become the fragment's arguments; a "deeplink" extra marks the
        // analytics session as deep-link launched with that link as origin, and any other extras
        // reset the session origin to null.
        if(bundle != null) {
            if (bundle.containsKey("deeplink")) {
                FlurryAgent.addSessionProperty("FlurryOriginLaunchPropertySource", "FlurryLaunchMethodDeepLink");
                FlurryAgent.setSessionOrigin("FlurryLaunchMethodDeepLink", bundle.getString("deeplink"));
            } else {
                FlurryAgent.addSessionProperty("FlurryOriginLaunchPropertySource", null);
                FlurryAgent.setSessionOrigin(null, null);
            }
            mainFragment.setArguments(bundle);
        }

        if (savedInstanceState == null) {
            // Added by tag only, with no container id, so this transaction places the fragment
            // into no layout container.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(mainFragment,
                            MainFragment.class.getName())
                    .commit();
        }

        // Initialize animation for progress bar
        int shortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Both animators run for the platform short animation time with a deceleration factor of
        // 2, starting from whatever alpha the view has at that moment.
        showAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1f).setDuration(shortAnimationDuration);
        showAnimator.setInterpolator(new DecelerateInterpolator(2.f));

        hideAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 0f).setDuration(shortAnimationDuration);
        hideAnimator.setInterpolator(new DecelerateInterpolator(2.f));
    }

    @Override
    protected void onNewIntent(Intent from) {

        // Android calls this instead of onCreate when an intent reaches the existing activity; the
        // new extras are posted as a BundleEvent with "showSnackbar" forced to false rather than
        // set as fragment arguments, and an intent without extras is ignored.
        if (from.getExtras() != null) {
            Bundle bundle = from.getExtras();
            bundle.putBoolean("showSnackbar", false);
            final EventBus eventBus = EventBus.getDefault();
            eventBus.post(new BundleEvent<>(bundle));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Paired with onStart: while stopped, events posted by other components are not delivered
        // here, so progress and refresh requests are dropped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null handler delivers callbacks on the main thread, and updateImmediately true makes
        // onAccountsUpdated run with the current accounts, so a missing account is noticed on
        // every resume.
        accountManager.addOnAccountsUpdatedListener(this, null, true);
        // Every resume reloads all user data with the progress bar shown.
        loadUserData(true);
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        // One account of the app's type is enough to stay; an empty array, or one holding only
        // other types, falls through to the login screen.
        for (final Account account : accounts) {
            if ("com.yahoo.flurry".equals(account.type)) {
                // Flurry account still exists, no need to logout
                return;
            }
        }

        // Account no longer exists, logout
        final Intent startLogin = new Intent(this, LoginActivity.class);
        // Request code 7000 is what onActivityResult matches before deciding on onboarding.
        startActivityForResult(startLogin, 7000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Onboarding starts only for this request code with result code 123; any other login
        // result returns here without it.
        if (requestCode == 7000 && resultCode == 123) {
            final Intent startOnboarding = new Intent(this, OnboardingActivity.class);
            startActivity(startOnboarding);
        }
    }

    @Override
    protected void onPause() {
        // Any exception from removing the listener is swallowed so super.onPause always runs.
        try {
            accountManager.removeOnAccountsUpdatedListener(this);
        } catch (final Exception ignore) {
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then pops one fragment, and only with an empty back stack
        // moves the task to the background instead of finishing, so MainActivity stays alive.
        if (isDrawerOpen()) {
            closeDrawer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            // Home pops the back stack like back does; with nothing to pop it calls
            // drawerLayout.a() when a drawer layout exists, and it reports the item as handled in
            // every case.
            case android.R.id.home:
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else if (drawerLayout != null) {
                    drawerLayout.a();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Fetches all user data with the access token from AccountAuthenticatorService and rebuilds
     * local state from it. force only decides whether the progress bar is shown first; the request
     * is made either way. The call runs on the io scheduler, every callback runs on the main
     * thread, and the subscription joins the inherited subscriptions. onNext parses the response;
     * onError hides progress, shows the error and still asks for a refresh; onCompleted, which
     * does not follow an error, ends the cold-start timed event.
     */
    private void loadUserData(boolean force) {
        if (force) {
            setProgressVisible(true);
        }

        final MainActivity ourActivity = this;
        final String accessToken = AccountAuthenticatorService.getAccessToken();
        final RailSplitterService railSplitterService = new RailSplitterService();

        subscriptions.add(railSplitterService.getAllData(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(railSplitterResponse -> {
                    // Progress is hidden before any parsing, so it also disappears for a null or
                    // empty response.
                    setProgressVisible(false);
                    if(railSplitterResponse != null) {

                        final List<Datum> dataArray = railSplitterResponse.getData();
                        // Local stores are wiped only when the response holds data; for a null
                        // response or an empty data list the previous state is kept and no
                        // ListLoadedEvent or refresh events are posted.
                        if (dataArray != null && dataArray.size() > 0) {
                            FavoritesManager.getInstance().clearData();
                            UserData.getInstance().clearData();
                            UserPreferencesManager.getInstance().clearData();
                            // Reset so the newest-install comparison below starts from nothing on
                            // each load.
                            appInstall = null;

                            // Only the first datum is read, and only when its type is "user" does
                            // it fill the header labels.
                            Datum userData = dataArray.get(0);

                            if (userData != null && userData.getType().equals("user")) {

                                final Attributes attributes = userData.getAttributes();
                                if (attributes != null) {
                                    final String userName = attributes.getFirstName() + " " + attributes.getLastName();

                                    if (userNameView != null && userEmailView != null) {
                                        userNameView.setText(userName);
                                        userEmailView.setText(attributes.getEmail());
                                        attributes.getEmail();
                                    }
                                }
                            }

                            // Each included resource is dispatched on its type string and types
                            // with no case are skipped; a null included list leaves the stores
                            // empty after the clears above and posts nothing.
                            final List<Included> includedArray = railSplitterResponse.getIncluded();
                            if (includedArray != null) {

                                // Collects notifications in a list and conditions in a map keyed
                                // by id during the loop, so both are complete before getAlerts
                                // runs.
                                NotificationsHolder notificationsHolder = new NotificationsHolder();
                                for (int i = 0; i < includedArray.size(); i++) {
                                    final Included included = includedArray.get(i);
                                    String id = included.getId();
                                    switch (included.getType()) {
                                        case "membership":
                                            // A membership is kept only when its company
                                            // relationship carries data, and the company is
                                            // identified by that data's id.
                                            if (included.getRelationships() != null && included.getRelationships().getCompany() != null && included.getRelationships().getCompany().getData() != null) {
                                                UserCompany userCompany = new UserCompany(included.getRelationships().getCompany().getData().getId());
                                                UserMembership userMembership = new UserMembership(id, userCompany);
                                                UserData.getInstance().addMembership(userMembership);
                                            }
                                            break;
                                        case "project":
                                            // Projects flagged deleted are left out of UserData.
                                            if (included.getAttributes() != null && !included.getAttributes().getDeleted()) {

                                                final ProjectInfo info = new ProjectInfo();
                                                info.name = included.getAttributes().getName();
                                                info.id = id;
                                                info.platform = included.getAttributes().getPlatform();
                                                UserData.getInstance().addProject(info);
                                            }
                                            break;
                                        case "userPreferences":
                                            // The stored id is checked after the loop to decide
                                            // whether user preferences must be created.
                                            AccountAuthenticatorService.setUserPreferencesId(id);
                                            break;
                                        case "favoriteQuery":
                                            if (included.getAttributes() != null) {
                                                // The favorite is rebuilt from its templated query
                                                // text, then given the item's id and template
                                                // version before FavoritesManager records it as
                                                // existing.
                                                final Long templateVersion = included.getAttributes().getTemplateVersion();

                                                FavoriteInfo favoriteInfo = FavoriteInfo.deserialize(included.getAttributes().getTemplatedQuery());

                                                favoriteInfo.setId(id);
                                                favoriteInfo.setTemplateVersion(templateVersion);

                                                FavoritesManager.getInstance().addExistingFavorite(favoriteInfo);
                                            }
                                            break;
                                        case "flurryAppInstall":
                                            if (included.getAttributes() != null) {
                                                final Attributes_ attributes_ = included.getAttributes();
                                                final Long modifiedDate = attributes_.getModifiedDate();

                                                // Keep only the most recently modified install
                                                if (appInstall == null || appInstall.getData().getAttributes().getModifiedDate() <= modifiedDate) {

                                                    // Because the test uses <=, an install with the same
                                                    // modified date as the kept one replaces it: dates
                                                    // 100 then 100 keep the second, 200 then 150 keep
                                                    // the first. A non-Android install never replaces
                                                    // the kept one, even when newer.
                                                    String operatingSystem = attributes_.getOperatingSystem();
                                                    if (operatingSystem.equals("Android")) {

                                                        String token = attributes_.getPushToken();
                                                        String version = attributes_.getVersion();
                                                        String releaseChannel = attributes_.getReleaseChannel();

                                                        FlurryAppInstallAttributes attribs = new FlurryAppInstallAttributes("",
                                                                operatingSystem,
                                                                token, version, releaseChannel);

                                                        // The modified date is copied onto the new
                                                        // attributes so later items compare against it.
                                                        attribs.setModifiedDate(modifiedDate);

                                                        FlurryAppInstallData data = new FlurryAppInstallData();
                                                        data.setAttributes(attribs);
                                                        data.setId(id);

                                                        appInstall = new FlurryAppInstall(data);
                                                    }
                                                }
                                            }
                                            break;
                                        case "harkerNotification":
                                            if (included.getAttributes() != null) {
                                                // The notification records its project and condition
                                                // by the ids in its relationships; the condition
                                                // itself arrives as a separate included item.
                                                HarkerNotification2 harkerNotification = new HarkerNotification2(
                                                        included.getId(),
                                                        included.getAttributes().getCreationDate(),
                                                        included.getAttributes().isEnabled(),
                                                        included.getAttributes().isHidden(),
                                                        included.getRelationships().getProject().getData().getId(),
                                                        included.getRelationships().getHarkerNotificationCondition()
                                                                .getData()
                                                                .getId()
                                                );
                                                notificationsHolder.notifications.add(harkerNotification);
                                            }
                                            break;
                                        case "harkerNotificationCondition":
                                            if (included.getAttributes() != null) {
                                                HarkerNotificationCondition2 conditionalAlerts = new HarkerNotificationCondition2(
                                                        included.getId(),
                                                        included.getAttributes().getComparisonThreshold(),
                                                        included.getAttributes().getComparisonType(),
                                                        included.getAttributes().getEvaluationType(),
                                                        included.getAttributes().getIntervalRange(),
                                                        included.getAttributes().getIntervalType(),
                                                        included.getAttributes().getMetricType()
                                                );
                                                // Conditions are keyed by their id, the same id a
                                                // notification takes from its condition
                                                // relationship.
                                                notificationsHolder.conditions.put(conditionalAlerts.id, conditionalAlerts);
                                            }
                                            break;
                                    }
                                }

                                // Alerts from this load are posted as one ListLoadedEvent.
                                final List<Alert> alerts = notificationsHolder.getAlerts();
                                final EventBus eventBus = EventBus.getDefault();
                                eventBus.post(new ListLoadedEvent(alerts));

                                // Creation is requested whenever the stored preferences id is null
                                // or empty after the loop.
                                if (TextUtils.isEmpty(AccountAuthenticatorService.getUserPreferencesId())) {
                                    // No user preferences id yet, so create the user preferences
                                    UserPreferencesManager.getInstance().createUserPreferences();
                                }

                                // Google Play Services
                                final com.google.android.gms.common.GoogleApiAvailability googleApi = com.google.android.gms.common.GoogleApiAvailability.getInstance();
                                try {
                                    // Registration with GCM starts only when AppIconResolver
                                    // reports Play Services as available.
                                    if (AppIconResolver.isPlayServicesAvailable(ourActivity, googleApi)) {
                                        // Start IntentService to register this application with GCM.
                                        final Intent intent = new Intent(ourActivity, RegistrationIntentService.class);
                                        final Bundle bundle = new Bundle();

                                        // Pass the existing app install's values along to the registration service
                                        if (appInstall != null) {
                                            // With a prior Android install, its id becomes the app
                                            // install id and its version, push token and release
                                            // channel go to RegistrationIntentService with
                                            // noPriorToken false; without one only noPriorToken
                                            // true is sent.
                                            AccountAuthenticatorService.setAppInstallId(appInstall.getData().getId());

                                            bundle.putBoolean("noPriorToken", false);
                                            bundle.putString("version", appInstall.getData().getAttributes().getVersion());
                                            bundle.putString("token", appInstall.getData().getAttributes().getPushToken());
                                            bundle.putString("releaseChannel", appInstall.getData().getAttributes().getReleaseChannel());
                                        } else {
                                            bundle.putBoolean("noPriorToken", true);
                                        }
                                        intent.putExtras(bundle);
                                        startService(intent);
                                    }
                                } catch (final NullPointerException e) {
                                    // ignored
                                }

                                // Favorites and projects listeners are told to refresh only after
                                // the stores are refilled.
                                refreshFavoritesAndProjects();
                            }
                        }

                    }
                }, throwable -> {
                    // On failure the progress bar is hidden, the ErrorMessages text shows in a
                    // long snackbar, and listeners are still asked to refresh with whatever the
                    // stores hold.
                    setProgressVisible(false);
                    Snackbar.make(findViewById(android.R.id.content), ErrorMessages.getMessage(throwable), Snackbar.LENGTH_LONG).show();
                    refreshFavoritesAndProjects();
                }, () -> FlurryAgent.endTimedEvent("ColdStart.LoggedIn")));
    }

    /**
     * Starts the show or hide fade; only alpha changes, so the view keeps its space in the layout.
     */
    private void setProgressVisible(boolean visible) {
        progressBar.clearAnimation();
        if (visible) {
            showAnimator.start();
        } else {
            hideAnimator.start();
        }
    }

    /**
     * Posts two BundleEvents whose payloads are the strings "updateFavorites" and
     * "updateProjects"; it can be static because it uses only the default EventBus.
     */
    private static void refreshFavoritesAndProjects() {
        final EventBus eventBus = EventBus.getDefault();
        eventBus.post(new BundleEvent<>("updateFavorites"));
        eventBus.post(new BundleEvent<>("updateProjects"));
    }

    /**
     * Other components drive the shared progress bar through this event while the activity is
     * registered.
     */
    public void onEvent(ViewVisibilityEvent event) {
        switch (event.state) {
            case SHOW: setProgressVisible(true); break;
            case HIDE: setProgressVisible(false);  break;
        }
    }

    /**
     * A refresh with forceRefresh false still reloads everything, only without showing the
     * progress bar.
     */
    public void onEvent(DataRefreshEvent event) {
        loadUserData(event.forceRefresh);
    }
}
