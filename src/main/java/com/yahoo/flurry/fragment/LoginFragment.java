/*
 * Runs a two-step sign-in form driven by LoginViewModel LiveData. On the email step, submitLogin
 * validates the address and asks the view model for the account's provider. The provider observer
 * then either reveals the password field for password login or calls loadAuthUrl, and the
 * redirect-URI observer opens whatever URI comes back in a Custom Tab. handleOktaRedirect reads
 * the tokens from the VIEW intent that carries the response. Progress, form enabling and
 * navigation to LauncherActivity all follow the Resource status of the user LiveData. A
 * ConnectivityViewModel observer keeps mConnected current for validation and error messages, and
 * the password field's visibility marks the step: GONE means the email step.
 */
package com.yahoo.flurry.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yahoo.flurry.FlappyApplication;
import com.yahoo.flurry.R;
import com.yahoo.flurry.activity.BaseActivity;
import com.yahoo.flurry.activity.CreateAccountActivity;
import com.yahoo.flurry.activity.LauncherActivity;
import com.yahoo.flurry.auth.OktaHelper;
import androidx.browser.customtabs.CustomTabsIntent;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import com.yahoo.flurry.model.user.User;
import com.yahoo.flurry.util.AppUtils;
import com.yahoo.flurry.util.ExtensionsKt;
import com.yahoo.flurry.viewmodel.ConnectivityViewModel;
import com.yahoo.flurry.viewmodel.LoginViewModel;
import com.yahoo.flurry.viewmodel.Resource;

import java.util.HashMap;

/**
 * Login screen: asks for the email address, looks up the account's authentication method,
 * then signs in either with a password or through an Okta browser flow.
 */
public final class LoginFragment extends BaseFragment {

    /**
     * LoginFragment_ViewBinding assigns these fields and its unbind sets them to null, so they
     * must stay non-private and are usable only between onCreateView and unbind.
     */
    @BindView(R.id.progress)
    public ProgressBar mProgress;
    @BindView(R.id.email_edit_text)
    public AppCompatEditText mEmailEdit;
    @BindView(R.id.password_edit_text)
    public AppCompatEditText mPasswordEdit;
    @BindView(R.id.next_login_button)
    public TextView mNextLoginButton;
    @BindView(R.id.forgot_password_text)
    public TextView mForgotPasswordText;
    @BindView(R.id.learn_more_text)
    public TextView mLearnMoreText;
    @BindView(R.id.sign_up_here)
    public TextView mSignUpHere;

    /**
     * Created in onActivityCreated. Only its network-state LiveData is used, and only to update
     * mConnected.
     */
    private ConnectivityViewModel mConnectivityViewModel;
    /**
     * Assigned once in onActivityCreated, and every click handler and observer calls it, so none
     * of them may run before that method.
     */
    private LoginViewModel mUserViewModel;
    /**
     * Starts false and is changed only by the network-state observer, so until a first value
     * arrives validateEmail rejects every email with the no-connectivity toast.
     */
    private boolean mConnected;
    private HashMap viewCache;
    public static final Companion Companion = new Companion(null);

    /**
     * Handles the browser-based provider. It asks the view model to load the sign-in URL, and the
     * redirect-URI observer opens what it publishes. It also re-enables the email field that
     * submitLogin disabled for the provider lookup.
     */
    private void resetLoginState() {
        mUserViewModel.loadAuthUrl();
        mEmailEdit.setEnabled(true);
    }

    /**
     * Passes the hosting activity's own intent to createIntent when an activity exists, or null
     * otherwise, and tags the result with the source extra; the SUCCESS branch finishes the
     * activity right after.
     */
    private void navigateToLauncher() {
        Intent intent = BaseActivity.Companion.createIntent(getActivity(), LauncherActivity.class, getActivity() != null ? getActivity().getIntent() : null);
        intent.putExtra("source", "login_success");
        startActivity(intent);
    }

    /**
     * requireContext throws if the fragment is detached. The login activity is finished after the
     * new one starts, so it does not stay beneath account creation.
     */
    private void openCreateAccount() {
        CreateAccountActivity.Companion Companion = CreateAccountActivity.Companion;
        Context context = requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        startActivity(Companion.createIntent(context));
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Picks the message in priority order: no connectivity when offline, else the Resource's own
     * message id, else the generic failure. Example: online with errorId null gives login_failed,
     * while offline always gives no_connectivity.
     */
    private void showLoginError(Integer errorId) {
        String message = getString(!mConnected ? R.string.no_connectivity : errorId != null ? errorId : R.string.login_failed);
        Intrinsics.checkExpressionValueIsNotNull(message, "getString(if (!mConnecte\u2026?: R.string.login_failed)");
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Connectivity is checked before any format check. When online, an empty string is rejected
     * first and then anything Patterns.EMAIL_ADDRESS does not fully match; both rejections move
     * focus back to the email field.
     */
    private boolean validateEmail(String userEmail) {
        if (mConnected) {
            if (userEmail.length() == 0) {
                showToast(R.string.login_no_email_id_error);
                mEmailEdit.requestFocus();
                return false;
            } else if (!Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
                showToast(R.string.login_email_not_valid);
                mEmailEdit.requestFocus();
                return false;
            } else {
                return true;
            }
        } else {
            showToast(R.string.no_connectivity);
            return false;
        }
    }

    private void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Moves to the password step: once mPasswordEdit is visible, isPasswordHidden turns false, so
     * the next submitLogin takes the password branch and the button label changes to match.
     */
    private void showPasswordField() {
        mPasswordEdit.setVisibility(View.VISIBLE);
        mForgotPasswordText.setVisibility(View.VISIBLE);
        mPasswordEdit.requestFocus();
        AppUtils.instance.showKeyboard(FlappyApplication.Companion.getAppContext(), mPasswordEdit);
        mNextLoginButton.setText(getString(R.string.login_button_text));
    }

    /**
     * Undoes showPasswordField by hiding both password views, which makes isPasswordHidden true
     * again. The password text is not cleared. It returns false and changes nothing when already
     * on the email step, so the result tells the caller whether a step was undone.
     */
    public final boolean switchToEmailStep() {
        if (!isPasswordHidden()) {
            mPasswordEdit.setVisibility(View.GONE);
            mForgotPasswordText.setVisibility(View.GONE);
            mEmailEdit.setEnabled(true);
            mNextLoginButton.setText(getString(R.string.next_button_text));
            return true;
        }
        return false;
    }

    private boolean isPasswordHidden() {
        return mPasswordEdit.getVisibility() == View.GONE;
    }

    /**
     * Length is counted in chars. Example: "abc" has length 3 and fails the minimum-length check,
     * while "abcd" passes; an empty string gets its own message.
     */
    private boolean validatePassword(String password) {
        if (password.length() == 0) {
            showToast(R.string.login_no_password_error);
            mEmailEdit.requestFocus();
            return false;
        } else if (password.length() < 4) {
            showToast(R.string.login_password_length_error);
            mEmailEdit.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    private void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    /**
     * The email field is enabled only on the email step. During the password step it stays
     * disabled, keeping the address the provider lookup used. Example: setFormEnabled(true) with
     * the password visible enables the password field and the button but not the email field.
     */
    private void setFormEnabled(boolean enable) {
        mEmailEdit.setEnabled(isPasswordHidden() && enable);
        mPasswordEdit.setEnabled(enable);
        mNextLoginButton.setEnabled(enable);
    }

    /**
     * One entry point for both steps. On the email step it validates, locks the email field and
     * starts the provider lookup, and the answer arrives later through the provider observer. On
     * the password step it sends email and password together as a User. Progress and enabling are
     * left to the user LiveData's status.
     */
    private void submitLogin() {
        String email = String.valueOf(mEmailEdit.getText());
        boolean isPasswordHidden = isPasswordHidden();
        if (isPasswordHidden) {
            if (!validateEmail(email)) {
                return;
            }
            Timber.d("Determining auth method for email " + email);
            // Locked while the lookup runs; resetLoginState or switchToEmailStep enable it again.
            mEmailEdit.setEnabled(false);
            mUserViewModel.determineAuthProvider(email);
            return;
        }
        String password = String.valueOf(mPasswordEdit.getText());
        if (validatePassword(password)) {
            User user = new User(email, password);
            mUserViewModel.loginWithPassword(user);
        }
    }

    /**
     * Returns true for any VIEW intent whose data OktaHelper recognises, whether or not a token
     * was found; any other intent, including null, returns false and changes nothing. A non-empty
     * id token starts loginWithOkta with the current email text and the access token, which may be
     * null. A missing or empty id token shows a failure and unlocks the form instead.
     */
    public final boolean handleOktaRedirect(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (Intrinsics.areEqual(action, "android.intent.action.VIEW")) {
            Uri data = intent.getData();
            if (data != null) {
                OktaHelper oktaHelper = OktaHelper.INSTANCE;
                if (oktaHelper.isOktaResponse(data)) {
                    Timber.d("Received Okta response back");
                    String idToken = oktaHelper.getIdToken(data);
                    String accessToken = oktaHelper.getAccessToken(data);
                    if (idToken != null && idToken.length() > 0) {
                        String email = String.valueOf(mEmailEdit.getText());
                        mUserViewModel.loginWithOkta(email, idToken, accessToken);
                    } else {
                        Timber.e("Error in getting Okta id token");
                        showToast(R.string.login_failed);
                        hideProgress();
                        setFormEnabled(true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_login, container, false);
        // ButterKnife.bind fills the @BindView fields from this layout, so every field use must
        // come after this point.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mForgotPasswordText.setOnClickListener(ForgotPasswordClickListener.INSTANCE);
        mLearnMoreText.setOnClickListener(LearnMoreClickListener.INSTANCE);
        mNextLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                submitLogin();
            }
        });
        mSignUpHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openCreateAccount();
            }
        });
        mPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only editor action id 6 submits and consumes the event; any other id returns
                // false so the widget's default handling runs.
                if (i != 6) {
                    return false;
                }
                submitLogin();
                return true;
            }
        });
        mEmailEdit.setOnFocusChangeListener(EmailFocusListener.INSTANCE);
        mPasswordEdit.setOnFocusChangeListener(PasswordFocusListener.INSTANCE);
        // Both view models come from ViewModelProviders scoped to this fragment with the same
        // factory, so they outlive configuration changes of the fragment's view.
        ViewModel provider = ViewModelProviders.of(this, getViewModelFactory()).get(LoginViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(provider, "ViewModelProviders.of(th\u2026ider).get(VM::class.java)");
        LoginViewModel loginViewModel = (LoginViewModel) provider;
        mUserViewModel = loginViewModel;
        if (loginViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserViewModel");
        }
        // Maps the Resource status to the UI. PROCESSING shows progress and disables the form.
        // ERROR shows the message, hides progress and re-enables the form. SUCCESS opens the
        // launcher and finishes the host activity. A null resource or status is ignored.
        ExtensionsKt.reObserve(loginViewModel.getUserLiveData(), this, new Observer<Resource<User>>() {
            @Override
            public final void onChanged(Resource<User> resource) {
                Resource.Status status = resource != null ? resource.getStatus() : null;
                if (status != null) {
                    switch (status) {
                        case SUCCESS:
                            navigateToLauncher();
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                                return;
                            }
                            return;
                        case ERROR:
                            showLoginError(resource.getMessageResId());
                            hideProgress();
                            setFormEnabled(true);
                            return;
                        case PROCESSING:
                            showProgress();
                            setFormEnabled(false);
                            return;
                        default:
                            return;
                    }
                }
            }
        });
        LoginViewModel loginViewModel2 = this.mUserViewModel;
        if (loginViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserViewModel");
        }
        // The provider name picks the next step: "Zuul" reveals the password field and "Okta"
        // starts the browser flow through resetLoginState. Null or any other value is only logged.
        ExtensionsKt.reObserve(loginViewModel2.getAuthProvider(), this, new Observer<String>() {
            @Override
            public final void onChanged(String str) {
                Timber.d("Authentication method = " + str);
                if (str != null) {
                    // Each case still checks equals, so a different string with the same hashCode
                    // falls through to a no-op.
                    switch (str.hashCode()) {
                        case 2460009:
                            if (str.equals("Okta")) {
                                resetLoginState();
                                return;
                            }
                            return;
                        case 2797362:
                            if (str.equals("Zuul")) {
                                showPasswordField();
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        });
        LoginViewModel loginViewModel3 = this.mUserViewModel;
        if (loginViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUserViewModel");
        }
        ExtensionsKt.reObserve(loginViewModel3.getRedirectUri(), this, new Observer<Uri>() {
            @Override
            public final void onChanged(Uri uri) {
                // Each published URI is opened in a Custom Tab on the hosting activity.
                new CustomTabsIntent.Builder().build().launchUrl(getActivity(), uri);
            }
        });
        ViewModel provider2 = ViewModelProviders.of(this, getViewModelFactory()).get(ConnectivityViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(provider2, "ViewModelProviders.of(th\u2026ider).get(VM::class.java)");
        ConnectivityViewModel connectivityViewModel = (ConnectivityViewModel) provider2;
        this.mConnectivityViewModel = connectivityViewModel;
        if (connectivityViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mConnectivityViewModel");
        }
        ExtensionsKt.reObserve(connectivityViewModel.getNetworkState(), this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean bool) {
                // A null network value counts as disconnected.
                mConnected = bool != null ? bool.booleanValue() : false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
