/*
 * Drives the order panel against a StandIn trading server under Robolectric. signIn starts a
 * StandIn, signs in and builds MainActivity on panel extra "1". openPanel routes to the order
 * screen for a cached instrument and types a quantity, and confirm presses the positive button of
 * the latest confirmation dialog. Each test then waits through StandIn.await for the answer to
 * show, and checks what the server received through requests, the session cache and the panel's
 * text.
 */
package com.lorrerel.view.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorrerel.investing.ui.marketinfo.MarketInfoFragment;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.account.StandIn;
import com.lorrerel.profinanceapi.enums.OrderSource;
import com.lorrerel.profinanceapi.model.entities.Order;
import com.lorrerel.profinanceapi.model.entities.Position;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.settings.PanelExtras;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.MainRouterKt;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The order panel against the stand-in trading server: a buy placed there shows in the Trading
 * panel, an order over the account's cash is refused with the server's reason, a modify changes
 * the working order at the server, the margin estimate shows the server's figure, and market info
 * shows a position's fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1000dp")
public class OrderPanelTest {
    private StandIn standIn;
    /**
     * Built fresh before every test and opened on the same panel extra.
     */
    private MainActivity activity;

    @Before
    public void signIn() throws Exception {
        standIn = new StandIn();
        assertEquals(null, standIn.signIn("demo", "demo123"));
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(PanelExtras.PANEL_ACTION.getKey(), "1");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work setup posted without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /**
     * Looks a symbol up in the session cache and throws AssertionError with the name when it is
     * absent.
     */
    private Instrument instrument(String name) {
        for (Instrument instrument : ApiAccess.INSTANCE.getSession().getCache().getInstruments().values()) {
            if (instrument.getName().equals(name)) return instrument;
        }
        throw new AssertionError(name);
    }

    private void openPanel(String symbol, String quantity) {
        // openOrder must return true for the order screen to count as opened. The quantity is
        // typed only after an idle, once the screen's views exist.
        assertTrue(MainRouterKt.openOrder(activity.getRouterView(), instrument(symbol), OrderSource.MOB_WL_OE, "test"));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edQuantity)).setText(quantity);
    }

    /**
     * Idles first so the confirmation dialog exists, then clicks its positive button. The dialog
     * is cast to the AppCompat AlertDialog.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.txtOrderStatus)).getText().toString();
    }

    /**
     * Counts the received requests whose int "code" field equals the given code.
     */
    private long requests(int code) {
        return standIn.server.getReceived().stream().filter(r -> r.get("code").getAsInt() == code).count();
    }

    @Test
    public void buyIsPlacedAtTheServerAndShowsInTheTradingPanel() throws Exception {
        openPanel("AAPL", "2");
        activity.findViewById(R.id.btnRightOrderOperation).performClick();
        confirm();
        // Waits until the status line starts with "Order ", which it does once the server has
        // answered the buy.
        StandIn.await("the fill", () -> status().startsWith("Order "));
        // findFirst().get() fails the test if no request with this code arrived.
        JsonObject placed = standIn.server.getReceived().stream().filter(r -> r.get("code").getAsInt() == 1101).findFirst().get();
        assertEquals(0, placed.getAsJsonObject("order").get("side").getAsInt());
        assertEquals(2, placed.getAsJsonObject("order").get("quantity").getAsInt());
        Position position = ApiAccess.INSTANCE.getSession().getCache().getPositions().values().stream()
                .filter(p -> p.getSymbol().equals("AAPL")).findFirst().get();
        // compareTo ignores BigDecimal scale, so 2 and 2.00 both pass, where equals would not.
        assertEquals(0, position.getQuantity().compareTo(new BigDecimal("2")));

        // Each open row is a single TextView. Their texts are joined so the failure message shows
        // every row.
        activity.openPortfolio();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.openList);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) rows.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        assertTrue(rows.toString(), rows.toString().contains("AAPL Long 2"));
    }

    @Test
    public void orderOverTheCashIsRefusedWithTheServersReason() throws Exception {
        openPanel("AAPL", "1000");
        activity.findViewById(R.id.btnRightOrderOperation).performClick();
        confirm();
        StandIn.await("the answer", () -> !status().isEmpty());
        // The reason comes from the server: 1000 units needing 38000 is 38 each, against 10000 in
        // the account.
        assertEquals("Refused: Not enough cash: the order needs 38000, the account has 10000", status());
        // After the refusal the cache holds no AAPL position.
        assertEquals(0, ApiAccess.INSTANCE.getSession().getCache().getPositions().values().stream()
                .filter(p -> p.getSymbol().equals("AAPL")).count());
    }

    @Test
    public void modifyChangesTheWorkingOrderAtTheServer() throws Exception {
        // Takes the first order in the cache, so the signed-in account has to start with at least
        // one working order.
        Order working = ApiAccess.INSTANCE.getSession().getCache().getOrders().values().iterator().next();
        assertTrue(MainRouterKt.openOrder(activity.getRouterView(), working, OrderSource.MOB_INV_OTHER));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edQuantity)).setText("20");
        activity.findViewById(R.id.btnRightOrderOperation).performClick();
        confirm();
        // Waits until the cached order under the same id shows 20, then checks that exactly one
        // request with code 1102 went out.
        StandIn.await("the modify", () -> ApiAccess.INSTANCE.getSession().getCache().getOrders().get(working.getOrderId())
                .getQuantity().intValue() == 20);
        assertEquals(1, requests(1102));
    }

    @Test
    public void marginEstimateShowsTheServersFigure() throws Exception {
        openPanel("AAPL", "");
        ((CheckBox) activity.findViewById(R.id.chkCash)).setChecked(true);
        // Typed after the box: the size reaches the order as typed, and the next poll asks about it.
        ((EditText) activity.findViewById(R.id.edQuantity)).setText("1900");
        // listValue shows the estimate once the server answers for 1900 units, starting "Margin
        // 380".
        TextView estimate = activity.findViewById(R.id.listValue);
        StandIn.await("the estimate", () -> estimate.getText().toString().startsWith("Margin 380"));
        // At least one request with code 1103 reached the server, since polling may send more than
        // one.
        assertTrue(requests(1103) > 0);
    }

    @Test
    public void marketInfoOfAPositionShowsItsFields() {
        // Takes the first cached position, which the checks below expect to be MSFT long 5.
        Position position = ApiAccess.INSTANCE.getSession().getCache().getPositions().values().iterator().next();
        // Opens market info through the router view, then finds it by its "market_info" tag.
        activity.getRouterView().openMarketInfo(MarketInfoFragment.Factory.newInstance(position));
        shadowOf(Looper.getMainLooper()).idle();
        MarketInfoFragment info = (MarketInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("market_info");
        View root = info.requireView();
        assertEquals("MSFT", ((TextView) root.findViewById(R.id.txtSymbolName)).getText().toString());
        assertEquals("Long 5", ((TextView) root.findViewById(R.id.txtRightFieldDescription)).getText().toString());
        RecyclerView list = root.findViewById(R.id.list);
        // Counts the adapter's items rather than the attached rows, so rows not yet laid out count
        // too.
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
