/*
 * Walks the profile-tab journeys from sign-in through the real screens: company switch, settings,
 * notification preferences, adding an app, sign-up with reCAPTCHA and the first-start tour. Tests
 * click real views, then run queued main-thread work with ShadowLooper.idleMainLooper before
 * asserting. Effects on the server are read back from the resources stored by StubServers. Browser
 * steps are played by calling the local server with OkHttp and delivering the link it returns as a
 * VIEW intent. The extra company seeded here gives the company switch a second entry.
 */
package com.yahoo.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.yahoo.flurry.Drive.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.aboutlibraries.ui.LibsActivity;
import com.yahoo.flurry.activity.AddNewAppActivity;
import com.yahoo.flurry.activity.CreateAccountActivity;
import com.yahoo.flurry.activity.EmailConfirmationActivity;
import com.yahoo.flurry.activity.LauncherActivity;
import com.yahoo.flurry.activity.LoginActivity;
import com.yahoo.flurry.activity.OnBoardingActivity;
import com.yahoo.flurry.activity.SettingsActivity;
import com.yahoo.flurry.fragment.AddNewAppFragment;
import com.yahoo.flurry.fragment.AppPreferenceFragment;
import com.yahoo.flurry.fragment.SettingsFragment;

import com.yahoo.flurry.activity.MainActivity;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.fragment.CompanySelectionBottomSheetFragment;
import com.yahoo.flurry.fragment.CreateAccountFragment;
import com.yahoo.flurry.fragment.LoginFragment;
import com.yahoo.flurry.fragment.ProfileFragment;
import com.yahoo.flurry.stubs.StubServers;
import com.yahoo.flurry.util.GlobalPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Jobs: profile tab (user, company, company switch), settings, notification preferences,
 * add new app, sign-up with reCAPTCHA, onboarding, from the program's start against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends JobTest {

    /** Ann is also a member of Beta, with the app Beta Maps. */
    @Before
    public void seedBeta() {
        // JUnit runs the superclass @Before first, so the user already exists. This adds a second
        // company for that user, with one app of another platform.
        String beta = StubServers.seedCompany("ann@acme.test", "Beta");
        StubServers.seedProject(beta, "Beta Maps", "iPhone");
    }

    /**
     * Tapping the navigation item only queues the fragment transaction. Idling the main looper
     * commits it, so the container then holds the profile fragment.
     */
    private static ProfileFragment profileTab(MainActivity main) {
        main.findViewById(R.id.action_me).performClick();
        ShadowLooper.idleMainLooper();
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The profile tab shows the user and the company; picking another company in the sheet selects it. */
    @Test
    public void profileShowsUserAndSwitchesCompany() throws Exception {
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        ProfileFragment profile = profileTab(main);
        assertEquals("ann@acme.test", profile.userEmailLabel.getText().toString());
        assertEquals("Ann Lee", profile.userNameLabel.getText().toString());
        assertTrue(profile.companyNameLabel.getText().toString().startsWith("Acme"));
        profile.selectedCompanyLayout.performClick();
        ShadowLooper.idleMainLooper();
        // The sheet is found by the tag it was shown with. Its list has no size under Robolectric
        // until it is measured and laid out, and without that findViewHolderForAdapterPosition
        // returns null.
        CompanySelectionBottomSheetFragment sheet = (CompanySelectionBottomSheetFragment) main.getSupportFragmentManager().findFragmentByTag("company_selection");
        RecyclerView list = sheet.mRecyclerView;
        list.measure(0, 0);
        // A 1000 by 1000 pixel layout gives the list room to bind its first rows, including
        // position 1.
        list.layout(0, 0, 1000, 1000);
        // Position 1 is the company seeded in this class, which the assertions below expect to be
        // listed after the one from JobTest.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Selecting must change both the session's selected company and the profile label.
        FilterStateManager session = (FilterStateManager) field(com.yahoo.flurry.activity.BaseActivity.class, main, "userDataManager");
        assertEquals("Beta", session.getUserData().getSelectedCompany().getName());
        assertTrue(profile.companyNameLabel.getText().toString().startsWith("Beta"));
    }

    /** Settings from the profile tab: help and site links from the app config, theme, open-source licences. */
    @Test
    public void settingsOpenLinksThemeAndLicences() throws Exception {
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        profileTab(main).settingsLayout.performClick();
        assertTrue(next(main, SettingsActivity.class));
        // setup() takes the activity through create, start and resume, so the settings fragment is
        // attached. The controller is kept so the activity can be read again after the theme
        // change recreates it.
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, started).setup();
        SettingsFragment settings = (SettingsFragment) screen.get().getSupportFragmentManager().findFragmentByTag("setting_fragment");
        // The help entry must start a VIEW intent for the help URL from the app config.
        settings.findPreference(settings.getString(R.string.key_help)).performClick();
        assertEquals("https://help.example", shadowOf(screen.get()).getNextStartedActivity().getData().toString());
        settings.findPreference(settings.getString(R.string.key_open_source_licenses)).performClick();
        assertEquals(LibsActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        String themeKey = settings.getString(R.string.key_theme);
        settings.findPreference(themeKey).performClick();
        // The theme preference opens a list dialog, which exists only after the looper runs.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // "Dark"
        ShadowLooper.idleMainLooper();
        // The choice sets the process-wide night mode and stores "2" under the theme key. The
        // stored value is not the clicked list position, which is 1.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("2", GlobalPreferences.instance.getDefaultPreferences().getString(themeKey, null));
        // the open screens are recreated in the new theme, settings still showing
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("setting_fragment") instanceof SettingsFragment);
    }

    /** Notification preferences from settings: turning e-mail alerts off is saved on the server. */
    @Test
    public void notificationPreferenceIsSavedOnServer() throws Exception {
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        profileTab(main).settingsLayout.performClick();
        assertTrue(next(main, SettingsActivity.class));
        // Builds the settings screen from the intent recorded when the profile tab started it.
        SettingsActivity settingsScreen = open(SettingsActivity.class, started);
        SettingsFragment settings = (SettingsFragment) settingsScreen.getSupportFragmentManager().findFragmentByTag("setting_fragment");
        // The preferences entry swaps the notification preferences fragment into the container
        // once the looper runs.
        settings.findPreference(settings.getString(R.string.key_preferences)).performClick();
        ShadowLooper.idleMainLooper();
        AppPreferenceFragment prefs = (AppPreferenceFragment) settingsScreen.getSupportFragmentManager().findFragmentById(R.id.main_container);
        SwitchPreference email = prefs.findPreference(prefs.getString(R.string.preferences_key_alert_email_enabled));
        assertTrue(email.isChecked());
        // The e-mail switch starts checked; clicking it sends the change to the server.
        email.performClick();
        // The seeded user has one userPreferences resource. Its stored JSON is polled until the
        // e-mail flag is false. The push flag must still be true, so only the changed field moved.
        String id = StubServers.resourceIds("userPreferences").get(0);
        await(() -> StubServers.resourceJson("userPreferences", id).contains("\"harkerEmailNotificationEnabled\":false"));
        assertTrue(StubServers.resourceJson("userPreferences", id).contains("\"harkerPushNotificationEnabled\":true"));
        // Back pops the preferences fragment off the back stack, leaving the settings fragment in
        // the container.
        settingsScreen.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(settingsScreen.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SettingsFragment);
    }

    /** Add an app from the profile tab: the project is created on the server and counted in the company. */
    @Test
    public void addNewAppCreatesProject() throws Exception {
        MainActivity main = signInToMain("ann@acme.test", "secret-1");
        ProfileFragment profile = profileTab(main);
        profile.mCreateApp.performClick();
        // The add-app screen is started for a result, and its intent is kept in started for open.
        assertTrue(next(main, AddNewAppActivity.class));
        AddNewAppActivity addScreen = open(AddNewAppActivity.class, started);
        AddNewAppFragment form = (AddNewAppFragment) addScreen.getSupportFragmentManager().findFragmentById(R.id.add_app_fragment);
        form.mProjectName.setText("Acme Pad");
        // Spinner position 1 picks a platform entry; which one is not asserted.
        form.mSpinner.setSelection(1);
        form.mAddButton.performClick();
        // The screen finishes once the server has answered, with RESULT_OK.
        await(addScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addScreen).getResultCode());
        // The new project is taken to be the last id in the server's project list.
        String created = StubServers.resourceIds("project").get(StubServers.resourceIds("project").size() - 1);
        assertTrue(StubServers.resourceJson("project", created), StubServers.resourceJson("project", created).contains("Acme Pad"));
        // The result is handed back to the main activity by hand because the two activities were
        // built separately. The profile then counts two apps in the first company: the seeded one
        // plus the new one.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // The label must equal the plural string for quantity 2, formatted with the company name
        // and the count.
        assertEquals(profile.getResources().getQuantityString(R.plurals.company_app_count, 2, "Acme", 2), profile.companyNameLabel.getText().toString());
    }

    /** Sign up from the login form; the reCAPTCHA page's link brings the app back; account made, e-mail screen shown. */
    @Test
    public void signUpPassesRecaptchaAndAsksForEmailConfirmation() throws Exception {
        LoginFragment login = loginForm(open(LauncherActivity.class, null));
        login.mSignUpHere.performClick();
        assertTrue(next(login.getActivity(), CreateAccountActivity.class));
        ActivityController<CreateAccountActivity> signUp = Robolectric.buildActivity(CreateAccountActivity.class, started).setup();
        CreateAccountFragment form = (CreateAccountFragment) signUp.get().getSupportFragmentManager().findFragmentById(R.id.create_account_fragment);
        form.mFirstName.setText("Cy");
        form.mLastName.setText("Park");
        form.mCompanyNameAccount.setText("Nova");
        form.mEmailAccount.setText("cy@nova.test");
        form.mEditPassword.setText("secret-3");
        // Submitting opens the reCAPTCHA page in a browser first; the account is made only after
        // the app is called back.
        form.mNextLoginButton.performClick();
        String page = shadowOf(signUp.get()).getNextStartedActivity().getData().toString();
        assertEquals("https://login.example/flappy/recaptcha/", page);
        // the browser's part: the stand-in's page links back to the app with a one-time token
        HttpUrl server = HttpUrl.get(System.getProperty("flappy.server"));
        // The same host rewrite as in the login tests maps the public page URL onto the local
        // server.
        HttpUrl url = HttpUrl.get(page).newBuilder().scheme("http").host(server.host()).port(server.port()).build();
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The first href on the returned page is the link back to the app with its token.
        // Delivering it through newIntent resumes the sign-up.
        Matcher back = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(back.find());
        signUp.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(back.group(1))));
        await(() -> next(signUp.get(), EmailConfirmationActivity.class));
        // A company with the name typed in the form must now exist on the server.
        assertTrue(StubServers.resourceIds("company").stream().anyMatch(id -> StubServers.resourceJson("company", id).contains("\"Nova\"")));
    }

    /** The first start shows the tour; at its last page's button the launcher goes on to login, and later starts skip it. */
    @Test
    public void firstStartShowsTourOnce() throws Exception {
        // On a first start the launcher opens the tour before anything else.
        LauncherActivity launcher = open(LauncherActivity.class, null);
        assertTrue(next(launcher, OnBoardingActivity.class));
        Intent tourIntent = started;
        OnBoardingActivity tour = open(OnBoardingActivity.class, tourIntent);
        for (int page = 0; page < 3; page++) {
            assertEquals(page, tour.mFragmentPager.getCurrentItem());
            // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>"
            // naming. Each next button moves the pager on by one page, and after the third click
            // the tour finishes.
            Fragment shown = tour.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
            shown.requireView().findViewById(R.id.next_button).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(tour.isFinishing());
        // The tour's result is handed back to the launcher by hand, and the launcher then opens
        // login. A second launcher also goes straight to login, so the tour was recorded as seen.
        shadowOf(launcher).receiveResult(tourIntent, shadowOf(tour).getResultCode(), null);
        assertTrue(next(launcher, LoginActivity.class));
        assertTrue(next(open(LauncherActivity.class, null), LoginActivity.class));
    }
}
