/*
 * Collects a new account's first name, last name, company, email and password, checks them in form
 * order, then opens an external reCAPTCHA page in a Custom Tab. The page's answer reaches
 * handleRecaptchaResult as an intent. That method builds a User from the values the validators
 * last stored in the public fields and asks the CreateAccountViewModel to create the account. The
 * fragment observes the view model's result to show progress, show an error dialog, or open the
 * email confirmation screen and finish the hosting activity. Views must be bound in onCreateView,
 * and the view model set up in onActivityCreated, before any of this runs.
 */
package com.yahoo.flurry.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;
import com.yahoo.flurry.activity.EmailConfirmationActivity;
import com.yahoo.flurry.auth.OktaHelper;
import androidx.browser.customtabs.CustomTabsIntent;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import com.yahoo.flurry.model.user.User;
import kotlin.text.Regex;
import com.yahoo.flurry.util.DialogFactory;
import com.yahoo.flurry.util.ExtensionsKt;
import com.yahoo.flurry.viewmodel.CreateAccountViewModel;
import com.yahoo.flurry.viewmodel.Resource;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CreateAccountFragment extends BaseFragment {
    
    
    /**
     * The generated CreateAccountFragment_ViewBinding fills these view fields when
     * ButterKnife.bind runs in onCreateView. They are null until then, which is why every read
     * below is guarded by an uninitialized-property check that names the field.
     */
    @BindView(R.id.create_account_first_name)
    public AppCompatEditText mFirstName;
    
    
    @BindView(R.id.create_account_last_name)
    public AppCompatEditText mLastName;
    
    @BindView(R.id.create_account_email)
    public AppCompatEditText mEmailAccount;
    
    @BindView(R.id.create_account_company_name)
    public AppCompatEditText mCompanyNameAccount;

    @BindView(R.id.create_account_edit_password)
    public AppCompatEditText mEditPassword;

    @BindView(R.id.create_account_web_view)
    public WebView mWebView;
    
    @BindView(R.id.create_account_next_button)
    public TextView mNextLoginButton;
    
    @BindView(R.id.create_account_progress)
    public ProgressBar mProgress;
    
    /**
     * Each of these five values is overwritten only when its validator runs. Validation stops at
     * the first failure, so a field after the failing one keeps whatever was read on an earlier
     * click.
     */
    public String companyName;
    
    public String userFirstName;
    
    public String userLastName;
   
    public String userEmail;

    public String password;
    private HashMap viewCache3;
    
    /**
     * Assigned in setupViewModel; before that, handleRecaptchaResult throws an
     * uninitialized-property exception instead of creating the account.
     */
    private CreateAccountViewModel viewModel;
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                           Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = layoutInflater.inflate(R.layout.fragment_create_account, container, false);
        // Must run before any @BindView field is read, since it is what assigns them from the
        // inflated view.
        ButterKnife.bind((Object)this, v);
        Activity activity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Pans the window instead of resizing it when the soft keyboard opens, so the focused
        // field stays on screen.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      
      TextView nextButton = this.mNextLoginButton;
            // Throws an uninitialized-property exception naming the field rather than failing
            // later with a plain NullPointerException.
            if (nextButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mNextLoginButton");
            }
            nextButton.setOnClickListener(new View.OnClickListener() {
    
                @Override
                public final void onClick(View it) {
                    // The && chain checks fields in form order and stops at the first failure, so
                    // only one toast shows and focus lands on that field. Example: with an empty
                    // last name, the first name is read and passes; the last name shows its toast
                    // and takes focus; company, email and password are not read.
                    if (CreateAccountFragment.this.validateFirstName() && CreateAccountFragment.this.validateLastName() && CreateAccountFragment.this.validateCompanyName() &&
                            CreateAccountFragment.this.validateEmail() && CreateAccountFragment.this.validatePassword()) {
                        // Reached only when all five checks pass. Nothing is sent to the view
                        // model here; account creation starts only in handleRecaptchaResult.
                        CreateAccountFragment.this.openRecaptchaPage();
                    }
                    
                }
            });
        setupViewModel();
    }
    
    private void openRecaptchaPage() {
        Uri uri = Uri.parse("https://login.example/flappy/recaptcha/");
        (new CustomTabsIntent.Builder()).build()
                            .launchUrl(this.getActivity(), uri);
   
    }
    
    /**
     * Returns true when the intent is a VIEW intent whose data URI the helper recognizes as the
     * reCAPTCHA callback, even if no usable token came with it. Returns false for a null intent,
     * another action, missing data or any other URI, so the caller can pass those on. It reads the
     * fields stored by the last validation pass, so that pass must have run in this same fragment
     * instance.
     */
    public final boolean handleRecaptchaResult(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        // areEqual compares with null safely, so a null action simply takes the false branch.
        if (!Intrinsics.areEqual(action, "android.intent.action.VIEW")) {
            return false;
        } else {
            Uri uri = intent.getData();
            if (uri == null) {
                return false;
            } else {
                OktaHelper oktaHelper = OktaHelper.INSTANCE;
                if (!oktaHelper.isRecaptchaCallback(uri)) {
                    return false;
                }
                Timber.i("Received Recaptcha response back");
                String recaptchaToken = oktaHelper.getRecaptchaToken(uri);
                // A missing token and an empty one are treated alike: the error is logged, the
                // user is asked to try again, and the intent still counts as handled.
                boolean tokenLength = recaptchaToken != null && recaptchaToken.length() > 0;
                if (tokenLength) {
                    // The third constructor argument is left null; the company name is not part of
                    // the User and goes to createAccount separately.
                    User user = new User(this.userEmail, this.password, (String)null, this.userFirstName, this.userLastName);
                   
                    CreateAccountViewModel accountViewModel = this.viewModel;
                    if (accountViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCreateAccountViewModel");
                    }
                    // The outcome comes back through the result observed in setupViewModel, not
                    // through a return value.
                    accountViewModel.createAccount(user, this.companyName, recaptchaToken);
                } else {
                    Timber.e("Error in getting Recaptcha token");
                    this.showToast(R.string.recaptcha_try_again);
                }
                return true;
            }
        }
    }
    
    private final void showToast( int messageId) {
        Toast.makeText(this.getActivity(),messageId,Toast.LENGTH_SHORT).show();
    }
    
    private void setProgressVisible(boolean visible) {
        ProgressBar progresBar = this.mProgress;
        if(progresBar == null){
               Intrinsics.throwUninitializedPropertyAccessException("mProgress");
        }
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progresBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    private boolean validateCompanyName() {
        AppCompatEditText editText=this.mCompanyNameAccount ;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCompanyNameAccount");
        }
        
        // String.valueOf turns a null Editable into the four-character text "null", so the check
        // below catches only an empty field.
        this.companyName = String.valueOf(editText.getText());
        // Only emptiness is tested; a company name of a single space passes.
        if (this.companyName.length() == 0) {
            showToast(R.string.user_company_name_empty);
            editText= this.mCompanyNameAccount ;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCompanyNameAccount");
            }
            editText.requestFocus();
          return false;
        } else {
          return true;
        }
    }
  
    private  boolean validateEmail() {
        AppCompatEditText editText=mEmailAccount ;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEmailAccount");
        }
        this.userEmail = String.valueOf(editText.getText());
        Pattern EMAIL_ADDRESS;
        Matcher matcher;
        if (this.userEmail.length() == 0) {
            showToast(R.string.user_email_empty);
            editText= this.mEmailAccount ;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mEmailAccount");
            }
            editText.requestFocus();
            return false;
        } else {
            EMAIL_ADDRESS = Patterns.EMAIL_ADDRESS;
            matcher =EMAIL_ADDRESS.matcher(this.userEmail);
            if (!matcher.matches()) {
            showToast(R.string.user_invalid_email_address);
            editText= this.mEmailAccount ;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mEmailAccount");
            }
            editText.requestFocus();
                return false;
            } else {
                return true;
            }
        }
    }
    
    private  boolean validateFirstName() {
        AppCompatEditText editText=  mFirstName;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFirstName");
        }
        
        this.userFirstName = String.valueOf(editText.getText());
      
        if (this.userFirstName.length() == 0) {
            showToast(R.string.user_name_empty);
            editText =  mFirstName;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFirstName");
            }
            editText.requestFocus();
            return false;
        } else {
          // The lookahead limits the value to 1 to 25 characters. It may not start or end with _
          // or ., and may not contain two of them in a row. For example, "Anne" and "mary.jo"
          // pass, while ".ann", "ann_", "a._b" and any 26-character name fail. Spaces and hyphens
          // are also rejected, so "Mary Jo" and "Ann-Marie" fail.
          Regex validator = new Regex("^(?=.{1,25}$)(?![_.])"
                    + "(?!.*[_.]{2})[a-zA-Z0-9._]+(?<![_.])$"); //regex is to accept alphanumeric, underscore and .
              boolean firstNameValid = validator.matches(this.userFirstName);
                if (!firstNameValid) {
                    showToast(R.string.user_invalid_name);
                   
                    editText =  this.mFirstName;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mFirstName");
                    }
                    editText.requestFocus();
                    return false;
                } else {
                    return true;
                }
        }
    }
    
    private  boolean validateLastName() {
        AppCompatEditText editText= this.mLastName;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLastName");
        }
        this.userLastName = String.valueOf(editText.getText());
        if (this.userLastName.length() == 0) {
            showToast(R.string.user_last_name_empty);
            editText =  mLastName;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mLastName");
            }
            editText.requestFocus();
            return false;
            
        } else {
            // The same rule as validateFirstName, built anew on each call; only the toast message
            // differs.
            Regex validator =new Regex("^(?=.{1,25}$)(?![_.])"
                    + "(?!.*[_.]{2})[a-zA-Z0-9._]+(?<![_.])$");
            
            boolean lastNameValid = validator.matches(this.userLastName);
            if (!lastNameValid) {
               showToast(R.string.user_invalid_last_name);
                editText =  this.mLastName;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mLastName");
                }
                editText.requestFocus();
                return false;
            } else {
                return true;
            }
        }
    }
    
   
    private boolean validatePassword() {
        AppCompatEditText editText= this.mEditPassword;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEditPassword");
        }
        this.password = String.valueOf(editText.getText());
        if (this.password.length() == 0) {
          showToast(R.string.user_password_empty);
            editText =  mEditPassword;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mEditPassword");
            }
            editText.requestFocus();
            return false;
        } else if (password.length() < 4) {
            showToast(R.string.user_invalid_password_length);
            editText =  this.mEditPassword;
            if (editText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mEditPassword");
            }
            editText.requestFocus();
            return false;
        } else {
            return true;
        }
    }
    
    private void setupViewModel() {
        // The view model is scoped to this fragment and built with the factory from the inherited
        // getViewModelFactory, so repeated calls on the same fragment get the same instance.
        ViewModel baseViewModel = ViewModelProviders.of(this, this.getViewModelFactory())
                                   .get(CreateAccountViewModel.class);
            Intrinsics.checkNotNullExpressionValue(baseViewModel, "ViewModelProviders.of(th\u2026ider).get(VM::class.java)");
            CreateAccountViewModel createAccountViewModel = (CreateAccountViewModel) baseViewModel;
            viewModel = createAccountViewModel;
           
                CreateAccountViewModel accountViewModel = viewModel;
                if (accountViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCreateAccountViewModel");
                }
                // This observer is the only path from the view model back to the UI; each status
                // change drives the progress bar and navigation below.
                ExtensionsKt.reObserve(accountViewModel.getResult(), this, new Observer<Resource<Object>>() {
                    @Override
                    public final void onChanged(Resource<Object> resource) {
                        // A null resource or null status is ignored, leaving the UI as it is.
                        Resource.Status status = resource != null ? resource.getStatus() : null;
                        
                        if (status != null) {
                            switch (status) {
                                // Both success statuses hide the progress bar before leaving for
                                // the confirmation screen.
                                case REFRESH_SUCCESS:
                                case SUCCESS:
                                    CreateAccountFragment.this.setProgressVisible(false);
                                    CreateAccountFragment.this.navigateToEmailConfirmation();
                                break;
                                case PROCESSING:
                                     CreateAccountFragment.this.setProgressVisible(true);

                                     break;
                                case REFRESH_ERROR:
                                case ERROR:
                                    CreateAccountFragment.this.setProgressVisible(false);
                                    Integer resourceId = resource.getMessageResId();
                                    // Falls back to the generic message when the resource carries
                                    // no message id, so the dialog then shows the generic string
                                    // as both title and body.
                                    int messageId = resourceId != null ? resourceId.intValue() : R.string.something_went_wrong;
                                    DialogFactory.Companion dialogFactory = DialogFactory.companion;
                                    Context context = CreateAccountFragment.this.requireContext();
                                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                                    // 24 is the mask of the arguments left at their defaults
                                    DialogFactory.Companion.createAlertDialog$default(dialogFactory, context, R.string.something_went_wrong, messageId, 0, null, 24, null).show();
                                break;
                                // Any other status leaves the UI unchanged.
                                default:
                                break;
                            }
                        }
                        
                    }
                });
        }
    
    private void navigateToEmailConfirmation() {
       EmailConfirmationActivity.EmailConfirmationIntentFactory emailConfirmationIntent = EmailConfirmationActivity.companion;
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
       // Finishing the hosting activity after starting the next one means Back from the
       // confirmation screen does not return to this form.
       startActivity(emailConfirmationIntent.createIntent(context));
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
    
  
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
    
    
    @Override
    public void clearViewCache() {
        // The map may be null here; it is only emptied, never created.
        if (this.viewCache3 != null) {
            this.viewCache3.clear();
        }
    
    }
}
