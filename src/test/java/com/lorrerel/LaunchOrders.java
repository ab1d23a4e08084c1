/*
 * Optional steps drive the order panel and the portfolio's market info on the running app, each
 * chosen by a system property. The order step runs first. A missing instrument ends the whole run,
 * so the info and modify steps never follow it. Main-looper work is driven by hand: idle drains
 * queued tasks, confirm presses the positive button of the latest alert, and waitFor polls the
 * panel's status text until it is non-empty. Both the order and modify paths share the sequence of
 * typing a quantity, pressing btnRightOrderOperation, confirming and waiting.
 */
package com.lorrerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.enums.OrderSource;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.MainRouterKt;

import java.io.File;
import java.io.IOException;

import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's order steps (Launch): `-Dorder=SYMBOL:QUANTITY` buys from the order panel and
 * confirms the sheet; `-Dinfo=ROW` opens the market info of a Trading panel row (0 the first);
 * `-Dmodify=QUANTITY` then taps Modify in that order's info, types the quantity in the order panel
 * and confirms. Each step prints what the screen shows and saves a screenshot.
 */
final class LaunchOrders {
    private LaunchOrders() {
    }

    static void run(MainActivity main) throws IOException, InterruptedException {
        String order = System.getProperty("order");
        if (order != null) {
            // "AAPL:5" splits into name "AAPL" and quantity "5"; "AAPL" alone falls back to a
            // quantity of "1".
            String[] parts = order.split(":");
            Instrument instrument = null;
            // A linear scan of the session's cached instruments. If two share a name, the last one
            // iterated wins.
            for (Instrument candidate : ApiAccess.INSTANCE.getSession().getCache().getInstruments().values()) {
                if (candidate.getName().equals(parts[0])) instrument = candidate;
            }
            if (instrument == null) {
                System.out.println("No instrument " + parts[0]);
                return;
            }
            MainRouterKt.openOrder(main.getRouterView(), instrument, OrderSource.MOB_WL_OE, "Launch");
            idle();
            ((EditText) main.findViewById(R.id.edQuantity)).setText(parts.length > 1 ? parts[1] : "1");
            // The alert this raises is only accepted by confirm, so the idle inside confirm must
            // run before the latest dialog is read.
            main.findViewById(R.id.btnRightOrderOperation).performClick();
            confirm();
            waitFor(main.findViewById(R.id.txtOrderStatus));
            Launch.show(main, "target/launch-order.png");
        }
        String info = System.getProperty("info");
        // Setting only modify still opens the info of row 0, because the modify step works from
        // that info dialog.
        if (info == null && System.getProperty("modify") == null) return;
        main.openPortfolio();
        idle();
        Launch.show(main, "target/launch-main.png");
        RecyclerView rows = main.findViewById(R.id.openList);
        // getChildAt counts only rows laid out on screen, so an index past them yields null and
        // the click fails.
        rows.getChildAt(Integer.parseInt(info == null ? "0" : info)).performClick();
        idle();
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("market_info")).requireDialog();
        Launch.print(dialog.getWindow().getDecorView(), "");
        Launch.screenshot(dialog.getWindow().getDecorView(), new File("target/launch-info.png"));
        String modify = System.getProperty("modify");
        if (modify == null) return;
        // Modify replaces the info dialog with the order panel on the activity, which is why the
        // quantity field is then found through main.
        dialog.findViewById(R.id.btnModifyOrder).performClick();
        idle();
        ((EditText) main.findViewById(R.id.edQuantity)).setText(modify);
        main.findViewById(R.id.btnRightOrderOperation).performClick();
        confirm();
        waitFor(main.findViewById(R.id.txtOrderStatus));
        // Returns to the portfolio so the final screenshot shows the list after the change.
        main.openPortfolio();
        idle();
        Launch.show(main, "target/launch-main.png");
    }

    /**
     * Runs every task queued on the paused Robolectric main looper, so posted UI work takes effect
     * before the next lookup.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the sheet or alert that shows. */
    private static void confirm() {
        // Without this idle the confirmation may not exist yet, and getLatestDialog would return
        // an older dialog or one that is not an AlertDialog.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits (up to 10 s) for the panel's status line: the server's answer. */
    private static void waitFor(TextView status) throws InterruptedException {
        // Each pass drains the looper so an answer posted to the main thread can land. After 10 s
        // the loop gives up and the text printed may still be empty.
        long end = System.currentTimeMillis() + 10_000;
        while (status.getText().length() == 0 && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // The extra idle, pause and idle let updates posted right after the first status text
        // reach the screen before it is printed.
        idle();
        Thread.sleep(300);
        idle();
        System.out.println("The order panel says: " + status.getText());
    }
}
