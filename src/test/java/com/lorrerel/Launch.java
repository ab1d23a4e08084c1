package com.lorrerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrerel.binding.LoginBinding;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.ui.model.ServerConnection;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.account.PlanCache;
import com.lorrerel.profinanceapi.interval.AccountCommissions;
import com.lorrerel.profinanceapi.interval.IntervalCalculator;
import com.lorrerel.profinanceapi.interval.PositionInterval;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.settings.PanelExtras;
import com.lorrerel.view.login.LoginActivity;
import com.lorrerel.view.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBiometricPrompt;

import tradingserver.TradingServer;

/**
 * The app's start under Robolectric (its host here): `mvn -q test -Dtest=Launch`. Starts the
 * stand-in trading server (stubs/trading-server) on a free port and points the app's current
 * connection at it, then starts MainApp and the launcher activity (the sign-in screen), prints the
 * view tree and saves target/launch-login.png. With `-Dlogin=... -Dpassword=...` it types them,
 * taps Log in (declining a biometric sign-in offer), waits for the main screen, prints the
 * current account's commission bands from the fee plans the server sent, and saves
 * target/launch-main.png. `-Dpanel=N` passes a
 * panel code as the launch intent's PANEL_ACTION extra. `-Dorder`, `-Dinfo` and `-Dmodify` go on to
 * the order steps (LaunchOrders).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h600dp")
public class Launch {
    @Test
    public void launch() throws IOException, InterruptedException {
        TradingServer server = new TradingServer(Paths.get("stubs/trading-server/accounts.json")).start(0);
        try {
            SettingsHolder.Companion.getInstance().setCurrentConnection(
                    new ServerConnection(1, "Local server", "localhost", null, server.getPort(), false, false));
            Intent intent = new Intent(Intent.ACTION_MAIN);
            String panel = System.getProperty("panel");
            if (panel != null) {
                intent.putExtra(PanelExtras.PANEL_ACTION.getKey(), panel);
            }
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(login, "target/launch-login.png");

            String user = System.getProperty("login");
            if (user == null) {
                return;
            }
            LoginBinding binding = LoginBinding.bind(login.getSupportFragmentManager().getFragments().get(0).requireView());
            binding.loginWidgets.edLogin.setText(user);
            binding.loginWidgets.edPassword.setText(System.getProperty("password", ""));
            binding.btnLogIn.performClick();
            Intent next = null;
            long end = System.currentTimeMillis() + 20_000;
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
                    System.out.println("The app offers biometric sign-in: declined");
                    ShadowBiometricPrompt.cancelCurrentSession();
                    ShadowBiometricPrompt.reset();
                }
                next = shadowOf(login).getNextStartedActivity();
                Thread.sleep(20);
            }
            if (next == null) {
                System.out.println("Login did not open the main screen: " + binding.loginWidgets.edPassword.editText().getError());
                show(login, "target/launch-login.png");
                return;
            }
            printCommissions();
            System.out.println("Rate-us prompter: login " + login.getSharedPreferences("rate_us_prefs", 0).getInt("login_count", 0) + " of 10");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            settle();
            // -Dtap=id1,id2: taps the views with those ids in turn, as a user would.
            for (String id : System.getProperty("tap", "").split(",")) {
                if (id.isEmpty()) continue;
                View view = main.findViewById(main.getResources().getIdentifier(id, "id", main.getPackageName()));
                System.out.println("Tap #" + id + (view == null ? ": not shown" : ""));
                if (view != null) view.performClick();
                settle();
            }
            show(main, "target/launch-main.png");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) print(dialog.getWindow().getDecorView(), "Dialog: ");
            LaunchOrders.run(main);
            LaunchDrawings.run(main);
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper run for two seconds, for the server's answers to arrive and show. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The fee plan the server sent for the current account: its commission bands per side. */
    static void printCommissions() {
        Account account = ApiAccess.INSTANCE.getAccountManager().getCurrentAccount();
        PlanCache plans = (PlanCache) ApiAccess.INSTANCE.getHandlers().getPlanHandler();
        AccountCommissions commissions = plans.buildAccountCommissions(account, 10, -1);
        System.out.println("Commissions of " + account.getName() + ": " + commissions.getName());
        for (IntervalCalculator calculator : commissions.getCalculators()) {
            for (PositionInterval band : calculator.getIntervals()) {
                System.out.println("  " + band.getFrom() + ".." + (band.getTo() < 0 ? "open" : band.getTo())
                        + " buy " + band.getBuyAmount() + " sell " + band.getSellAmount() + " all " + band.getAllAmount());
            }
        }
    }

    static void show(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        print(root, "");
        screenshot(root, new File(file));
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof TextView && ((TextView) view).getError() != null) {
            text += " error=\"" + ((TextView) view).getError() + "\"";
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException notAResource) {
                id = " #" + view.getId();
            }
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    static void screenshot(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
