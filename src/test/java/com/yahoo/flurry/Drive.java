package com.yahoo.flurry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.yahoo.flurry.activity.LauncherActivity;
import com.yahoo.flurry.activity.LoginActivity;
import com.yahoo.flurry.activity.MainActivity;
import com.yahoo.flurry.activity.OnBoardingActivity;
import com.yahoo.flurry.fragment.LoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Drives the app from its launcher as a user does; shared by the job tests. */
final class Drive {
    /** The intent of the last screen a step opened. */
    static Intent started;
    static ActivityController<LoginActivity> loginScreen;

    private Drive() {
    }

    /** From the program's start: launcher -> login form -> email, password -> launcher's sync -> main screen. */
    static LauncherActivity signIn(String email, String password) throws Exception {
        // On a first start the launcher opens the tour, which loginForm skips before reaching the
        // login screen.
        LoginFragment form = loginForm(open(LauncherActivity.class, null));
        form.mEmailEdit.setText(email);
        // The same button first moves from email to password, then submits.
        form.mNextLoginButton.performClick();
        form.mPasswordEdit.setText(password);
        form.mNextLoginButton.performClick();
        Activity login = form.getActivity();
        // After login the launcher is started again. It syncs and then starts the main screen.
        await(() -> next(login, LauncherActivity.class));
        LauncherActivity launcher = open(LauncherActivity.class, started);
        await(() -> next(launcher, MainActivity.class));
        return launcher;
    }

    /** Signs in and opens the main screen the launcher starts. */
    static MainActivity signInToMain(String email, String password) throws Exception {
        signIn(email, password);
        return open(MainActivity.class, started);
    }

    static LoginFragment loginForm(Activity launcher) {
        skipTour(launcher);
        assertTrue(next(launcher, LoginActivity.class));
        // The login screen is built from the intent the launcher sent, so it sees the same extras.
        loginScreen = Robolectric.buildActivity(LoginActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return (LoginFragment) loginScreen.get().getSupportFragmentManager().findFragmentById(R.id.login_fragment);
    }

    /** A first start opens the tour (OnBoardingActivity) first: skip it, and the launcher gets its result and goes on. */
    static void skipTour(Activity launcher) {
        Intent tour = shadowOf(launcher).peekNextStartedActivity();
        // Peek rather than take, so a start that is not the tour stays queued for next().
        if (tour == null || !tour.getComponent().getClassName().equals(OnBoardingActivity.class.getName())) {
            return;
        }
        shadowOf(launcher).getNextStartedActivity();
        OnBoardingActivity activity = open(OnBoardingActivity.class, tour);
        activity.findViewById(R.id.skip_button).performClick();
        // Hand the tour's result to the launcher, which waits for it before going on.
        shadowOf(launcher).receiveResult(tour, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through to resumed and visible. Idling then runs what it
        // posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Whether the next screen `from` started is of `type`; if so it becomes `started`. */
    static boolean next(Activity from, Class<?> type) {
        // This takes the next started intent whether or not it matches, so each start can be
        // checked only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
            started = intent;
        }
        // On a mismatch started keeps its old value, so this identity check is false.
        return intent != null && started == intent;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // At most 500 polls 20 ms apart: about 10 s before the test fails.
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", ok);
    }

    /** The accounts of the app's type in the Android AccountManager the app holds (the first test's app's, as its statics outlive it). */
    static android.accounts.Account[] accounts() throws Exception {
        // A static field, hence the null target.
        AccountManager android = (AccountManager) field(com.yahoo.flurry.account.AccountManager.class, null, "accountManager");
        return android.getAccountsByType(com.yahoo.flurry.account.AccountManager.INSTANCE.getAccountType());
    }

    static Object field(Class<?> type, Object target, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        // Needed because the field may be private.
        field.setAccessible(true);
        return field.get(target);
    }
}
