/*
 * Drives the sign-in screen: it picks a sign-in route from an email domain, runs password or
 * authorization-code logins, fetches user data and logs out, and publishes each result through
 * LiveData that the UI observes. Every repository call runs on the io scheduler and is observed on
 * the main thread, so setValue is legal in the callbacks. Each call's Disposable goes into one
 * CompositeDisposable that onCleared disposes. loginWithOkta depends on an earlier successful
 * loadAuthUrl, because that call stores the verifier and state pair it checks. Both login routes
 * share their success and failure side effects through reportLoginSuccess and reportLoginError.
 */
package com.yahoo.flurry.viewmodel;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yahoo.flurry.R;
import com.yahoo.flurry.account.AccountManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.yahoo.flurry.auth.AuthToken;
import com.yahoo.flurry.auth2.SessionRepository;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.FlurryEventLogger;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import timber.log.Timber;
import com.yahoo.flurry.messaging.FlurryMarketingManager;
import com.yahoo.flurry.messaging.HarkerNotifier;
import com.yahoo.flurry.model.user.NoAppException;
import com.yahoo.flurry.model.user.NoCompanyAssignedException;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.model.user.UserData;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.net.UnknownHostException;
import java.util.List;

public final class LoginViewModel extends ViewModel {
    /**
     * Collects every subscription so onCleared can cancel in-flight work in one step.
     */
    private final CompositeDisposable disposables;
    private final SessionRepository userRepository;
    private final HarkerNotifier harkerPushManager;
    private final FlurryMarketingManager flurryPushManager;
    private final FilterStateManager userDataManager;
    /**
     * Holds the verifier (first) and the state (second) from the last loadAuthUrl result. It stays
     * null until that call succeeds, and loginWithOkta refuses to continue without it.
     */
    private Pair<String, String> oktaVerifierState;

    /**
     * Login and logout outcomes: processing first, then success or an error carrying a string
     * resource id.
     */
    private final MutableLiveData<Resource<User>> userLiveData;
    private final MutableLiveData<String> authProvider;
    private final MutableLiveData<Uri> redirectUri;
    private final MutableLiveData<Resource<UserData>> userDataLiveData;

    public LoginViewModel(SessionRepository userRepository,
                          HarkerNotifier harkerPushManager,
                          FlurryMarketingManager flurryPushManager,
                          FilterStateManager userDataManager) {
        this.disposables = new CompositeDisposable();
        this.userLiveData = new MutableLiveData<Resource<User>>();
        this.userDataLiveData = new MutableLiveData<Resource<UserData>>();
        this.authProvider = new MutableLiveData<String>();
        this.redirectUri = new MutableLiveData<Uri>();

        this.userRepository = userRepository;
        this.harkerPushManager = harkerPushManager;
        this.flurryPushManager = flurryPushManager;
        this.userDataManager = userDataManager;
    }

    /**
     * Cancels pending repository calls so no callback writes LiveData after the model is cleared.
     */
    @Override protected void onCleared() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public void loadAuthUrl() {
        Disposable disposable = userRepository.getOktaAuthorizeUri()
                                              .subscribeOn(Schedulers.io())
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(triple -> {
                                                  // The triple's first item is the URI to open. The
                                                  // second and third are kept as the verifier and
                                                  // state that loginWithOkta checks.
                                                  redirectUri.setValue(triple.getFirst());
                                                  oktaVerifierState = new Pair<>(triple.getSecond(), triple.getThird());
                                              }, error -> {
                                                  Timber.e(error, "Error in logging user. Throwable = " + error);
                                                  // Failure is reported on userLiveData, not
                                                  // redirectUri, so the screen shows it as a login
                                                  // error.
                                                  userLiveData.setValue(Resource.CREATOR.error(R.string.okta_logging_failed, null, null));
                                              });
        disposables.add(disposable);
    }

    public void determineAuthProvider(String email) {
        // Emails in these domains sign in with Okta
        String domain = email.substring(email.indexOf("@") + 1);
        List<String> oathDomains = CollectionsKt.listOf("staff-one.example", "staff-two.example");
        // Example: for "a@staff-one.example", indexOf finds the @ and substring yields
        // "staff-one.example", a listed domain, so the provider is "Okta". With no @, indexOf
        // returns -1 and the whole string is compared. Matching is exact and case-sensitive, so
        // subdomains or capitals fall to "Zuul".
        boolean isOktaAuth = oathDomains.contains(domain);
        authProvider.setValue(isOktaAuth ? "Okta": "Zuul");
    }

    public MutableLiveData<String> getAuthProvider() {
        return authProvider;
    }

    public MutableLiveData<Uri> getRedirectUri() {
        return redirectUri;
    }

    public MutableLiveData<Resource<User>> getUserLiveData() {
        return userLiveData;
    }

    public MutableLiveData<Resource<UserData>> getUserDataLiveData() {
        return userDataLiveData;
    }

    @SuppressLint("TimberExceptionLogging")
    public void fetchUserData() {
        // Fetch user data only if a fetch is not already processing
        if (userDataLiveData.getValue() != null && userDataLiveData.getValue().getStatus() == Resource.Status.PROCESSING)
            return;

        // Marking processing before subscribing makes the guard above reject repeat calls until
        // this fetch reports success or error.
        userDataLiveData.setValue(Resource.CREATOR.processing());
        Disposable disposable = userRepository.syncUserData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    userDataLiveData.setValue(Resource.CREATOR.success(null));
                    // Device registration runs only after the user data sync succeeds.
                    harkerPushManager.registerDevice();
                }, error -> {
                    Timber.e(error, "Error in fetching user data. Throwable = " + error);
                    // Stays null for errors not matched below, so the error Resource then carries
                    // no message id. An UnknownHostException counts only when it is the cause of a
                    // RuntimeException.
                    Integer errorMessageId = null;
                    if (error instanceof NoCompanyAssignedException) {
                        errorMessageId = R.string.no_company_assigned;
                    } else if (error instanceof NoAppException) {
                        errorMessageId = R.string.no_app_found;
                    } else if (error instanceof RuntimeException && error.getCause() instanceof UnknownHostException) {
                        errorMessageId = R.string.unable_to_download_data;
                    }
                    userDataLiveData.setValue(Resource.CREATOR.error(errorMessageId, null, null));
                });
        disposables.add(disposable);
    }

    public void loginWithPassword(User user) {
        userLiveData.setValue(Resource.CREATOR.processing());
        // A null password is sent as an empty string, and the third argument is always null here.
        Disposable disposable = userRepository.createZuulSession(user.getEmail(), user.getPassword() == null ? "" : user.getPassword(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authToken -> reportLoginSuccess(user, authToken),
                        error -> reportLoginError(error, R.string.login_failed));
        disposables.add(disposable);
    }

    public void loginWithOkta(String email, String oktaCode, String state) {
        userLiveData.setValue(Resource.CREATOR.processing());
        // Both checks set the error and return before any network call. A missing loadAuthUrl
        // result or a state mismatch never reaches the repository.
        if (oktaVerifierState == null || oktaVerifierState.getFirst() == null) {
            Timber.e("The okta code verifier is not available, can't continue authentication without it");
            userLiveData.setValue(Resource.CREATOR.error(R.string.okta_logging_failed, null, null));
            return;
        }
        // areEqual is null-safe, so a null incoming state passes only if the stored state is also
        // null.
        if (!Intrinsics.areEqual(oktaVerifierState.getSecond(), state)) {
            Timber.e("The okta state code doesn't match with app state code, can't continue");
            userLiveData.setValue(Resource.CREATOR.error(R.string.okta_logging_failed, null, null));
            return;
        }
        String verifier = oktaVerifierState.getFirst();
        Disposable disposable = userRepository.loginWithOkta(email, oktaCode, verifier)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authToken -> {
                    // The User is rebuilt from the email alone, while the password path reports
                    // the caller's own User object.
                    User user = new User(email);
                    reportLoginSuccess(user, authToken);
                }, error -> reportLoginError(error, R.string.okta_logging_failed));
        disposables.add(disposable);
    }

    public void logout() {
        userLiveData.setValue(Resource.CREATOR.processing());
        // The logout event is logged synchronously before clearing starts, so it is recorded
        // whether or not clearAllData later fails.
        FlurryEventLogger.INSTANCE.logLogout(userDataManager);
        Disposable disposable = userRepository.clearAllData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    Timber.i("User logged out");
                    userLiveData.setValue(Resource.CREATOR.success(null));
                }, error -> {
                    Timber.e(error, "Error in user logout. Throwable = " + error);
                    // Unlike the login errors, no message id is given, so the UI gets no specific
                    // text.
                    userLiveData.setValue(Resource.CREATOR.error(null, null, null));
                });
        disposables.add(disposable);
    }

    private void reportLoginSuccess(User user, AuthToken authToken) {
        Timber.i("User logged in. expires_in: " + authToken.getExpiresIn());
        // setValue notifies observers at once, so the UI sees success before AccountManager stores
        // the session and the push token is requested.
        userLiveData.setValue(Resource.CREATOR.success(user));
        AccountManager.INSTANCE.login(user, authToken);
        flurryPushManager.requestPushToken();
    }

    /**
     * Shared by both login routes: messageId selects the route's failure text, and a login-failed
     * event is logged on every failure.
     */
    private void reportLoginError(Throwable error, int messageId) {
        Timber.e(error, "Error in logging user. Throwable = " + error);
        FlurryEventLogger.INSTANCE.logLoginFailed();
        userLiveData.setValue(Resource.CREATOR.error(messageId, null, null));
    }
}
