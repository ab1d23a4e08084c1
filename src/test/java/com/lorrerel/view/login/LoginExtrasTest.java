/*
 * Drives LoginActivity under Robolectric against a TradingServer loaded from
 * stubs/trading-server/accounts.json and started on a free port. It covers the screen's side
 * features: the connection chooser, token deep links, typed commands and logo taps, password
 * recovery, the certificate sheet and biometric sign-in. Network work happens off the main thread,
 * so the tests alternate idle() with short sleeps, up to 20 seconds, until a started activity, a
 * field error or a new dialog appears. After each test the shared session is reset and the server
 * stopped.
 */
package com.lorrerel.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrerel.binding.LoginBinding;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.ui.model.ServerConnection;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.view.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import tradingserver.TradingServer;

/** The sign-in screen's extras, as the app starts it, against the stand-in trading server. */
@RunWith(RobolectricTestRunner.class)
public class LoginExtrasTest {
    private TradingServer server;
    private SettingsHolder settings;
    private LoginActivity activity;
    private LoginBinding binding;

    @Before
    public void startServer() throws IOException {
        // start(0) picks a free port; the port actually bound is read back with getPort() for the
        // connection below.
        server = new TradingServer(Paths.get("stubs/trading-server/accounts.json")).start(0);
        settings = SettingsHolder.Companion.getInstance();
        // The stand-in plays the shipped connection with id 2 (the last one), on a free port.
        settings.setCurrentConnection(new ServerConnection(2, "Local backup server", "localhost", null, server.getPort(), false, false));
    }

    @After
    public void stop() {
        ApiAccess.INSTANCE.getSession().reset();
        server.stop();
    }

    private void open(Intent intent) {
        // setup() brings the activity up to resumed; idling afterwards runs the work posted during
        // setup before the binding is taken.
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle();
        // The widgets live in the first fragment's view, not the activity's, so the binding is
        // made from that view.
        binding = LoginBinding.bind(activity.getSupportFragmentManager().getFragments().get(0).requireView());
    }

    private static void idle() {
        // Robolectric's main looper runs posted callbacks only when it is idled, so results coming
        // from the network side reach the views only through this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the login to open the main screen, or to mark the password field; the opened intent or null. */
    private Intent awaitLogin() throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds, idling first on each pass so that results posted
        // to the main thread are applied before checking.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Returns as soon as either outcome shows; a refused sign-in and a timeout both return
            // null, so callers check the password field's error to tell them apart.
            if (next != null || binding.loginWidgets.edPassword.editText().getError() != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static String dialogText(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // String.valueOf turns a null text into "null" instead of throwing, so a missing message
        // fails the caller's assertion rather than crashing here.
        return String.valueOf(((TextView) dialog.findViewById(viewId)).getText());
    }

    @Test
    public void connectionChooserMakesThePickedConnectionCurrent() {
        open(new Intent(Intent.ACTION_MAIN));
        // Two shipped connections: the chooser button shows beside the current one's name.
        assertEquals(View.VISIBLE, binding.loginWidgets.guidelineCenter.getVisibility());
        // With more than one connection, errorMessage is used to show the current connection's
        // name rather than an error.
        assertEquals("Local backup server", binding.loginWidgets.errorMessage.getText().toString());

        // Typing this exact text into the login field opens the connection chooser on its own,
        // with no button press.
        binding.loginWidgets.edLogin.setText("*connections#");
        idle();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, chooser.getListView().getCount());
        // Picking item 0 makes connection id 1 current in place of the id-2 connection set in
        // startServer, so the url becomes the shipped host and port rather than this server's.
        shadowOf(chooser.getListView()).performItemClick(0);
        idle();
        assertEquals(1, settings.getCurrentConnection().getId());
        assertEquals("localhost:7400", settings.getServerInfo().getUrl());
    }

    @Test
    public void tokenDeepLinkSignsInAndAWrongTokenIsRefused() throws InterruptedException {
        // The token comes in as a query parameter of the VIEW intent, so sign-in starts without
        // any typing.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("trading://login?token=demo-token-1")));
        Intent next = awaitLogin();
        assertNotNull("the token did not sign in", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The session is reset before the second launch so the earlier sign-in does not carry
        // over.
        ApiAccess.INSTANCE.getSession().reset();
        // An unknown token is refused: awaitLogin returns null and the password field holds a
        // non-empty reason.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("trading://login?token=other&authConst=abc")));
        assertEquals(null, awaitLogin());
        assertFalse(binding.loginWidgets.edPassword.editText().getError().toString().isEmpty());
    }

    @Test
    public void typedCommandsLogoTapsAndTheLoginActionLink() throws InterruptedException {
        open(new Intent(Intent.ACTION_MAIN));
        // A line logged through ApiAccess's logger must then show up in the dialog that
        // *systemlogs# opens.
        ApiAccess.INSTANCE.getLogger().info("connected to the test server");
        binding.loginWidgets.edLogin.setText("*systemlogs#");
        idle();
        assertTrue(dialogText(android.R.id.message).contains("connected to the test server"));

        // After sixteen taps on the logo, the latest dialog is the one showing the app version.
        for (int i = 0; i < 16; i++) binding.logoView.performClick();
        idle();
        assertTrue(dialogText(android.R.id.message).startsWith("App version: 3.118.0"));

        // A failed sign-in brings the server's config: its login action opens the server's url.
        binding.loginWidgets.edLogin.setText("demo");
        binding.loginWidgets.edPassword.setText("wrong");
        binding.btnLogIn.performClick();
        // This wait ends once the password field is marked; its return value is ignored because
        // this sign-in is meant to fail.
        awaitLogin();
        assertEquals(View.VISIBLE, binding.btnLogInAdditional.getVisibility());
        binding.btnLogInAdditional.performClick();
        // The login action starts an activity whose data is the url from the server's config.
        assertEquals("https://example.com/open-account", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Types [text] into the latest input dialog and confirms it. */
    private static void confirm(String text) {
        // Finds the first EditText in the dialog's window by depth-first search, so the dialog is
        // assumed to have a single input. Pressing the positive button submits it, and idling runs
        // the resulting callbacks.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.EditText field = findField(dialog.getWindow().getDecorView());
        field.setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first walk that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static android.widget.EditText findField(View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = findField(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void forgotPasswordRecoversItWithTheEmailedCode() throws InterruptedException {
        open(new Intent(Intent.ACTION_MAIN));
        binding.loginWidgets.edLogin.setText("demo");
        binding.loginWidgets.btnForgot.performClick();
        idle();
        // Kept so the wait below can tell when a new dialog has replaced this one.
        Dialog emailDialog = ShadowDialog.getLatestDialog();
        confirm("demo@example.com");
        // Once the request is sent, the code dialog follows.
        long end = System.currentTimeMillis() + 20_000;
        // Waits until a new dialog is showing and the server has issued a recovery code for the
        // login, since the next step types that code.
        while ((ShadowDialog.getLatestDialog() == emailDialog || server.getRecoveryCode("demo") == null)
                && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // The code is read from the server itself; the new password then goes into the dialog that
        // follows.
        confirm(server.getRecoveryCode("demo"));
        confirm("NewDemo#1");
        end = System.currentTimeMillis() + 20_000;
        // dialogText reads the latest dialog on every pass, so this waits for the confirmation to
        // replace the password dialog.
        while (!dialogText(android.R.id.message).startsWith("Your password was changed") && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(dialogText(android.R.id.message).startsWith("Your password was changed"));

        // The login field still holds "demo" from earlier, so only the new password needs typing.
        binding.loginWidgets.edPassword.setText("NewDemo#1");
        binding.btnLogIn.performClick();
        assertNotNull("the new password did not sign in", awaitLogin());
    }

    @Test
    public void certificateSheetShowsTheLoginsCertificateAndDropsIt() throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/certificates/demo.crt")) {
            // The certificate is stored under the login before the activity opens, so caInfo shows
            // as soon as that login is typed.
            ApiAccess.INSTANCE.getCertificateStore().putCertificate("demo", in.readAllBytes());
        }
        open(new Intent(Intent.ACTION_MAIN));
        binding.loginWidgets.edLogin.setText("demo");
        assertEquals(View.VISIBLE, binding.loginWidgets.caInfo.getVisibility());

        binding.loginWidgets.caInfo.performClick();
        idle();
        // After the subject check come two positive presses, the first on this sheet and the
        // second on the dialog it brings up; only then is the certificate gone from the store and
        // caInfo hidden.
        assertTrue(dialogText(android.R.id.message).contains("CN=demo client"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(ApiAccess.INSTANCE.getCertificateStore().hasCertificate("demo"));
        assertEquals(View.GONE, binding.loginWidgets.caInfo.getVisibility());
    }

    @Test
    public void biometricIsOfferedAfterAPasswordLoginAndThenSignsIn() throws InterruptedException {
        // The BiometricManager shadow is made to report that authentication is possible before the
        // activity opens, so the screen sees biometrics as available.
        ShadowBiometricManager biometrics = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        open(new Intent(Intent.ACTION_MAIN));
        binding.loginWidgets.edLogin.setText("trader");
        binding.loginWidgets.edPassword.setText("Trader#2024");
        binding.btnLogIn.performClick();
        long end = System.currentTimeMillis() + 20_000;
        // After the password sign-in succeeds, the offer appears as a BiometricPrompt; polling
        // waits for it to exist.
        while (ShadowBiometricPrompt.getCurrentPrompt() == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // Accepting the offer keeps the password for biometric sign-in and opens the app.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertNotNull(awaitLogin());
        // Accepting the offer marks the login as remembered and saves the password typed above.
        assertEquals(Boolean.TRUE, settings.isRemembered("trader"));
        assertEquals("Trader#2024", settings.getSavedPassword());

        ApiAccess.INSTANCE.getSession().reset();
        // Both the session and the prompt shadow are reset, so the second launch starts signed out
        // and its new prompt can be authenticated.
        ShadowBiometricPrompt.reset();
        open(new Intent(Intent.ACTION_MAIN));
        // On the fresh screen, biometricUse brings up the prompt, and passing it signs in without
        // any typing.
        binding.loginWidgets.biometricUse.performClick();
        idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Intent next = awaitLogin();
        assertNotNull("the biometric sign-in did not open the app", next);
    }
}
