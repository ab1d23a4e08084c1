/*
 * Drives the whole app in one Robolectric test and prints view trees and saves screenshots, so a
 * run can be read from its output. launch owns the sequence: server, connection, sign-in screen,
 * then an optional sign-in that polls for the main activity's intent. After that it builds
 * MainActivity from the intent and runs the steps, the indicators and the LaunchOrders,
 * LaunchDrawings and LaunchOptions stages. The server is stopped in finally on every exit,
 * including the early returns. The static helpers are shared with those stages, and step, find and
 * the dialog printing depend on the front-first order that windows returns.
 */
package com.lorrerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.lorrerel.view.main.chart.ChartPresenter;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import kotlin.jvm.internal.Reflection;
import tradingserver.TradingServer;

/**
 * The app's start under Robolectric (its host here): `mvn -q test -Dtest=Launch`. Starts the
 * stand-in trading server (stubs/trading-server) on a free port and points the app's current
 * connection at it, then starts MainApp and the launcher activity (the sign-in screen), prints the
 * view tree and saves target/launch-login.png. With `-Dlogin=... -Dpassword=...` it types them,
 * taps Log in (declining a biometric sign-in offer), waits for the main screen, prints the
 * current account's commission bands from the fee plans the server sent, and saves
 * target/launch-main.png. `-Dpanel=N` passes a
 * panel code as the launch intent's PANEL_ACTION extra, `-Dnotification=ID` its notification id.
 * `-Dsteps="tap:X;row:X=N;type:X=text;back"` then works the main screen as a user would: taps the view
 * whose id name or text is X (in the front window first: the dialogs, then the screen), taps row N
 * of the list with id name X (`row:X=N`), types into the field with id name X, or goes back
 * (closes the front dialog); it prints the screen and the
 * dialogs shown and saves target/launch-dialog.png of the front dialog. `-Dorder`, `-Dinfo` and
 * `-Dmodify` go on to the order steps (LaunchOrders), `-Doptions` and `-DordersSetting` to the option
 * master (LaunchOptions).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h600dp")
public class Launch {
    @Test
    public void launch() throws IOException, InterruptedException {
        TradingServer server = new TradingServer(Paths.get("stubs/trading-server/accounts.json")).start(0);
        try {
            // Set before LoginActivity is built, so this connection is already current when the
            // activity starts.
            SettingsHolder.Companion.getInstance().setCurrentConnection(
                    new ServerConnection(1, "Local server", "localhost", null, server.getPort(), false, false));
            Intent intent = new Intent(Intent.ACTION_MAIN);
            String panel = System.getProperty("panel");
            if (panel != null) {
                intent.putExtra(PanelExtras.PANEL_ACTION.getKey(), panel);
            }
            // The key is always put; without -Dnotification its value is null.
            intent.putExtra(PanelExtras.NOTIFICATION_ID.getKey(), System.getProperty("notification"));
            // setup() takes the activity through create, start, resume and visible. The idle then
            // runs what those steps posted to the main looper, before the tree is printed.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(login, "target/launch-login.png");

            String user = System.getProperty("login");
            if (user == null) {
                return;
            }
            // Assumes the first fragment of the sign-in activity holds the Login layout.
            LoginBinding binding = LoginBinding.bind(login.getSupportFragmentManager().getFragments().get(0).requireView());
            binding.loginWidgets.edLogin.setText(user);
            binding.loginWidgets.edPassword.setText(System.getProperty("password", ""));
            binding.btnLogIn.performClick();
            Intent next = null;
            // Polls for up to 20 seconds of wall time. Each round runs the main looper's pending
            // work, declines any biometric prompt and checks for a started activity, and the 20 ms
            // sleep gives other threads time to answer. The loop ends on the first activity the
            // sign-in starts.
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
            // The password field's error, if any, is printed, and the sign-in screenshot is saved
            // again to show the state at the timeout.
            if (next == null) {
                System.out.println("Login did not open the main screen: " + binding.loginWidgets.edPassword.editText().getError());
                show(login, "target/launch-login.png");
                return;
            }
            printCommissions();
            // Mode 0 is MODE_PRIVATE; a missing counter reads as 0.
            System.out.println("Rate-us prompter: login " + login.getSharedPreferences("rate_us_prefs", 0).getInt("login_count", 0) + " of 10");
            // Robolectric records started activities instead of launching them, so the main screen
            // is built here from the captured intent.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            settle();
            // -Dtap=id1,id2 taps the views with those ids in turn; -Dsteps="tap:X;row:X=N;type:X=text;back" works
            // the screen like a user (see the class comment).
            List<String> steps = new ArrayList<>();
            // Entries of -Dtap become tap steps ahead of -Dsteps, so -Dtap=a,b -Dsteps=back runs
            // tap:a, tap:b, back. Splitting the empty default gives one empty string, which is
            // skipped.
            for (String id : System.getProperty("tap", "").split(",")) {
                if (!id.isEmpty()) steps.add("tap:" + id);
            }
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.isEmpty()) steps.add(step);
            }
            for (String step : steps) {
                System.out.println("Step: " + step);
                step(main, step);
                settle();
            }
            // -Dindicators=SMA,ADX: adds those indicators (ChartIndicator names) through the Charts panel's presenter.
            for (String type : System.getProperty("indicators", "").split(",")) {
                if (type.isEmpty()) continue;
                // Looked up from the main activity's scope on each round. valueOf throws
                // IllegalArgumentException for a name that is not a ChartIndicator constant, which
                // ends the run, and finally still stops the server.
                ChartPresenter presenter = main.getScope().get(Reflection.getOrCreateKotlinClass(ChartPresenter.class), null, null);
                presenter.addIndicator(ChartIndicator.valueOf(type));
                settle();
            }
            show(main, "target/launch-main.png");
            List<View> windows = windows(main);
            // The last window is the activity's own, so the sublist holds just the dialogs, front
            // first.
            for (View dialog : windows.subList(0, windows.size() - 1)) {
                System.out.println("Dialog:");
                print(dialog, "  ");
            }
            // The width check skips a dialog that is not laid out yet, because Bitmap.createBitmap
            // throws for a zero width.
            if (windows.size() > 1 && windows.get(0).getWidth() > 0) screenshot(windows.get(0), new File("target/launch-dialog.png"));
            LaunchOrders.run(main);
            LaunchDrawings.run(main);
            LaunchOptions.run(main);
            SharedPreferences prompts = main.getSharedPreferences("rate_us_prefs", 0);
            System.out.println("Rate-us prompter: orders created " + prompts.getInt("created", 0) + ", filled " + prompts.getInt("filled", 0) + " of 5");
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper (and its clock) run for two seconds, for the server's answers to arrive and show. */
    static void settle() throws InterruptedException {
        // Each of the 100 rounds advances the paused main looper's clock by 20 ms, running the
        // tasks due by then. It also sleeps 20 ms of real time for other threads, so one call
        // takes at least two real seconds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The windows, the front one first: the dialogs shown, the last one first, then the activity's. */
    static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // getShownDialogs also returns dialogs shown earlier; the isShowing check leaves out the
        // dismissed ones.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    static void step(Activity activity, String step) {
        // The limit of 2 keeps later colons in the value: "type:time=09:30" splits into "type" and
        // "time=09:30", and then at "=" into "time" and "09:30".
        String[] parts = step.trim().split(":", 2);
        List<View> windows = windows(activity);
        if (parts[0].equals("back")) {
            // Dismisses just the dialog whose window is in front; with no dialog showing, the
            // activity handles back.
            if (windows.size() > 1) {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && dialog.getWindow().getDecorView() == windows.get(0)) dialog.dismiss();
                }
            } else {
                activity.onBackPressed();
            }
        } else if (parts[0].equals("row")) {
            String[] row = parts[1].split("=", 2);
            AdapterView<?> list = (AdapterView<?>) find(windows, row[0]);
            int position = Integer.parseInt(row[1]);
            // Position N is also used as a child index, so it names the N-th row currently laid
            // out.
            list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        } else if (parts[0].equals("type")) {
            String[] field = parts[1].split("=", 2);
            ((TextView) find(windows, field[0])).setText(field[1]);
        } else {
            // Any verb other than back, row and type acts as tap.
            tap(find(windows, parts[1]));
        }
    }

    /** The first shown view, front window first, whose id name or text is name. */
    static View find(List<View> windows, String name) {
        for (View root : windows) {
            View found = find(root, name);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("No view " + name);
    }

    static View find(View view, String name) {
        // An invisible or gone view hides its whole subtree. A view is checked before its
        // children, and its text before its id.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) return view;
        // Ids not above 0x7f000000 are never looked up by name, so such views can be matched only
        // by their text.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000 && name.equals(view.getResources().getResourceEntryName(view.getId()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps view, or the row it is in: its nearest clickable ancestor, or a clickable view beside it (a row's check box). */
    static void tap(View view) {
        // Each level, from the view upward, tries three things in turn: click the view if it is
        // clickable, make an item click if its parent is an AdapterView, or click its first
        // clickable direct child. For a label in a non-clickable row that holds a clickable
        // CheckBox, the label fails all three and the row's level clicks the CheckBox. If no level
        // matches, nothing is tapped.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // getPositionForView gives the adapter position of v, so the click and the item id
                // refer to that row.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    if (((ViewGroup) v).getChildAt(i).isClickable()) {
                        ((ViewGroup) v).getChildAt(i).performClick();
                        return;
                    }
                }
            }
        }
    }

    /** The fee plan the server sent for the current account: its commission bands per side. */
    static void printCommissions() {
        Account account = ApiAccess.INSTANCE.getAccountManager().getCurrentAccount();
        // The plan handler must be a PlanCache, or the cast throws ClassCastException.
        PlanCache plans = (PlanCache) ApiAccess.INSTANCE.getHandlers().getPlanHandler();
        AccountCommissions commissions = plans.buildAccountCommissions(account, 10, -1);
        System.out.println("Commissions of " + account.getName() + ": " + commissions.getName());
        for (IntervalCalculator calculator : commissions.getCalculators()) {
            for (PositionInterval band : calculator.getIntervals()) {
                // A negative upper bound prints as open.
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
        // The activated state is what the [selected] mark shows.
        System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.isActivated() ? " [selected]" : ""));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    static void screenshot(View root, File file) throws IOException {
        // Drawing real pixels relies on the NATIVE graphics mode set on the class; PNG is lossless
        // and ignores the quality of 100.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
