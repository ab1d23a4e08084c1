/*
 * Checks sign-in through StandIn, which owns a TradingServer and runs the sign-in, returning null
 * on success or the error text. Each test starts a fresh StandIn and stops it afterwards. The
 * results are read from the shared ApiAccess state: session state, the main account and its
 * profile, the instrument cache, the SDK config and the commission plans.
 */
package com.lorrerel.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.account.StandIn;
import com.lorrerel.profinanceapi.app.session.Session;
import com.lorrerel.profinanceapi.enums.LoginAction;
import com.lorrerel.profinanceapi.model.trading.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import tradingserver.TradingServer;

/** LoginManager.signIn against the stand-in trading server (stubs/trading-server) on a free port. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private StandIn standIn;
    private TradingServer server;
    private boolean succeeded;
    private String error;

    @Before
    public void startServer() throws IOException {
        standIn = new StandIn();
        // The server is kept so a test can look at the requests it received during sign-in.
        server = standIn.server;
    }

    @After
    public void stopServer() {
        standIn.stop();
    }

    private void signIn(String login, String password) throws InterruptedException {
        error = standIn.signIn(login, password);
        // A null error is the only success signal, so succeeded is derived from it and not from
        // the session state.
        succeeded = error == null;
    }

    @Test
    public void goodPasswordReachesReadySessionWithAccounts() throws InterruptedException {
        signIn("demo", "demo123");

        // The error text is the assertion message, so a failed sign-in shows the server's reason.
        assertTrue(error, succeeded);
        Session session = ApiAccess.INSTANCE.getSession();
        assertEquals(Session.State.READY, session.getState());
        Account main = ApiAccess.INSTANCE.getAccountManager().getMainAccount();
        assertEquals(101, main.getId());
        assertEquals("Demo USD", main.getName());
        assertEquals(50, main.getUserProfile().getMaxWatchlistSymbols());
        assertEquals(1, main.getFirstCommissionPlanId());
        assertTrue(ApiAccess.INSTANCE.getAccount().isDemo());
        assertTrue(session.getInstrumentCache().getInstruments().containsKey("AAPL@NASDAQ"));
        // Sign-in also loads the server config, whose login action here is OPEN_URL.
        assertEquals(LoginAction.OPEN_URL, ApiAccess.INSTANCE.getSdk().getConfig().getLoginAction());
        assertTrue(ApiAccess.INSTANCE.getTradingData().getSecondary().getCommissionPlans().containsKey(1));
    }

    @Test
    public void wrongPasswordGivesTheServersReason() throws InterruptedException {
        signIn("demo", "not-the-password");

        assertFalse(succeeded);
        assertEquals("Invalid login or password", error);
        // A refused sign-in leaves the session in FAILED.
        assertEquals(Session.State.FAILED, ApiAccess.INSTANCE.getSession().getState());
    }

    @Test
    public void oneTimePasswordStepSignsIn() throws InterruptedException {
        signIn("trader", "Trader#2024");

        assertTrue(error, succeeded);
        assertNull(error);
        JsonObject answer = null;
        // Scans every request the server received and keeps the last one with code 1002; finding
        // one proves the one-time-password step ran.
        for (JsonObject request : server.getReceived()) {
            if (request.get("code").getAsInt() == 1002) answer = request;
        }
        assertTrue("no one-time password sent", answer != null);
        // findAccount(202) must find the trader's account, and the current account must not be a
        // demo one.
        assertEquals(202, ApiAccess.INSTANCE.getAccountManager().findAccount(202).getId());
        assertFalse(ApiAccess.INSTANCE.getAccount().isDemo());
    }
}
