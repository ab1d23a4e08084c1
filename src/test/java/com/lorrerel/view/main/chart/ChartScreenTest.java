/*
 * Opens the Charts panel, panel code "11", of MainActivity after signing in to a StandIn server
 * whose clock is fixed, then checks what ProChart draws and how the screen reacts to clicks,
 * touches, style changes and indicators. The chart is given a TestObject recorder. Each draw()
 * paints into an off-screen bitmap, and the recorder captures that frame: its aggregation type,
 * its drawing type, and each bar's point and colours. Setup waits until the chart's main series
 * exists, so every test starts with bars loaded, and the server is stopped after each test.
 */
package com.lorrerel.view.main.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.lorrerel.binding.ProChartScreenBinding;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.testing.chart.recorder.TestObject;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.account.StandIn;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.utils.settings.PanelExtras;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.order.OrderFragment;
import com.lorrerel.view.main.order.OrderViewModel;
import com.lorrerel.view.main.chart.proChart.ProChart;
import com.lorrerel.view.main.chart.proChart.renderers.bands.BollingerBands;
import com.lorrerel.view.main.chart.proChart.renderers.indicator.render.IndicatorRenderer;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.series.DataPoint;
import com.lorrerel.view.main.chart.proChart.series.PeriodType;
import com.lorrerel.view.main.chart.proChart.series.ScaleSettings;
import com.lorrerel.view.main.chart.proChart.style.ChartStyle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import kotlin.jvm.internal.Reflection;

/** The Charts panel as the launcher opens it, on the bars of the stand-in trading server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp")
public class ChartScreenTest {
    /**
     * These are epoch milliseconds returned by the server's clock for the whole test, so its time
     * does not move between setup and the assertions.
     */
    private static final long NOW = 1_718_000_000_000L;
    private StandIn standIn;
    private MainActivity activity;
    private ProChartScreenBinding screen;
    private ProChart chart;
    /**
     * There is one recorder per test instance. Once it is set through setTestObject, the chart
     * writes each drawn frame into it.
     */
    private final TestObject recorder = new TestObject();

    @Before
    public void openCharts() throws Exception {
        standIn = new StandIn();
        standIn.server.setClock(() -> NOW);
        // A null result from signIn is taken as success. Any other value fails setup before the
        // activity is built.
        assertNull(standIn.signIn("demo", "demo123"));
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(PanelExtras.PANEL_ACTION.getKey(), "11");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The Charts fragment is looked up in panelContent and its view is bound, so the test
        // reaches the same widgets the screen shows.
        screen = ProChartScreenBinding.bind(activity.getSupportFragmentManager().findFragmentById(com.lorrerel.tradethepool.R.id.panelContent).requireView());
        chart = screen.proChart;
        chart.setTestObject(recorder);
        // The bars arrive from the server after setup. StandIn.await blocks until the main series
        // is set and uses "the bars" as the label for the condition.
        StandIn.await("the bars", () -> chart.getMainSeries() != null);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    private TestObject.Frame draw() {
        // The bitmap is sized like the chart so the draw covers its whole area. The recorder's
        // last frame is then the one just painted.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        return recorder.getLastFrame();
    }

    private List<DataPoint> points() {
        // The main series is cast to ScaleSettings to reach the list of points behind it.
        return ((ScaleSettings) chart.getMainSeries()).getSeries().getPoints();
    }

    /**
     * The bars drawn are the server's, newest first, for the current instrument and time frame
     * (the newest one's prices follow the last price since).
     */
    private void assertDrawsServerBars(String timeFrame, int period) {
        // Asks the server for the same 300 AAPL bars of the given period. Callers pass 60 for
        // HOUR_1 and 1440 for DAY_1, so the period is in minutes.
        List<double[]> sent = standIn.server.bars("AAPL", period, 300);
        TestObject.Frame frame = draw();
        assertEquals(timeFrame, frame.getAggregationType());
        assertEquals(sent.size(), frame.getBars().size());
        // The frame lists the newest bar first, the reverse of the order the server sent. Only the
        // newest bar's time is compared, because its prices follow later quotes. That is why the
        // loop starts at 1. With three sent bars, frame index 1 is compared with sent index 1 and
        // frame index 2 with sent index 0.
        assertEquals((long) sent.get(sent.size() - 1)[0], frame.getBars().get(0).getPoint().getDate().getTime());
        for (int i = 1; i < sent.size(); i++) {
            double[] bar = sent.get(sent.size() - 1 - i);
            DataPoint point = frame.getBars().get(i).getPoint();
            assertEquals((long) bar[0], point.getDate().getTime());
            // Each sent bar holds time, open, high, low, close and volume at indexes 0 to 5, and
            // each is compared within 1e-9.
            assertEquals(bar[1], point.getOpen(), 1e-9);
            assertEquals(bar[2], point.getHigh(), 1e-9);
            assertEquals(bar[3], point.getLow(), 1e-9);
            assertEquals(bar[4], point.getClose(), 1e-9);
            assertEquals(bar[5], point.getVolume(), 1e-9);
        }
        assertEquals("AAPL", frame.getBars().get(0).getSymbol());
    }

    @Test
    public void chartsPanelShowsTheBarsTheServerSent() {
        assertEquals("AAPL", screen.txtTitle.getText().toString());
        // The panel opens on the one-hour time frame, which matches a period of 60 minutes.
        assertDrawsServerBars("HOUR_1", 60);
    }

    @Test
    public void createOrderOpensTheOrderPanelOnTheChartsInstrument() {
        screen.btnCreateOrder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The order view model is read from the activity scope after the click. Its presenter's
        // symbol shows that the order panel was opened on the chart's instrument.
        OrderViewModel orders = (OrderViewModel) activity.getScope().get(Reflection.getOrCreateKotlinClass(OrderViewModel.class), null, null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.lorrerel.tradethepool.R.id.panelContent) instanceof OrderFragment);
        assertEquals("AAPL", orders.getPresenter().getSymbol().getName());
    }

    @Test
    public void quotesBecomeTheInstrumentsLastPriceTheOrderPanelUses() throws Exception {
        // Takes AAPL from the session's instrument cache and keeps its price at login, so the wait
        // below ends only once a quote has changed it.
        Instrument aapl = ApiAccess.INSTANCE.getSession().getCache().getInstruments().values().stream()
                .filter(it -> it.getName().equals("AAPL")).findFirst().get();
        java.math.BigDecimal atLogin = aapl.getLastPrice();
        StandIn.await("a quote", () -> !aapl.getLastPrice().equals(atLogin));
        // The ask that aapl.quote() gives for a null argument must equal the string form of the
        // market data's current price for the same instrument.
        assertEquals(String.valueOf(ApiAccess.INSTANCE.getMarketData().quote(aapl).getPrice()), aapl.quote().ask(null));
    }

    @Test
    public void openSymbolChartsThatSymbol() {
        // Routing to a symbol puts a new chart fragment in panelContent, so its view is bound
        // again instead of reusing screen.
        activity.getRouterView().openSymbol("MSFT");
        shadowOf(Looper.getMainLooper()).idle();
        ProChartScreenBinding shown = ProChartScreenBinding.bind(activity.getSupportFragmentManager().findFragmentById(com.lorrerel.tradethepool.R.id.panelContent).requireView());
        assertEquals("MSFT", shown.txtTitle.getText().toString());
    }

    @Test
    public void timeFramePickReloadsTheBarsOfThatPeriod() throws Exception {
        // The lone time frame opens the list; 1D is picked from it.
        screen.lstAggregationBar.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once opened, the list holds nine time frames, and position 5 is the 1D one picked next.
        assertEquals(9, screen.lstAggregationBar.getAdapter().getItemCount());
        screen.lstAggregationBar.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Both conditions are needed: the period switches to 1440 minutes, one day, before the
        // reload finishes, and the series must be present again too.
        StandIn.await("the daily bars", () -> chart.getTimeFrameInfo().getPeriod() == 1440 && chart.getMainSeries() != null);

        JsonObject request = null;
        // Keeps the last received message whose code is 1009, so a request sent after the pick
        // wins over earlier ones. If none matched, request stays null and the next line throws.
        for (JsonObject received : standIn.server.getReceived()) if (received.get("code").getAsInt() == 1009) request = received;
        assertEquals(1440, request.get("period").getAsInt());
        assertDrawsServerBars("DAY_1", 1440);
        // After a pick the list shrinks back to the one chosen time frame, and that choice is
        // saved in the chart settings.
        assertEquals(1, screen.lstAggregationBar.getAdapter().getItemCount());
        assertEquals("DAY_1", SettingsHolder.chartSettings().getAggregationType().name());
    }

    @Test
    public void timeAxisLeavesTheBarsPeriodsAsTheyWere() {
        // At 1H the axis steps by a day: plain bars count as days in a draw, and stay plain after it.
        List<PeriodType> marked = points().stream().map(DataPoint::getPeriodType).collect(Collectors.toList());
        // The comparison below only proves something if some bars start out with the NONE period
        // type.
        assertTrue(marked.contains(PeriodType.NONE));
        draw();
        draw();
        // Only the prefix that was marked before drawing is compared, so bars added to the series
        // in the meantime do not fail the check.
        assertEquals(marked, points().subList(0, marked.size()).stream().map(DataPoint::getPeriodType).collect(Collectors.toList()));
    }

    @Test
    public void touchSelectsABarAndShowsItsValues() {
        // A first draw lays out the price scale, so indexToX can map the bar index to a pixel.
        draw();
        // The newest bars but one: past the main window's height in pixels at this size.
        int index = points().size() - 2;
        // The touch point is 2 pixels right of that bar's x on the price scale, at the chart's
        // vertical middle.
        float x = chart.getMainWindow().getPriceScale().indexToX(index) + 2;
        float y = chart.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point are dispatched straight to the chart as a
        // tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        draw();

        DataPoint point = points().get(index);
        String shown = screen.txtL1Title.getText().toString();
        // The expected text is formatted in the US locale, so it does not change with the JVM's
        // default locale.
        assertTrue(shown, shown.contains("O " + String.format(java.util.Locale.US, "%.2f", point.getOpen())));
        assertTrue(shown, shown.contains("C " + String.format(java.util.Locale.US, "%.2f", point.getClose())));

        // The crosshair button hides it, and the values go.
        screen.btnChartCrossHair.performClick();
        draw();
        assertEquals("", screen.txtL1Title.getText().toString());
    }

    @Test
    public void chartStyleChangeDrawsThatStyle() {
        TestObject.Frame candles = draw();
        assertEquals("CHART_STYLE_CANDLES", candles.getDrawingType());
        // Candles carry a fill colour. A line has none, but the bar count stays the same, as the
        // checks below show.
        assertNotNull(candles.getBars().get(0).getFillColor());

        // Only the setting is changed. The next draw picks up the new style without any other
        // call.
        SettingsHolder.chartSettings().setChartStyle(ChartStyle.CHART_STYLE_LINE);
        TestObject.Frame line = draw();
        assertEquals("CHART_STYLE_LINE", line.getDrawingType());
        assertNull(line.getBars().get(0).getFillColor());
        assertEquals(candles.getBars().size(), line.getBars().size());
    }

    @Test
    public void indicatorsAddedThroughThePresenterAreDrawnAndComeBack() {
        ChartPresenter presenter = activity.getScope().get(Reflection.getOrCreateKotlinClass(ChartPresenter.class), null, null);
        draw();
        double low = chart.getMainWindow().getPriceScale().getMin();

        presenter.addIndicator(ChartIndicator.BB);
        ((BollingerBands) presenter.getActiveIndicators().get(0).getIndicator()).setDeviation(10);
        presenter.addIndicator(ChartIndicator.ADX);
        draw();
        // The wide band widens the main window's scale; ADX draws in a window of its own under it.
        assertTrue(chart.getMainWindow().getPriceScale().getMin() < low);
        // ADX adds a second window, and its scale's maximum stays at or under 100.
        assertEquals(2, chart.getWindowContainer().getWindows().size());
        IndicatorRenderer adx = presenter.getActiveIndicators().get(1);
        assertTrue(adx.getWindow().getPriceScale().getMax() <= 100);
        presenter.selectIndicator(adx);
        assertEquals(adx, presenter.getIndicatorRendererRef().get());

        // The settings keep them: the screen shown again has them back, the band as it was changed.
        presenter.detachView();
        // The same fragment is attached again after detaching, so the counts and the deviation
        // below come from what the presenter restores.
        presenter.attachView((ChartView) activity.getSupportFragmentManager().findFragmentById(com.lorrerel.tradethepool.R.id.panelContent));
        assertEquals(2, presenter.getActiveIndicators().size());
        assertEquals(10, ((BollingerBands) presenter.getActiveIndicators().get(0).getIndicator()).getDeviation());

        // Removing ADX, the second active indicator, drops its window and its name from the stored
        // indicator list, while BB stays.
        presenter.removeIndicator(presenter.getActiveIndicators().get(1));
        assertEquals(1, chart.getWindowContainer().getWindows().size());
        assertTrue(SettingsHolder.chartSettings().getIndicators().contains("BB"));
        assertTrue(!SettingsHolder.chartSettings().getIndicators().contains("ADX"));
    }
}
