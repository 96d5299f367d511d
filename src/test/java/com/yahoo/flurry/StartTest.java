/*
 * Starts the app's activities under Robolectric against stub servers started and seeded once for
 * the whole class. The first test follows the launcher, with no account signed in, to the login
 * screen, checks that its email field and next button are showing, then prints that screen. The
 * second builds a reporting client whose last interceptor records each request URL and answers
 * with an empty JSON list, to see which host the flappy.server system property sends requests to.
 * printScreen walks the view tree depth first through collectTexts.
 */
package com.yahoo.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.flurry.activity.LauncherActivity;
import com.yahoo.flurry.activity.LoginActivity;
import com.yahoo.flurry.alerts.ClientConfig;
import com.yahoo.flurry.alerts.LoggingInterceptor;
import com.yahoo.flurry.alerts.RetrofitFactory;
import com.yahoo.flurry.fragment.LoginFragment;
import com.yahoo.flurry.stubs.StubServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app started as its launcher starts it, with no account signed in, reaches the login form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Class-level setup, so both tests share one running server and its demo data.
     */
    @BeforeClass
    public static void startServers() {
        StubServers.start();
        StubServers.seedDemo();
    }

    @AfterClass
    public static void stopServers() {
        StubServers.stop();
    }

    @Test
    public void startWithNoAccountShowsLoginForm() {
        // setup moves the activity through create, start and resume before it is checked.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Drive.skipTour(launcher);
        // Robolectric records the intent the launcher started; null here means it opened nothing.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher opens a screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The launcher is expected to finish itself after handing over to login.
        assertTrue(launcher.isFinishing());

        // Built from the launcher's own intent, so the login screen sees the same extras.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
        // Runs tasks queued on the main looper, so fragment work posted during setup is done
        // before the fragment is looked up.
        ShadowLooper.idleMainLooper();
        LoginFragment form = (LoginFragment) login.get().getSupportFragmentManager().findFragmentById(R.id.login_fragment);
        assertNotNull(form);
        assertEquals(View.VISIBLE, form.mEmailEdit.getVisibility());
        // isShown also requires every ancestor to be visible and attached, so it is stronger than
        // the visibility check above.
        assertTrue(form.mNextLoginButton.isShown());
        printScreen(login.get());
    }

    /** The server setting points requests at this machine only: a setting naming another host leaves the app's own hosts. */
    @Test
    public void serverSettingNamingAnotherHostIsIgnored() {
        // Saved so the setting can be put back in the finally block.
        String local = System.getProperty("flappy.server");
        java.util.List<okhttp3.HttpUrl> sent = new java.util.ArrayList<>();
        // Records each URL and answers 200 with an empty data array, so no request leaves the
        // process.
        okhttp3.Interceptor answer = chain -> {
            sent.add(chain.request().url());
            return new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                    .body(okhttp3.ResponseBody.create("{\"data\":[]}", okhttp3.MediaType.get("application/json"))).build();
        };
        ClientConfig.Reporter reporter = RetrofitFactory.INSTANCE.create(ClientConfig.Reporter.class, "https://pulse.example/", "test",
                ClientConfig.Companion.converterFactory(), new LoggingInterceptor(), null, answer);
        try {
            // Under the test run's own setting the request is expected to reach the local address.
            reporter.getDashboards("1", null).blockingFirst();
            // A setting naming another host should be ignored, leaving the client's base host.
            System.setProperty("flappy.server", "http://other.example.org:8080");
            reporter.getDashboards("1", null).blockingFirst();
        } finally {
            // Restored even if a call throws, so later tests see the original value.
            System.setProperty("flappy.server", local);
        }
        assertEquals("127.0.0.1", sent.get(0).host());
        assertEquals("pulse.example", sent.get(1).host());
    }

    /** Prints the screen reached: the activity and its visible texts. */
    static void printScreen(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // Each collected text starts with a newline and two spaces, so texts follow the activity
        // name one per indented line.
        System.out.println("Screen: " + activity.getClass().getSimpleName() + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Returns early for hidden views, so nothing beneath them is collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A view with empty text and no hint adds nothing; an empty field whose hint is
            // Password adds "[Password]".
            if (text.length() > 0 || hint != null) {
                texts.append("\n  ").append(text.length() > 0 ? text : "[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so texts come out parent first, then each
            // subtree in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
