/*
 * Feeds hand-built report tables to the ORDER_BOOK, STATEMENT and MAM_SUMMERY parsers of
 * ReportType. initHeader must run before parseData: it maps header names to column ids, which
 * parseData uses to pick cells from each row. Setup puts account 101 "Demo USD" and route 1
 * "NASDAQ" into the shared session and fixes its time zone to UTC, so names in the rows resolve to
 * ids and dates parse the same everywhere. The session reset after each test removes them.
 */
package com.lorrerel.profinanceapi.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.core.reports.OrderBookColumn;
import com.lorrerel.profinanceapi.model.entities.AccountStatement;
import com.lorrerel.profinanceapi.model.entities.Order;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.trading.Route;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** Report tables parsed through ReportType: header cells name the columns, rows come back last first. */
@RunWith(RobolectricTestRunner.class)
public class ReportTypeTest {
    @Before
    public void knownAccountAndRoute() {
        // The expiry day in the order book is read in this zone, which is why the expected date is
        // built in UTC.
        ApiAccess.INSTANCE.getSession().setTimeZone(TimeZone.getTimeZone("UTC"));
        // Rows name the account "Demo USD"; the parser turns that into 101.
        ApiAccess.INSTANCE.getAccountManager().putAccount(new Account(101, "Demo USD", null));
        // The route "NASDAQ" resolves to route id 1.
        ApiAccess.INSTANCE.getSession().getRouteManager().putRoute(new Route(1, "NASDAQ", true), true);
    }

    @After
    public void clearSession() {
        ApiAccess.INSTANCE.getSession().reset();
    }

    @Test
    public void orderBookRowsAreMappedByHeaderAndReadLastFirst() {
        // 22 headers, in the order that gives Validity id 0 and Sold id 21.
        List<String> header = Arrays.asList("Validity", "Date/Time", "Account", "Order ID", "External ID", "External order ID",
                "Symbol", "Route", "Tradable ID", "Symbol type", "Exchange", "Side", "Type", "Quantity", "Disclosed quantity",
                "Price", "Stop price", "Leverage", "Product type", "Event", "Bought", "Sold");
        // Four rows, of which only the first two survive parsing.
        List<List<String>> rows = Arrays.asList(
                row("GTD 28.06.2024", "1717425000000", "Demo USD", "5001", "E-1", "EX-1", "AAPL", "NASDAQ", "1001", "Equities",
                        "NASDAQ", "Buy", "Limit", "10", "", "185.50", "0", "2", "Delivery", "Created", "", ""),
                // same time, later in the report: comes back first
                row("GTD 28.06.2024", "1717425000000", "Demo USD", "5001", "E-1", "EX-1", "AAPL", "NASDAQ", "1001", "Equities",
                        "NASDAQ", "Buy", "Limit", "10", "", "185.50", "0", "2", "Delivery", "Filled", "10 AAPL", "1855.00 USD"),
                // a price that is no number: the row is dropped
                row("Day", "1717494300000", "Demo USD", "5002", "", "", "MSFT", "NASDAQ", "1002", "Equities",
                        "NASDAQ", "Sell", "Limit", "5", "", "n/a", "0", "1", "Delivery", "Created", "", ""),
                // Care orders are not supported: skipped
                row("GTC", "1717494300000", "Demo USD", "5003", "", "", "MSFT", "NASDAQ", "1002", "Equities",
                        "NASDAQ", "Buy", "Care", "5", "", "410", "0", "1", "Delivery", "Created", "", ""));

        ReportType.ORDER_BOOK.initHeader(header);
        // After initHeader the column ids follow header position: the first header gets 0 and the
        // 22nd gets 21.
        assertEquals(0, OrderBookColumn.OB_TIF.getId());
        assertEquals(21, OrderBookColumn.OB_SOLD.getId());
        List<?> orders = ReportType.ORDER_BOOK.parseData(rows);

        // The "n/a" price row and the Care row are dropped.
        assertEquals(2, orders.size());
        // Both rows share a time, and the later row in the table comes first, so the Filled row is
        // at index 0.
        Order filled = (Order) orders.get(0);
        assertEquals(OrderStatus.STATUS_FILLED, filled.getStatus());
        assertEquals(OrderStatus.STATUS_NEW, ((Order) orders.get(1)).getStatus());
        assertEquals(5001L, filled.getOrderId());
        assertEquals(101, filled.getAccountId());
        // "Buy" parses to side 0 and "Limit" to order type 3.
        assertEquals(0, filled.getSide());
        assertEquals(3, filled.getOrderType());
        assertEquals(2, filled.getLeverage());
        assertEquals("E-1", filled.getExternalId());
        assertEquals("EX-1", filled.getExternalOrderId());
        // The route id and tradable id come from the "Route" and "Tradable ID" cells.
        assertEquals(1, filled.getSymbolId().getRouteId());
        assertEquals(1001L, filled.getSymbolId().getTradableId());
        // No instrument with this key is known: a stand-in is built from the row.
        assertEquals("AAPL", filled.getInstrument().getName());
        assertEquals(AssetClass.EQUITIES, filled.getInstrument().getInfo().getAssetClass());
        // The tick size 0.01 comes from the instrument built from the row.
        assertEquals(0.01D, filled.getInstrument().getPriceSettings().getTickSize(), 1e-12);
        assertEquals("10 AAPL", filled.getBought().getValue());
        // Bought is kept as given, but Sold's amount is reformatted with a grouping separator:
        // "1855.00 USD" becomes "1,855.00 USD".
        assertEquals("1,855.00 USD", filled.getSold().getValue());
        // "GTD dd.MM.yyyy": validity 4 and the date, a day in the server's time zone
        assertEquals(4, filled.getValidity());
        Calendar expiry = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the time fields, so the expected value is midnight UTC of the expiry day.
        expiry.clear();
        expiry.set(2024, Calendar.JUNE, 28);
        assertEquals(expiry.getTime(), filled.getExpirationDate());
        // The creation time is the epoch-millisecond cell taken as is.
        assertEquals(new Date(1717425000000L), filled.getCreateTime());
    }

    @Test
    public void statementAndMamSummaryRowsKeepTheirTransactionType() {
        ReportType.STATEMENT.initHeader(Arrays.asList("Date/Time", "Operation ID", "Operation type ID", "Operation type",
                "Account ID", "Trade ID", "Position ID", "Tradable ID", "Symbol", "Amount", "Currency", "Open price",
                "Close price", "Quantity", "Cross price", "Open date", "Value date"));
        // Two rows in time order; the parser returns them reversed, so the later fee comes first.
        List<?> statements = ReportType.STATEMENT.parseData(Arrays.asList(
                row("1717372800000", "7001", "2", "Deposit", "101", "", "", "", "", "10000.00", "USD", "", "", "", "1", "", ""),
                row("1717494300000", "7002", "25", "Fee", "101", "9001", "", "1001", "AAPL", "-1.50", "USD", "", "", "10", "1", "", "")));

        assertEquals(2, statements.size());
        AccountStatement fee = (AccountStatement) statements.get(0);
        assertEquals(TransactionType.FEE, fee.getTransactionType());
        assertEquals("AAPL", fee.getSymbol());
        // The amount is the raw cell text "-1.50", not a reformatted number.
        assertEquals("-1.50", fee.getAmount());
        AccountStatement deposit = (AccountStatement) statements.get(1);
        assertEquals(TransactionType.DEPOSIT, deposit.getTransactionType());
        // The operation id is parsed as a Long.
        assertEquals(Long.valueOf(7001L), deposit.getOperationId());
        // An empty symbol cell becomes null.
        assertNull(deposit.getSymbol());
        assertEquals(new Date(1717372800000L), deposit.getCreateDate());

        // The MAM summary names the type and keeps only rows of known accounts.
        ReportType.MAM_SUMMERY.initHeader(Arrays.asList("Date/Time", "Operation ID", "Operation type", "Account ID", "Symbol",
                "Tradable ID", "Amount", "Currency", "Open price", "Close price", "Quantity", "Side"));
        List<?> summary = ReportType.MAM_SUMMERY.parseData(Arrays.asList(
                row("1717545600000", "8001", "Trading", "101", "MSFT", "1002", "42.00", "USD", "405.00", "413.40", "5", "Buy"),
                row("1717545600000", "8002", "MAM fee", "999", "", "", "-4.20", "USD", "", "", "", "")));
        // The row for account 999 is dropped because no such account is known.
        assertEquals(1, summary.size());
        AccountStatement trading = (AccountStatement) summary.get(0);
        assertEquals(TransactionType.TRADING, trading.getTransactionType());
        assertEquals(Integer.valueOf(101), trading.getAccountId());
        // "Buy" in the Side cell gives 0, as in the order book.
        assertEquals(Integer.valueOf(0), trading.getSide());
    }

    private static List<String> row(String... cells) {
        // Arrays.asList gives a fixed-size list backed by the array.
        return Arrays.asList(cells);
    }
}
