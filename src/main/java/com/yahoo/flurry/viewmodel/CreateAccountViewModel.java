/*
 * Runs account registration for a screen and reports its progress through one LiveData.
 * createAccount posts a processing state, then sends the user, company name and recaptcha code
 * through the repository on an IO thread. Back on the main thread, it turns the outcome into
 * success or an error string resource. Screens observe getResult to follow each attempt.
 */
package com.yahoo.flurry.viewmodel;

import com.yahoo.flurry.R;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yahoo.flurry.auth2.UserCompanyCreator;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.FlurryEventLogger;
import io.reactivex.rxjava3.functions.Consumer;
import com.yahoo.flurry.model.user.User;
import timber.log.Timber;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import retrofit2.Response;

public final class CreateAccountViewModel extends ViewModel {
    private final UserCompanyCreator createAccountRepository;
    /**
     * Collects the subscription that createAccount starts, so this view model holds a reference to
     * each request.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the state of the most recent attempt: processing first, then either success carrying
     * the whole Retrofit response, or an error with a string resource id.
     */
    private final MutableLiveData<Resource<Object>> result = new MutableLiveData<>();

    /** Construct a new {@link CreateAccountViewModel}. */
    public CreateAccountViewModel(UserCompanyCreator createAccountRepository) {
        Intrinsics.checkNotNullParameter(createAccountRepository, "createAccountRepository");
        this.createAccountRepository = createAccountRepository;
    }

    public final MutableLiveData<Resource<Object>> getResult() {
        return result;
    }

    /** Create a new user account with the given data. */
    public final void createAccount(User user, String companyName, String recaptchaCode) {
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(companyName, "companyName");
        Intrinsics.checkNotNullParameter(recaptchaCode, "recaptchaCode");
        // Posted before subscribing so observers see the pending state at once; setValue requires
        // the caller to be on the main thread.
        result.setValue(Resource.CREATOR.processing());
        // The request runs on the IO scheduler and its callbacks are moved to the main thread,
        // which the setValue calls inside them need.
        Disposable disposable = createAccountRepository.registerCompany(user, companyName, recaptchaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<Object>>() {
                    @Override
                    public final void accept(Response<Object> response) {
                        Intrinsics.checkNotNullExpressionValue(response, "it");
                        // In Retrofit, isSuccessful is true for HTTP status codes 200 to 299, and
                        // only then is the registration event logged.
                        if (response.isSuccessful()) {
                            FlurryEventLogger.INSTANCE.logUserRegistered();
                            result.setValue(Resource.CREATOR.success(response));
                        } else {
                            // A server reply outside 2xx gets a generic failure message; the
                            // response code and body are not passed on.
                            result.setValue(Resource.CREATOR.error(R.string.create_account_failed, null, null));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable t) {
                        Timber.e(t, "Error in logging user. Throwable = " + t);
                        // Errors thrown by the call itself, such as a dropped connection, get a
                        // separate network error message.
                        result.setValue(Resource.CREATOR.error(R.string.create_account_network_error, null, null));
                    }
                });
        disposables.add(disposable);
    }
}
