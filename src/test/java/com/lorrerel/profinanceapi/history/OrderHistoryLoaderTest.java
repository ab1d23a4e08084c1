/*
 * Signs the demo user into a TradingServer loaded from accounts.json, then requests reports
 * through the report parser and checks what the loader hands back. It sets up the server and the
 * login itself rather than through StandIn, polling the main looper the same way. load creates a
 * request, starts it by setting the date range, and blocks on a latch that the data callback or
 * the error callback counts down. Only the data callback fills items, so null items means the
 * error path ran.
 */
package com.lorrerel.profinanceapi.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.ui.model.ServerConnection;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.account.IdentityFilter;
import com.lorrerel.profinanceapi.enums.Broker;
import com.lorrerel.profinanceapi.enums.OrderSource;
import com.lorrerel.profinanceapi.enums.OrderStatus;
import com.lorrerel.profinanceapi.enums.ReportType;
import com.lorrerel.profinanceapi.model.entities.Order;
import com.lorrerel.profinanceapi.model.entities.Trade;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.view.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import tradingserver.TradingServer;

/** Reports asked of the stand-in trading server (stubs/trading-server/reports.json) after the demo user signs in. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryLoaderTest {
    private TradingServer server;

    /** What one request ended with: the items, or null for an error. */
    private static final class Outcome {
        /**
         * Counted down once by whichever callback runs first.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Stays null unless the data callback runs.
         */
        List<?> items;
    }

    @Before
    public void signIn() throws IOException, InterruptedException {
        // Port 0 lets the operating system pick a free port, which the connection then reads back.
        server = new TradingServer(Paths.get("stubs/trading-server/accounts.json")).start(0);
        SettingsHolder.Companion.getInstance().setCurrentConnection(
                new ServerConnection(1, "Local", "localhost", null, server.getPort(), false, false));
        CountDownLatch signedIn = new CountDownLatch(1);
        // The failure callback is ignored, so a failed login shows only as the "not signed in"
        // timeout below.
        new LoginManager().signIn("demo", "demo123", null, Broker.NONE,
                reason -> Unit.INSTANCE, () -> { signedIn.countDown(); return Unit.INSTANCE; }, show -> Unit.INSTANCE);
        long end = System.currentTimeMillis() + 20_000;
        while (signedIn.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A count of 0 means the success callback ran within 20 s.
        assertEquals("not signed in", 0, signedIn.getCount());
    }

    @After
    public void stopServer() {
        // The session is reset before the server stops, as in StandIn.stop.
        ApiAccess.INSTANCE.getSession().reset();
        server.stop();
    }

    private Outcome load(ReportType type, Account account, Function1<? super List<?>, ? extends List<?>> filter, Date from, Date to)
            throws InterruptedException {
        Outcome outcome = new Outcome();
        // The filter goes in with the request, so the data callback receives items the filter has
        // already passed.
        OrderHistoryLoader loader = ApiAccess.INSTANCE.getReportParser().createRequest(type, account, filter,
                (items, finished) -> { outcome.items = items; outcome.done.countDown(); return Unit.INSTANCE; },
                () -> { outcome.done.countDown(); return Unit.INSTANCE; });
        // Nothing else is called before the wait, so setting the range is what sends the request.
        loader.setRange(from, to);
        // Unlike the sign-in wait, this blocks without idling the main looper.
        assertTrue("no answer", outcome.done.await(20, TimeUnit.SECONDS));
        // The loader reports finished after either callback.
        assertTrue(loader.isFinished());
        return outcome;
    }

    @Test
    public void reportsComeBackParsedForTheAskedAccountAndDates() throws InterruptedException {
        Account demo = ApiAccess.INSTANCE.getAccountManager().getMainAccount();

        // The range runs from the epoch to the given millisecond; the two trades come back latest
        // first.
        List<?> trades = load(ReportType.TRADES, demo, IdentityFilter.INSTANCE, new Date(0), new Date(1718031600000L)).items;
        assertEquals(2, trades.size());
        Trade latest = (Trade) trades.get(0);
        assertEquals(9002L, latest.getTradeId());
        assertEquals(1, latest.getSide());
        assertEquals(17.5D, latest.getNetProfit(), 1e-9);
        assertEquals("4 AAPL", latest.getSold().getValue());
        assertEquals(9001L, ((Trade) trades.get(1)).getTradeId());
        // Parsed trades are kept in the session too.
        assertEquals(latest, ApiAccess.INSTANCE.getSession().getTrades().get(latest.getKey()));

        // 4 to 10 June 2024: the server leaves out the first order; the filter keeps the filled ones.
        Function1<List<?>, List<?>> filledOnly = items -> {
            List<Object> kept = new ArrayList<>();
            for (Object item : items) if (((Order) item).getStatus() == OrderStatus.STATUS_FILLED) kept.add(item);
            return kept;
        };
        // A null account asks for the history without naming an account.
        List<?> history = load(ReportType.AUTO_INVEST_HISTORY, null, filledOnly, new Date(1717459200000L), new Date(1718031600000L)).items;
        assertEquals(1, history.size());
        Order order = (Order) history.get(0);
        assertEquals(6003L, order.getOrderId());
        assertEquals(101, order.getAccountId());
        assertEquals(OrderSource.MOB_AUTO_INVEST_IOS, order.getSource());
        // compareTo ignores scale, so a price parsed as 190.1 would also pass, where
        // BigDecimal.equals would not.
        assertEquals(0, new BigDecimal("190.10").compareTo(order.getPrice()));
        assertEquals(new Date(1718031600000L), order.getCreateTime());
        assertEquals(1, order.getSymbolId().getRouteId());
        // Confirms the server received a request with code 1007 and report 202 for this load.
        assertTrue(server.getReceived().stream().anyMatch(r -> r.get("code").getAsInt() == 1007 && r.get("report").getAsInt() == 202));

        // An account that isn't the user's: the server refuses, the loader reports an error.
        assertNull(load(ReportType.STATEMENT, new Account(201, "Main EUR", null), IdentityFilter.INSTANCE, new Date(0), new Date()).items);
    }
}
