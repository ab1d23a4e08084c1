/*
 * Exercises LoginActivity end to end against a TradingServer started from
 * stubs/trading-server/accounts.json on a free port. Setup points the current connection at that
 * server, launches the activity and binds to its first fragment's view. logIn types the
 * credentials, presses the login button and polls until the main screen starts or either field
 * shows an error, returning the started intent or null. After each test the shared session is
 * reset and the server stopped.
 */
package com.lorrerel.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorrerel.binding.LoginBinding;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.ui.model.ServerConnection;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.view.main.MainActivity;

import java.io.IOException;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tradingserver.TradingServer;

/** The sign-in screen as the app starts it, against the stand-in trading server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private TradingServer server;
    private LoginActivity activity;
    private LoginBinding binding;

    @Before
    public void start() throws IOException {
        server = new TradingServer(Paths.get("stubs/trading-server/accounts.json")).start(0);
        // Set before launch, so the activity starts with this server's port as its connection.
        SettingsHolder.Companion.getInstance().setCurrentConnection(
                new ServerConnection(1, "Local", "localhost", null, server.getPort(), false, false));
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        binding = LoginBinding.bind(activity.getSupportFragmentManager().getFragments().get(0).requireView());
    }

    @After
    public void stop() {
        ApiAccess.INSTANCE.getSession().reset();
        server.stop();
    }

    private Intent logIn(String login, String password) throws InterruptedException {
        binding.loginWidgets.edLogin.setText(login);
        binding.loginWidgets.edPassword.setText(password);
        binding.btnLogIn.performClick();
        // Polls for up to 20 seconds, idling the main looper on each pass so that callbacks from
        // the network side reach the views.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Either field's error ends the wait; a timeout also returns null, so callers check
            // which error was set.
            if (next != null || binding.loginWidgets.edPassword.editText().getError() != null
                    || binding.loginWidgets.edLogin.editText().getError() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void goodCredentialsOpenTheMainScreen() throws InterruptedException {
        Intent next = logIn("demo", "demo123");

        assertNotNull("the main screen did not open", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A good sign-in also saves the username in SettingsHolder.
        assertEquals("demo", SettingsHolder.Companion.getInstance().getSavedUsername());
    }

    @Test
    public void wrongPasswordShowsTheServersReason() throws InterruptedException {
        assertNull(logIn("demo", "wrong"));
        assertEquals("Invalid login or password", String.valueOf(binding.loginWidgets.edPassword.editText().getError()));
    }

    @Test
    public void emptyLoginIsMarkedAndNothingIsSent() throws InterruptedException {
        assertNull(logIn("", "demo123"));
        assertEquals("Enter your login", String.valueOf(binding.loginWidgets.edLogin.editText().getError()));
        // The empty login is caught on the screen itself: the server received no request at all.
        assertEquals(0, server.getReceived().size());
    }
}
