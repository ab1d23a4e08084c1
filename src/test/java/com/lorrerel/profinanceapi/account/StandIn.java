/*
 * Gives each test one object that owns a TradingServer loaded from accounts.json and points
 * SettingsHolder's current connection at it, so the app's own networking reaches it. signIn goes
 * through LoginManager and turns its callbacks into a return value. await is the polling loop the
 * tests share. stop must run after every test: session and settings are process-wide, and whatever
 * one test leaves behind reaches the next.
 */
package com.lorrerel.profinanceapi.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.ui.model.ServerConnection;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.enums.Broker;
import com.lorrerel.view.login.LoginManager;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import tradingserver.TradingServer;

/**
 * The stand-in trading server (stubs/trading-server) on a free port as the app's current
 * connection, and a sign-in through LoginManager as the login screen makes it.
 */
public final class StandIn {
    public final TradingServer server;

    public StandIn() throws IOException {
        // start(0) lets the operating system pick a free port, which getPort reads back for the
        // connection.
        server = new TradingServer(Paths.get("stubs/trading-server/accounts.json")).start(0);
        // Replaces the current connection, so it must be set before any sign-in.
        SettingsHolder.Companion.getInstance().setCurrentConnection(
                new ServerConnection(1, "Local", "localhost", null, server.getPort(), false, false));
    }

    /** Null when the session is ready, else the reason the login failed. */
    public String signIn(String login, String password) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<String> error = new AtomicReference<>();
        // The failure callback stores the reason and marks done. The success callback only marks
        // done, leaving the error null. The third callback is ignored.
        new LoginManager().signIn(login, password, null, Broker.NONE,
                reason -> { error.set(reason); done.set(true); return Unit.INSTANCE; },
                () -> { done.set(true); return Unit.INSTANCE; },
                show -> Unit.INSTANCE);
        // Returns only after one of the callbacks ran, or fails after 20 s.
        await("the login", done::get);
        return error.get();
    }

    /** Runs the main looper until {@code done} holds (at most 20 s). */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        // Each pass idles the main looper, so work posted there runs, then sleeps 10 ms to give
        // other threads time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so one met just at the deadline still passes.
        assertTrue("no answer: " + what, done.getAsBoolean());
    }

    public void stop() {
        // The session is reset before the server stops.
        ApiAccess.INSTANCE.getSession().reset();
        server.stop();
    }
}
