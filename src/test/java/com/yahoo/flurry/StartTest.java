package com.yahoo.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.yahoo.flurry.activity.LauncherActivity;
import com.yahoo.flurry.activity.LoginActivity;
import com.yahoo.flurry.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app started as its launcher starts it, with no account signed in, reaches the login form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithNoAccountShowsLoginForm() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher opens a screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        LoginFragment form = (LoginFragment) login.get().getSupportFragmentManager().findFragmentById(R.id.login_fragment);
        assertNotNull(form);
        assertEquals(View.VISIBLE, form.mEmailEdit.getVisibility());
        assertTrue(form.mNextLoginButton.isShown());
    }
}
