/*
 * Drives the option master from MainActivity on panel extra "1" under Robolectric. tradingPanel
 * signs a user in on a new StandIn, builds the activity and idles the main looper once, after
 * which each test opens a screen by its button and finds the fragment by tag. The first test waits
 * through StandIn.await for the option chain and checks one call against OptionGreeks at the
 * cached AAPL last price, then clicks it and reads the booked position and the risk rows. The
 * second saves an account pick in the orders settings dialog and reopens it to check that
 * PaperOrderSettings keeps it.
 */
package com.lorrerel.view.main.optionMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.account.StandIn;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.model.trading.PaperPosition;
import com.lorrerel.profinanceapi.utils.OptionGreeks;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.settings.PanelExtras;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.optionMaster.orderEntry.OptionOrderEntryFragment;
import com.lorrerel.view.main.optionMaster.orderSetting.PaperOrderSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The option master from the Trading panel against the stand-in: the option entry shows its
 * chain, priced with Black–Scholes, and a pick books a paper position with its risk; the orders
 * settings save the picked account and keep it when none is picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1000dp")
public class OptionMasterTest {
    /**
     * Set by tradingPanel, which both tests call first, so stop always has one to shut down.
     */
    private StandIn standIn;

    @After
    public void stop() {
        standIn.stop();
    }

    private MainActivity tradingPanel(String login, String password) throws Exception {
        standIn = new StandIn();
        // A null result means the sign-in went through. The two tests sign in different users.
        assertEquals(null, standIn.signIn(login, password));
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(PanelExtras.PANEL_ACTION.getKey(), "1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // A single idle runs what setup posted without moving the clock, so later steps that
        // depend on StandIn answers wait through await.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Casts each child straight to TextView, so these rows are TextViews themselves. Only attached
     * rows are read.
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i)).getText().toString());
        return texts;
    }

    @Test
    public void optionEntryShowsTheChainAndAPickBooksAPaperPosition() throws Exception {
        MainActivity activity = tradingPanel("demo", "demo123");
        activity.findViewById(R.id.btnOptions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The entry fragment sits in the activity's manager under the OPTION_MASTER tag from
        // OptionMasterRoutesKt.
        OptionOrderEntryFragment entry = (OptionOrderEntryFragment) activity.getSupportFragmentManager().findFragmentByTag(OptionMasterRoutesKt.OPTION_MASTER);
        RecyclerView calls = entry.requireView().findViewById(R.id.callRv);
        RecyclerView strikes = entry.requireView().findViewById(R.id.optionsRv);
        // Waits until all 10 items are in and more than two rows are laid out, because row index 2
        // is read next.
        StandIn.await("the chain", () -> calls.getAdapter().getItemCount() == 10 && calls.getChildCount() > 2);

        // AAPL's calls of 30 days at 170..210: each its Black–Scholes price at the last price (σ 28 %, r 5 %).
        assertEquals("190.00 · 30d", texts(strikes).get(2));
        // The expected price uses the cached last price, 0 days gone, strike 190, 30 days, σ 0.28
        // and r 0.05. The 0.011 tolerance covers rounding the shown price to two places.
        double last = aapl().getLastPrice().doubleValue();
        assertEquals(OptionGreeks.INSTANCE.optionPrice(true, 0, last, 190, 30, 0.28, 0.05), Double.parseDouble(texts(calls).get(2)), 0.011);

        // Clicking the third call row books exactly one position.
        calls.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<PaperPosition> positions = entry.getViewModel().getPositions();
        assertEquals(1, positions.size());
        // The booked strike, 190, matches the clicked row, with a tolerance of 0 so it must be
        // exact.
        assertEquals(190, positions.get(0).getSymbol().getStrikePrice(), 0);
        // The position is booked on account id 101 for this user.
        assertEquals(101, positions.get(0).getAccount().getId());
        RecyclerView risk = entry.requireView().findViewById(R.id.riskRv);
        // One contract covers 100 units, so the premium is 100 times the open price. The risk list
        // must show it, and its negation as the loss floor with no upper bound. Locale.US fixes
        // the decimal point, and the list itself is the failure message.
        double premium = 100 * positions.get(0).getOpenPrice();
        assertTrue(texts(risk).toString(), texts(risk).contains(String.format(Locale.US, "Premium: %.2f", premium)));
        assertTrue(texts(risk).toString(), texts(risk).contains(String.format(Locale.US, "P/L at expiry: %.2f to ∞", -premium)));
    }

    /**
     * Scans the session cache's instruments for AAPL and throws AssertionError when it is absent.
     */
    private static Instrument aapl() {
        for (Instrument instrument : ApiAccess.INSTANCE.getSession().getCache().getInstruments().values()) {
            if (instrument.getName().equals("AAPL")) return instrument;
        }
        throw new AssertionError("no AAPL");
    }

    @Test
    public void ordersSettingsSaveThePickedAccountAndAnEmptyPickKeepsIt() throws Exception {
        // A second user, whose accounts include Main EUR and Savings EUR.
        MainActivity activity = tradingPanel("trader", "Trader#2024");
        activity.findViewById(R.id.btnOrdersSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("orders_setting")).requireView();
        // The dialog opens showing Main EUR as the account.
        assertEquals("Main EUR", ((TextView) dialog.findViewById(R.id.accountValue)).getText().toString());
        dialog.findViewById(R.id.accountValue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView accounts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Index 1 of the account list is Savings EUR, which is clicked next.
        assertEquals("Savings EUR", accounts.getItemAtPosition(1));
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm stores the pick in the PaperOrderSettings.INSTANCE singleton, so the saved id
        // becomes Savings EUR's 202, and the dialog detaches from the window.
        assertEquals(202, PaperOrderSettings.INSTANCE.getAccount().getId());
        assertFalse(dialog.isAttachedToWindow());

        // Reopening shows the saved pick, and confirming without a new pick leaves 202 in place.
        activity.findViewById(R.id.btnOrdersSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View again = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("orders_setting")).requireView();
        assertEquals("Savings EUR", ((TextView) again.findViewById(R.id.accountValue)).getText().toString());
        again.findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(202, PaperOrderSettings.INSTANCE.getAccount().getId());
    }
}
