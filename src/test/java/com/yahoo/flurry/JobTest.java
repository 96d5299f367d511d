package com.yahoo.flurry;

import com.yahoo.flurry.stubs.StubServers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import okhttp3.HttpUrl;

/**
 * The stand-in servers for a job test class: one port for the whole class, restarted on it with fresh data for each
 * test (Ann Lee, ann@acme.test / secret-1, of company Acme with the app Acme Shop). The app's AccountManager is static
 * and outlives each test's app: each test signs out as the app does before the next one.
 */
abstract class JobTest {
    private static int port;
    String company;
    String shop;

    @BeforeClass
    public static void startServers() {
        // The first start chooses a free port. It is kept so that every later start in this class
        // listens on that same port.
        port = HttpUrl.get(StubServers.start()).port();
    }

    @AfterClass
    public static void stopServers() {
        StubServers.stop();
    }

    @Before
    public void seedAcme() {
        // Each test restarts the servers on the class port, so data left by the previous test is
        // gone before the seeding below.
        StubServers.start(port);
        StubServers.seedUser("ann@acme.test", "secret-1", "Ann", "Lee");
        company = StubServers.seedCompany("ann@acme.test", "Acme");
        shop = StubServers.seedProject(company, "Acme Shop", "Android");
    }

    @After
    public void signOut() {
        com.yahoo.flurry.account.AccountManager.INSTANCE.clearAccounts();
    }
}
