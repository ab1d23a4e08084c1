/*
 * Drives MainActivity's account screens with Robolectric against a server started and signed in
 * before each test. Screens are opened through the panel extra, and their content is read back as
 * visible texts in layout order, or as the String items of the history ListView. Loads are
 * asynchronous, so tests poll with StandIn.await and idle the main looper before reading fragments
 * and dialogs. The last test builds its own RecyclerView and adapter to check how rows rebind when
 * the same order changes or a row is reused.
 */
package com.lorrerel.view.main.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.core.ui.model.CellValue;
import com.lorrerel.investing.ui.autoinvest.history.AutoInvestHistoryAdapter;
import com.lorrerel.profinanceapi.account.StandIn;
import com.lorrerel.profinanceapi.model.entities.Order;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.settings.PanelExtras;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.autoInvest.history.AutoInvestHistoryViewModel.HistoryItem.OrderItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

/** The main screen's account screens against the stand-in: overview, order history and the other reports, auto-invest history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1000dp")
public class AccountPanelTest {
    private StandIn standIn;

    @Before
    public void signIn() throws Exception {
        standIn = new StandIn();
        // Every test requires signIn to return null before it starts.
        assertNull(standIn.signIn("demo", "demo123"));
    }

    @After
    public void stop() {
        standIn.stop();
    }

    private static MainActivity open(String panel) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // A null panel launches with no extra, which opens the overview.
        if (panel != null) intent.putExtra(PanelExtras.PANEL_ACTION.getKey(), panel);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idles once so fragments committed during setup are attached before the caller looks up
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of the views under [root], in layout order. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Both INVISIBLE and GONE subtrees are skipped. The walk is depth-first in child order,
        // and TextView subclasses such as buttons are included.
        if (root.getVisibility() != View.VISIBLE) return texts;
        if (root instanceof TextView) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    private static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.historyList);
        List<String> rows = new ArrayList<>();
        // The list's items must be Strings; any other item type makes this cast throw.
        for (int i = 0; i < list.getCount(); i++) rows.add((String) list.getItemAtPosition(i));
        return rows;
    }

    /** Taps the history's row [position]: the texts of the market info it opens, its title first. */
    private static List<String> openRow(MainActivity activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.historyList)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Throws a NullPointerException if the row opened no fragment tagged "market_info".
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("market_info");
        List<String> texts = texts(info.requireView());
        texts.add(0, ((TextView) info.requireView().findViewById(R.id.txtTitle)).getText().toString());
        // Dismissing and idling means the next openRow finds a newly created info fragment rather
        // than this one.
        info.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    private static int orderRows(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children with the id container count as order rows, so other children are left
            // out.
            if (list.getChildAt(i).getId() == R.id.container) rows++;
        }
        return rows;
    }

    @Test
    public void overviewShowsTheAccountsFigures() {
        List<String> figures = texts(open(null).findViewById(R.id.figureList));
        assertTrue(figures.toString(), figures.containsAll(List.of("Balance", "10,000.00", "Equity", "10,152.40", "Open profit", "152.40")));
    }

    @Test
    public void accountPanelPagesThroughTheOrderHistory() throws Exception {
        MainActivity activity = open("0");
        // The first page holds 3 rows, and Newer is disabled there.
        StandIn.await("the first page", () -> rows(activity).size() == 3);
        assertTrue(rows(activity).get(0).contains("AAPL"));
        assertTrue(rows(activity).get(0).contains("Filled"));
        assertFalse(activity.findViewById(R.id.btnNewer).isEnabled());

        activity.findViewById(R.id.btnOlder).performClick();
        // The second page holds 2 rows and enables Newer; the MSFT order may be in either row.
        StandIn.await("the second page", () -> rows(activity).size() == 2 && activity.findViewById(R.id.btnNewer).isEnabled());
        assertTrue(rows(activity).get(0).contains("MSFT") || rows(activity).get(1).contains("MSFT"));

        activity.findViewById(R.id.btnOlder).performClick();
        // A third page has no rows, and its label must start with "No rows".
        StandIn.await("an empty page", () -> rows(activity).isEmpty()
                && ((TextView) activity.findViewById(R.id.historyPage)).getText().toString().startsWith("No rows"));
    }

    @Test
    public void tradesReportListsThePagesTradesAndATradeOpensItsMarketInfo() throws Exception {
        MainActivity activity = open("0");
        StandIn.await("the order book", () -> rows(activity).size() == 3);
        activity.findViewById(R.id.reportTrades).performClick();
        StandIn.await("the trades", () -> rows(activity).size() == 2 && rows(activity).get(0).startsWith("AAPL"));
        assertTrue(rows(activity).get(1), rows(activity).get(1).startsWith("MSFT") && rows(activity).get(1).contains("Sell 3"));
        List<String> info = openRow(activity, 0);
        // The info for a trade row includes its id, side and quantity, price and net profit.
        assertTrue(info.toString(), info.containsAll(List.of("Trade id", "9101", "Buy 10", "189", "Net profit", "-1.5")));
    }

    @Test
    public void statementAndMamSummaryLinesOpenTheirMarketInfo() throws Exception {
        MainActivity activity = open("0");
        activity.findViewById(R.id.reportStatement).performClick();
        StandIn.await("the statement", () -> rows(activity).size() == 2 && rows(activity).get(1).startsWith("AAPL  ·  Fee"));
        List<String> fee = openRow(activity, 1);
        // A statement row's info has the fixed title "Operation details", placed first by openRow.
        assertEquals("Operation details", fee.get(0));
        assertTrue(fee.toString(), fee.containsAll(List.of("Fee", "-1.50 USD", "10")));

        activity.findViewById(R.id.reportMamSummary).performClick();
        StandIn.await("the MAM summary", () -> rows(activity).size() == 1 && rows(activity).get(0).contains("36.90 USD"));
        // A MAM summary line's info is titled with its account.
        List<String> mam = openRow(activity, 0);
        assertEquals("Demo USD", mam.get(0));
        assertTrue(mam.toString(), mam.containsAll(List.of("Trading", "36.90 USD", "3")));
    }

    @Test
    public void autoInvestHistoryLoadsThePickedPeriodAndShowsTheTappedOrder() throws Exception {
        MainActivity activity = open("0");
        // Records the threads that exist now, so that only threads started later are checked at
        // the end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        activity.findViewById(R.id.btnAutoInvest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        // Today: the one order of today (AAPL, which the session has from market.json); the first order shows below the list.
        StandIn.await("today's order", () -> orderRows(list) == 1 && texts(list).contains("AAPL"));
        // The detail pane fills on its own, so it is awaited separately from the list.
        StandIn.await("its detail", () -> texts(activity.findViewById(R.id.detailContent)).contains("190.10"));
        assertTrue(texts(activity.findViewById(R.id.detailContent)).containsAll(List.of("Filled", "100 USD", "6101")));

        activity.findViewById(R.id.settingsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog periods = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 4 of the period dialog must read "Last 6 months", and that item is picked.
        assertEquals("Last 6 months", periods.getListView().getAdapter().getItem(4));
        shadowOf(periods.getListView()).performItemClick(4);
        // Six months: four orders; the symbols the session lacks are asked of the server, and their orders follow
        // (NVDA's): an order tapped before then stays shown. The list shows once the server was asked for NVDA.
        while (standIn.server.getReceived().stream().noneMatch(r -> r.get("code").getAsInt() == 1008)) Thread.sleep(10);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.await("six months of orders", () -> texts(list).contains("MSFT"));

        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every visible child row whose texts include MSFT.
            if (texts(list.getChildAt(i)).contains("MSFT")) list.getChildAt(i).performClick();
        }
        StandIn.await("the held-back order", () -> list.getAdapter().getItemCount() == 4 && texts(list).contains("NVDA"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.findViewById(R.id.detailContent)).contains("Not enough funds"));
        List<String> detail = texts(activity.findViewById(R.id.detailContent));
        assertEquals("Rejected", detail.get(0));
        assertTrue(detail.toString(), detail.containsAll(List.of("Symbol", "MSFT", "50 USD", "6102")));
        // Only NVDA (1003) is not among the session's instruments: it is asked of the server once.
        assertEquals(1, standIn.server.getReceived().stream().filter(r -> r.get("code").getAsInt() == 1008).count());

        // Back to the order history: the list's worker thread ends.
        activity.findViewById(R.id.backButton).performClick();
        // Executors' default thread factory names its threads "pool-N-thread-M". The wait ends
        // when no such thread that started after the snapshot is still alive.
        StandIn.await("the worker's end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-")));
    }

    private static OrderItem orderItem(long id, String quantity) {
        OrderItem item = new OrderItem(id, new Order("AAPL"));
        item.setSymbolName(new CellValue("AAPL", View.NO_ID, 0, "", 0));
        // A null quantity leaves the amount cell null instead of holding an empty string.
        item.setAutoInvestQuantity(quantity == null ? null : new CellValue(quantity, View.NO_ID, 0, "", 0));
        return item;
    }

    private static void layOut(RecyclerView list) {
        // An exact 800 by 1000 measure and layout makes the RecyclerView create and bind its rows
        // synchronously, with no frame callback.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1000);
    }

    @Test
    public void autoInvestHistoryRowsShowTheirItemsNewValues() {
        RecyclerView list = new RecyclerView(open(null));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // With no item animator, a changed item is rebound in place during layout rather than
        // animated.
        list.setItemAnimator(null);
        // All three callbacks do nothing and return Unit, because this test only checks binding.
        AutoInvestHistoryAdapter adapter = new AutoInvestHistoryAdapter(item -> Unit.INSTANCE, item -> Unit.INSTANCE, (item, view) -> Unit.INSTANCE);
        list.setAdapter(adapter);
        adapter.submitItems(list, List.of(orderItem(1, "100 USD")));
        layOut(list);
        // The same order with a new amount shows it.
        adapter.submitItems(list, List.of(orderItem(1, "200 USD")));
        layOut(list);
        assertTrue(texts(list).toString(), texts(list).contains("200 USD"));
        // A row recycled for an order without an amount shows none.
        adapter.submitItems(list, List.of());
        layOut(list);
        adapter.submitItems(list, List.of(orderItem(2, null)));
        layOut(list);
        // The reused row must show AAPL and no text ending in " USD", so no amount is left over
        // from the earlier binding.
        assertTrue(texts(list).toString(), texts(list).contains("AAPL") && texts(list).stream().noneMatch(t -> t.endsWith(" USD")));
    }
}
