/*
 * Both steps start from the portfolio screen and run orders setting first, then option entry, each
 * only when its system property is set. Each step presses a Trading panel button and lets the
 * looper settle. It then finds the resulting dialog fragment by its tag, acts on the dialog's own
 * views, and dumps and screenshots that dialog's decor view rather than the activity. The orders
 * step also reads back the saved account from the PaperOrderSettings singleton to show whether the
 * confirm stored it.
 */
package com.lorrerel;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.optionMaster.orderSetting.PaperOrderSettings;

import java.io.File;
import java.io.IOException;

import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's option master steps (Launch): `-Doptions=ROW` opens the option entry from the
 * Trading panel (Options), waits for the stand-in's chain and picks the call of that row (0 the
 * first), then prints the entry with its risk rows (target/launch-options.png).
 * `-DordersSetting=ACCOUNT` opens Order settings, picks the account of that name (none for an
 * empty name) and saves (target/launch-orders-setting.png).
 */
final class LaunchOptions {
    private LaunchOptions() {
    }

    static void run(MainActivity main) throws IOException, InterruptedException {
        String options = System.getProperty("options");
        String account = System.getProperty("ordersSetting");
        // Neither property set means the portfolio is never opened, so a plain launch leaves the
        // screen as it was.
        if (options == null && account == null) return;
        // The btnOrdersSettings and btnOptions buttons are looked up on the activity, so the
        // portfolio must be open and settled first.
        main.openPortfolio();
        Launch.settle();
        if (account != null) {
            main.findViewById(R.id.btnOrdersSettings).performClick();
            Launch.settle();
            Dialog dialog = dialog(main, "orders_setting");
            if (!account.isEmpty()) {
                dialog.findViewById(R.id.accountValue).performClick();
                Launch.settle();
                // The account picker is a separate AlertDialog list. The loop clicks every row
                // whose item equals the name, so a repeated name is clicked once per match and an
                // unknown name clicks nothing.
                ListView accounts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
                for (int i = 0; i < accounts.getCount(); i++) {
                    if (account.equals(accounts.getItemAtPosition(i))) accounts.performItemClick(accounts.getChildAt(i), i, i);
                }
                Launch.settle();
            }
            Launch.print(dialog.getWindow().getDecorView(), "");
            Launch.screenshot(dialog.getWindow().getDecorView(), new File("target/launch-orders-setting.png"));
            dialog.findViewById(R.id.confirmButton).performClick();
            Launch.settle();
            // Prints null for the account when nothing was saved; the dialog state shows whether
            // the confirm button closed it.
            Account saved = PaperOrderSettings.INSTANCE.getAccount();
            System.out.println("Orders settings saved: account " + (saved == null ? null : saved.getName()) + ", dialog "
                    + (dialog.isShowing() ? "open" : "closed"));
        }
        if (options != null) {
            main.findViewById(R.id.btnOptions).performClick();
            Launch.settle();
            Dialog dialog = dialog(main, "OPTION_MASTER");
            RecyclerView calls = dialog.findViewById(R.id.callRv);
            // parseInt throws on a non-number. An index past the rows laid out (for example 5 with
            // three rows) gives null, which prints "(none shown)" and skips the click.
            View row = calls.getChildAt(Integer.parseInt(options));
            System.out.println("Pick the call " + (row == null ? "(none shown)" : ((TextView) row).getText()));
            if (row != null) row.performClick();
            Launch.settle();
            Launch.print(dialog.getWindow().getDecorView(), "");
            Launch.screenshot(dialog.getWindow().getDecorView(), new File("target/launch-options.png"));
        }
    }

    /**
     * Throws a NullPointerException when no fragment is registered under the tag, so the button
     * press must have shown the dialog before this is called.
     */
    private static Dialog dialog(MainActivity main, String tag) {
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).requireDialog();
    }
}
