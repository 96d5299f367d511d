/*
 * Drives the login journeys through the real activities under Robolectric, against the servers
 * JobTest seeds: password login, a session that survives the next start, logout, form errors,
 * single sign-on through a browser redirect, token refresh and logout on a forbidden answer. Each
 * test enters from the launcher or its login form through the Drive helpers. It then waits with
 * await wherever the result arrives asynchronously. Accounts are checked through accounts(), and
 * the base class clears the static AccountManager after every test.
 */
package com.yahoo.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static com.yahoo.flurry.Drive.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yahoo.flurry.activity.LauncherActivity;
import com.yahoo.flurry.activity.LoginActivity;
import com.yahoo.flurry.activity.MainActivity;
import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.fragment.LoginFragment;
import com.yahoo.flurry.model.user.UserData;
import com.yahoo.flurry.model.user.Platform;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.stubs.AppServices;
import com.yahoo.flurry.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Issue 5: log in from the launcher against the stand-in servers, stay signed in, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends JobTest {

    @Test
    public void passwordLoginSyncsCompaniesAndOpensMain() throws Exception {
        // signIn runs the whole password flow, so the first stored account must carry the e-mail
        // that was entered.
        LauncherActivity launcher = signIn("ann@acme.test", "secret-1");
        assertEquals("ann@acme.test", accounts()[0].name);
        // The session holder is read by reflection from BaseActivity's userDataManager field. The
        // company and project in it come from the sync after login, matching the one of each
        // seeded by JobTest.
        UserData data = ((FilterStateManager) field(com.yahoo.flurry.activity.BaseActivity.class, launcher, "userDataManager")).getUserData();
        assertEquals("Acme", data.getAllCompanies().get(0).getName());
        assertEquals("Acme Shop", data.getProjects(data.getAllCompanies().get(0)).iterator().next().getName());
        // stays signed in: the next start goes straight to the main screen
        assertTrue(next(open(LauncherActivity.class, null), MainActivity.class));
    }

    @Test
    public void logoutFromLauncherReturnsToLoginWithoutAccount() throws Exception {
        LauncherActivity launcher = signIn("ann@acme.test", "secret-1");
        // Logout must both route the launcher back to the login screen and leave no account
        // behind.
        launcher.mLogoutButton.performClick();
        await(() -> next(launcher, LoginActivity.class));
        assertEquals(0, accounts().length);
    }

    @Test
    public void wrongPasswordAndEmptyEmailShowTheirMessages() throws Exception {
        // With no account the launcher shows the login form. The first click has no e-mail, and
        // its toast is checked at once without await, so that check happens before any request.
        LoginFragment form = loginForm(open(LauncherActivity.class, null));
        form.mNextLoginButton.performClick();
        assertEquals(form.getString(R.string.login_no_email_id_error), ShadowToast.getTextOfLatestToast());
        form.mEmailEdit.setText("ann@acme.test");
        // The click with an e-mail set comes before the password is typed. The following click
        // sends the wrong password, and its failure toast arrives later, hence the await.
        form.mNextLoginButton.performClick();
        form.mPasswordEdit.setText("wrong-1");
        form.mNextLoginButton.performClick();
        String failed = form.getString(R.string.login_failed);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, accounts().length);
    }

    @Test
    public void ssoDomainSignsInThroughOkta() throws Exception {
        // A second user on another e-mail domain, seeded for this test only. For this domain the
        // click starts a browser activity instead of asking for a password.
        StubServers.seedUser("bo@staff-one.example", "secret-2", "Bo", "Kim");
        LoginFragment form = loginForm(open(LauncherActivity.class, null));
        form.mEmailEdit.setText("bo@staff-one.example");
        form.mNextLoginButton.performClick();
        Activity login = form.getActivity();
        // started is assigned inside the lambda so that the polled intent is kept once it appears.
        await(() -> (started = shadowOf(login).getNextStartedActivity()) != null);
        String authorize = started.getData().toString();
        assertTrue(authorize, authorize.startsWith("https://identity.example/oauth2/default/v1/authorize?"));
        // the browser's part: the stand-in's sign-in form answers with the redirect back to the app
        HttpUrl server = HttpUrl.get(System.getProperty("flappy.server"));
        // The authorize URL names a public host. It is rewritten onto the local server from the
        // flappy.server property, keeping its path and query. Credentials are added as query
        // parameters for the server's sign-in form.
        HttpUrl url = HttpUrl.get(authorize).newBuilder().scheme("http").host(server.host()).port(server.port())
                .addQueryParameter("username", "bo@staff-one.example").addQueryParameter("password", "secret-2").build();
        // Redirects are not followed, so the Location header holding the app's callback URI can be
        // read. It is then handed to the login screen as a VIEW intent, as a browser would do.
        String back = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder().url(url).build()).execute().header("Location");
        Drive.loginScreen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(back)));
        await(() -> next(login, LauncherActivity.class));
        assertEquals("bo@staff-one.example", accounts()[0].name);
        assertTrue(com.yahoo.flurry.account.AccountManager.INSTANCE.getSubRefreshToken().startsWith("okta-refresh"));
    }

    @Test
    public void expiredTokenIsRefreshedOnceOn401() throws Exception {
        LauncherActivity launcher = signIn("ann@acme.test", "secret-1");
        String before = com.yahoo.flurry.account.AccountManager.INSTANCE.getBearerToken();
        // Expiring all access tokens makes the retry's first request fail with 401. The app must
        // refresh and reach the main screen with a different bearer token.
        StubServers.expireAccessTokens();
        launcher.mTryAgainButton.performClick();
        await(() -> next(launcher, MainActivity.class));
        assertTrue(!before.equals(com.yahoo.flurry.account.AccountManager.INSTANCE.getBearerToken()));
    }

    @Test
    public void forbiddenAnswerLogsOut() throws Exception {
        LauncherActivity launcher = signIn("ann@acme.test", "secret-1");
        // AppServices builds the app's services over the same application, so it shares the static
        // AccountManager session. The request targets a company id that was not seeded here, and
        // blockingFirst rethrows the error answer as a RuntimeException.
        AppServices app = new AppServices(RuntimeEnvironment.getApplication());
        assertThrows(RuntimeException.class, () -> app.alertService.createProject("X", Platform.ANDROID, new UserCompany("999", "Other")).blockingFirst());
        // The forbidden answer ends the session for the whole app, so the launcher opened earlier
        // moves to login and no account remains.
        await(() -> next(launcher, LoginActivity.class));
        assertEquals(0, accounts().length);
    }
}
