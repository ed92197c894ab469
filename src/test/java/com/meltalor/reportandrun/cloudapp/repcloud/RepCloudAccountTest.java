/*
 * Logs a user in against the loopback server and checks the stored session. It then makes every
 * issued token invalid and shows that a later request still succeeds and leaves a new token
 * stored. setUp starts the server before initialising the account, and the test adds the user
 * itself.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import static com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meltalor.reportandrun.cloudapp.repcloud.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.tracking.NetworkType;
import cloudserver.CloudServer;

/**
 * Signing in to the cloud server and keeping the session when the server lets the auth token
 * expire, against the stand-in server on loopback.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class RepCloudAccountTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.startServer();
        CloudTestSupport.initialiseAccount(RuntimeEnvironment.getApplication(), new CloudTestSupport.FixedNetwork(NetworkType.Wifi));
    }

    @After
    public void tearDown() throws Exception {
        CloudTestSupport.clear();
        server.stop();
    }

    @Test
    public void signsInAndRefreshesAnExpiredToken() {
        // The id the server assigns; the session's current user id must equal it.
        long userId = server.addUser("ann@example.com", "secret");

        RepCloudAccount account = io(() -> RepCloudAccount.login("ann@example.com", "secret").blockingGet());

        assertTrue(RepCloudAccount.isLoggedIn());
        assertEquals(userId, RepCloudAccount.getCurrentUserId());
        assertEquals("ann@example.com", RepCloudAccount.getEmailFromStorage());
        // Kept so it can be compared with the token after the refresh.
        String firstToken = RepCloudAccount.getAuthToken();

        // the server answers 401 to the old token; the interceptor refreshes it and retries once
        server.expireAuthTokens();
        // cacheCurrentUser makes an authenticated request, which meets the 401 and triggers the
        // refresh and retry.
        User user = io(() -> account.cacheCurrentUser().blockingGet());

        assertEquals(userId, user.id.longValue());
        assertFalse(user.disabled);
        // A different stored token shows that the refresh replaced it.
        assertNotEquals(firstToken, RepCloudAccount.getAuthToken());
    }
}
