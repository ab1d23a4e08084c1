/*
 * Tests the chart's drawing tools with real touch events on a live MainActivity. openCharts must
 * run first in every test: it launches the activity, waits for the main series, draws one frame
 * and only then reads the main window's bounds into the shared fields. tap and drag turn
 * window-relative fractions into MotionEvents on the chart and redraw afterwards. Results are
 * checked in three places: the ToolHandler's tool list and selection, pixels of a freshly drawn
 * Bitmap, and the JSON that SettingsHolder's store keeps for the AAPL key. A second openCharts
 * call replaces every field, which is how reloading from the store is tested.
 */
package com.lorrerel.view.main.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lorrerel.binding.ProChartScreenBinding;
import com.lorrerel.binding.SearchDrawingsBinding;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.account.StandIn;
import com.lorrerel.profinanceapi.model.keys.InstrumentKey;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.PanelExtras;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.chart.drawingsList.DrawingsListViewModel;
import com.lorrerel.view.main.chart.indicator.settings.IndicatorSettingsFragment;
import com.lorrerel.view.main.chart.proChart.ProChart;
import com.lorrerel.view.main.chart.proChart.ToolHandler;
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.DataCacheTool;
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.EDrawing;
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.ScreenPoint;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.LevelItem;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.RayType;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels.LevelCore;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ToolView;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.lines.LineToolView;
import com.lorrerel.view.main.chart.proChart.scale.PriceScale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The drawing tools on the Charts panel as the launcher opens it, on the stand-in's bars. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingToolsTest {
    private StandIn standIn;
    /**
     * activity, chart and tools are reassigned by each openCharts call, so any references taken
     * before a reopen point at the previous activity's objects.
     */
    private MainActivity activity;
    private ProChart chart;
    private ToolHandler tools;
    /**
     * Tap coordinates are fractions of this rectangle's width and height, measured from the chart
     * view's origin; its left and top offsets are never added.
     */
    private RectF window;

    @Before
    public void signIn() throws Exception {
        standIn = new StandIn();
        // Pins the server clock to one fixed epoch-millisecond instant for every test run.
        standIn.server.setClock(() -> 1_718_000_000_000L);
        // Every test needs signIn to return null before it starts, and it runs before key() is
        // called, because key() reads the session's instrument cache.
        assertNull(standIn.signIn("demo", "demo123"));
    }

    @After
    public void stop() {
        // Stops the server after each test, so every test signs in against a fresh one.
        standIn.stop();
    }

    private void openCharts() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(PanelExtras.PANEL_ACTION.getKey(), "11");
        // setup() takes the activity through create, start and resume, so the panel fragment
        // exists by the time screen() binds it.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        chart = screen().proChart;
        tools = chart.getToolHandler();
        // The bars arrive asynchronously, so this polls until the main series exists. The later
        // draw() ensures the window bounds are read only after a full draw pass.
        StandIn.await("the bars", () -> chart.getMainSeries() != null);
        draw();
        window = chart.getMainWindow().getBounds();
    }

    private ProChartScreenBinding screen() {
        // Binds the view of whatever fragment sits in panelContent; requireView throws if that
        // fragment has no view yet.
        return ProChartScreenBinding.bind(activity.getSupportFragmentManager().findFragmentById(com.lorrerel.tradethepool.R.id.panelContent).requireView());
    }

    private ChartPresenter presenter() {
        // Looks up ChartPresenter in the activity's scope by its Kotlin class, with both other
        // arguments null. Each call performs a new lookup.
        return activity.getScope().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(ChartPresenter.class), null, null);
    }

    private static String key() {
        // Returns the cache key of the first session instrument named AAPL, built from that name
        // and the instrument's route name. If no such instrument exists, this throws an
        // AssertionError.
        for (Instrument instrument : ApiAccess.INSTANCE.getSession().getCache().getInstruments().values()) {
            if (instrument.getName().equals("AAPL")) return new InstrumentKey("AAPL", instrument.getRoute().getRouteName()).getCacheKey();
        }
        throw new AssertionError("no AAPL");
    }

    private Bitmap draw() {
        // ARGB_8888 keeps full 8-bit channels, so getPixel returns the drawn colour. The bitmap
        // takes the chart's current size, which must be non-zero.
        Bitmap frame = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(frame));
        return frame;
    }

    private void touch(int action, float x, float y, long at) {
        // Every event gets the same value for its down time and its event time, with meta state 0.
        chart.dispatchTouchEvent(MotionEvent.obtain(at, at, action, x, y, 0));
    }

    private void tap(float x, float y) {
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, time);
        // The up event follows 50 ms after the down event at the same point; the redraw in the
        // next line puts the result into the next frame.
        touch(MotionEvent.ACTION_UP, x, y, time + 50);
        draw();
    }

    private void drag(float x1, float y1, float x2, float y2) {
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x1, y1, time);
        // Four moves land on the quarter points. For example, going from x 100 to 200 gives 125,
        // 150, 175 and 200, at 20 ms intervals, and the up event comes at 100 ms.
        for (int step = 1; step <= 4; step++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 4, y1 + (y2 - y1) * step / 4, time + 20 * step);
        touch(MotionEvent.ACTION_UP, x2, y2, time + 100);
        draw();
    }

    /** Some pixel within 2 px of (x, y) has about this colour. */
    private static void assertDrawnNear(Bitmap frame, float x, float y, int color) {
        // Scans the 5 by 5 square centred on (x, y). A pixel matches when the summed red, green
        // and blue differences are below 40, and alpha is ignored. For example, (250,100,0)
        // against (255,152,0) differs by 57, so it does not match. Points within 2 px of the
        // bitmap's edge make getPixel throw.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                int pixel = frame.getPixel((int) x + dx, (int) y + dy);
                if (Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 40) return;
            }
        }
        throw new AssertionError("nothing near #" + Integer.toHexString(color) + " at " + x + "," + y);
    }

    /** A line from 30% to 60% of the window's width, placed by two taps after picking it. */
    private ToolView placeLine() {
        // Picks the tool through the presenter, skipping the catalog sheet. The two taps match the
        // points used in the first test.
        presenter().addDrawing(Drawing.LINE);
        tap(window.width() * 0.3f, window.height() * 0.4f);
        tap(window.width() * 0.6f, window.height() * 0.6f);
        // Returns the most recently added tool, which is the line just placed.
        return tools.getTools().get(tools.getTools().size() - 1);
    }

    private JsonArray stored() {
        // The stored string must be a JSON array; getAsJsonArray throws on anything else.
        return JsonParser.parseString(SettingsHolder.getStore().getDrawings(key())).getAsJsonArray();
    }

    private Fragment sheet(String tag) {
        // Idling the main looper lets pending fragment transactions commit before the tag lookup,
        // which returns null when the tag is absent.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static List<View> rowsWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // With FIND_VIEWS_WITH_TEXT, the platform matches views whose text contains the given
        // string, ignoring case.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    @Test
    public void lineIsPlacedByTwoTapsDrawnAndStored() throws Exception {
        openCharts();
        screen().btnChartDrawings.performClick();
        View catalog = sheet("DrawingsListFragment").requireView();
        // Picks the tool from the catalog row labelled "Trend line", then idles so the sheet's
        // pick takes effect before the taps.
        row(rowsWithText(catalog, "Trend line").get(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        float x1 = window.width() * 0.3f, y1 = window.height() * 0.4f, x2 = window.width() * 0.6f, y2 = window.height() * 0.6f;
        tap(x1, y1);
        tap(x2, y2);
        assertEquals(1, tools.getTools().size());
        ToolView line = tools.getTools().get(0);
        assertTrue(line instanceof LineToolView);
        // Checks the midpoint of the two taps for the default line colour, COLOR_6.
        assertDrawnNear(draw(), (x1 + x2) / 2, (y1 + y2) / 2, ColorPalette.COLOR_6.getColor());

        JsonArray stored = stored();
        assertEquals(1, stored.size());
        assertEquals("LINE", stored.get(0).getAsJsonObject().get("drawing").getAsString());
        PriceScale scale = chart.getMainWindow().getPriceScale();
        DrawingCore core = line.getCore();
        // Each point is read as a [time, price] pair. Converting it back through the price scale
        // must land within 0.5 px of the tap.
        assertEquals(x1, scale.timeToX(core.getPoints().get(0).get(0)), 0.5);
        assertEquals(y2, scale.priceToY(core.getPoints().get(1).get(1)), 0.5);

        // Opened again, the chart shows the stored line.
        openCharts();
        assertEquals(1, tools.getTools().size());
        // After reopening, the second point's time must match the one stored before, to within
        // 1e-6.
        assertEquals(core.getPoints().get(1).get(0), tools.getTools().get(0).getCore().getPoints().get(1).get(0), 1e-6);
    }

    @Test
    public void draggedPointMovesAndTheToolMovesWhole() throws Exception {
        openCharts();
        ToolView line = placeLine();
        PriceScale scale = chart.getMainWindow().getPriceScale();
        float x2 = window.width() * 0.6f, y2 = window.height() * 0.6f;
        // Dragging from the second point moves only that point, by +60 px horizontally and −80 px
        // vertically.
        drag(x2, y2, x2 + 60, y2 - 80);
        assertEquals(x2 + 60, scale.timeToX(line.getCore().getPoints().get(1).get(0)), 1);
        assertEquals(y2 - 80, scale.priceToY(line.getCore().getPoints().get(1).get(1)), 1);
        // The first point must stay at 30% of the width.
        assertEquals(window.width() * 0.3f, scale.timeToX(line.getCore().getPoints().get(0).get(0)), 1);

        // From the middle of the line the whole tool moves; the store follows.
        float midX = (window.width() * 0.3f + x2 + 60) / 2, midY = (window.height() * 0.4f + y2 - 80) / 2;
        // A drag starting on the line's midpoint moves the whole tool down 50 px. The first point
        // goes to 0.4h + 50, and the second goes from y2 − 80 to y2 − 30.
        drag(midX, midY, midX, midY + 50);
        assertEquals(window.height() * 0.4f + 50, scale.priceToY(line.getCore().getPoints().get(0).get(1)), 1);
        assertEquals(y2 - 30, scale.priceToY(line.getCore().getPoints().get(1).get(1)), 1);
        // The store keeps each point under "points" as an object whose "xy" array holds time then
        // price, and index 1 must equal the moved price.
        assertEquals(line.getCore().getPoints().get(0).get(1), stored().get(0).getAsJsonObject().getAsJsonArray("points").get(0).getAsJsonObject().getAsJsonArray("xy").get(1).getAsDouble(), 1e-9);
    }

    @Test
    public void menuColourAndRemoveEntriesAct() throws Exception {
        openCharts();
        ToolView line = placeLine();
        // The test treats menu block 3 as the colour entry; tapping its centre opens a picker
        // dialog.
        RectF colour = tools.getMenu().getBlocks().get(3).getRect();
        tap(colour.centerX(), colour.centerY());
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> swatches = new ArrayList<>();
        // Swatches are found by their content description, which is why
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION is used here.
        picker.findViewsWithText(swatches, "#FF9800", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();
        assertEquals(ColorPalette.COLOR_2.getColor(), line.getCore().getLineStyle().getColor());
        // The point at 0.45w, 0.5h is the midpoint of the line placed by placeLine.
        assertDrawnNear(draw(), window.width() * 0.45f, window.height() * 0.5f, ColorPalette.COLOR_2.getColor());

        // The test treats the last menu block as removal, which must clear the tool list, the
        // selection and the stored array.
        RectF remove = tools.getMenu().getBlocks().get(tools.getMenu().getBlocks().size() - 1).getRect();
        tap(remove.centerX(), remove.centerY());
        assertTrue(tools.getTools().isEmpty());
        assertNull(tools.getToolView());
        assertEquals(0, stored().size());
    }

    @Test
    public void rightRayIsHitOnItsRightSideOnly() throws Exception {
        openCharts();
        ToolView line = placeLine();
        // The ray type is set directly on the core without a touch, and the next tap on empty
        // space at 0.9w, 0.1h clears the selection.
        line.getCore().setRayType(RayType.RIGHT_RAY);
        tap(window.width() * 0.9f, window.height() * 0.1f);
        assertNull(tools.getToolView());
        // On the ray beyond the right point the line is hit; on the left side's extension it is not.
        tap(window.width() * 0.8f, window.height() * (0.6f + 0.2f * 2 / 3));
        assertSame(line, tools.getToolView());
        tap(window.width() * 0.9f, window.height() * 0.1f);
        // The first tap deselects. The point at 0.15w lies half a span left of the first point,
        // with y = 0.4h − 0.1h = 0.3h, which is exactly on the left extension that a right ray
        // must not hit.
        tap(window.width() * 0.15f, window.height() * 0.3f);
        assertNull(tools.getToolView());
    }

    @Test
    public void aTapBesideTheLineSelectsItThinOrWide() throws Exception {
        openCharts();
        ToolView line = placeLine();
        // 9 px from the middle of the line, square to it.
        float dx = window.width() * 0.3f, dy = window.height() * 0.2f, off = 9 / (float) Math.hypot(dx, dy);
        for (float width : new float[]{1, 4}) {
            // The width is set on both the core's style and the view, and the tap must hit at 1 px
            // and at 4 px alike.
            line.getCore().getLineStyle().setWidth(width);
            line.setLineWidth(width);
            // Deselects first on each pass, so the assertion below proves a fresh hit.
            tap(window.width() * 0.9f, window.height() * 0.1f);
            assertNull(tools.getToolView());
            tap(window.width() * 0.45f - dy * off, window.height() * 0.5f + dx * off);
            assertSame(line, tools.getToolView());
        }
    }

    @Test
    public void catalogSearchFindsAToolAndAPickIsRecent() throws Exception {
        openCharts();
        screen().btnChartDrawings.performClick();
        Fragment sheet = sheet("DrawingsListFragment");
        SearchDrawingsBinding catalog = SearchDrawingsBinding.bind(sheet.requireView());
        // Typing into the search field filters the catalog once the looper idles; the adapter must
        // then hold exactly 6 items, with no "Trend line".
        catalog.edSearchView.setText("fibo");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter<?> adapter = catalog.containerExpantableListDrawings.getAdapter();
        assertEquals(6, adapter.getItemCount());
        assertTrue(rowsWithText(catalog.getRoot(), "Trend line").isEmpty());
        row(rowsWithText(catalog.getRoot(), "Fibonacci fans").get(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recent list must hold exactly the one pick, and picking must start creating that
        // tool.
        assertEquals(Arrays.asList(Drawing.FIBONACCI_FANS), SettingsHolder.getStore().getRecentDrawings());
        assertEquals(Drawing.FIBONACCI_FANS, tools.getCreating().getCore().getDrawing());
        // Depending on timing, the sheet may still be in removal or may already be detached.
        assertTrue(sheet.isRemoving() || !sheet.isAdded());

        screen().btnChartDrawings.performClick();
        View reopened = sheet("DrawingsListFragment").requireView();
        // On reopening, the first child of the catalog list is a group whose first child is a
        // TextView with the recent-drawings header.
        assertEquals("Recently used", ((TextView) ((ViewGroup) SearchDrawingsBinding.bind(reopened).containerExpantableListDrawings.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void propertySheetAddsALevel() throws Exception {
        openCharts();
        presenter().addDrawing(Drawing.FIBONACCI_RETRACEMENT);
        tap(window.width() * 0.3f, window.height() * 0.3f);
        tap(window.width() * 0.6f, window.height() * 0.7f);
        // After the second tap, the placed retracement is the selected tool, and its core is a
        // LevelCore.
        LevelCore core = (LevelCore) tools.getToolView().getCore();
        // The test treats menu block 6 as the settings entry, which opens
        // IndicatorSettingsFragment.
        RectF settings = tools.getMenu().getBlocks().get(6).getRect();
        tap(settings.centerX(), settings.centerY());
        View sheet = sheet("IndicatorSettingsFragment").requireView();
        // The sheet starts with 7 level rows, and "Add level" must raise both the core's level
        // count and the rows to 8.
        assertEquals(7, levelRows(sheet));
        rowsWithText(sheet, "Add level").get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, core.getLevels().size());
        assertEquals(8, levelRows(sheet));
    }

    private static int levelRows(View sheet) {
        RecyclerView list = sheet.findViewById(com.lorrerel.tradethepool.R.id.indicatorSettingList);
        // The width is exactly 800 and the height is capped at 10000, so the layout pass creates a
        // child for every row, not just the ones that fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        int levels = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // Counts the children whose adapter view type is 3; other row types are ignored.
            if (list.getAdapter().getItemViewType(holder.getBindingAdapterPosition()) == 3) levels++;
        }
        return levels;
    }

    @Test
    public void storedLegacyToolLoadsAsTheNewToolWithItsPoints() throws Exception {
        // Builds a tool in the older cache format; its constructor arguments are used as they
        // stand.
        DataCacheTool cache = new DataCacheTool(EDrawing.LINE, 2, 0);
        cache.setAssignedSymbolId(key());
        // Points are [time, price] lists, wrapped in mutable ArrayLists.
        cache.getPoints().getValue().add(new ScreenPoint(new ArrayList<>(Arrays.asList(1_717_900_000_000d, 101.5))));
        cache.getPoints().getValue().add(new ScreenPoint(new ArrayList<>(Arrays.asList(1_717_990_000_000d, 104.25))));
        // The old package's ToolView and LineToolView are fully qualified, because the imported
        // simple names refer to the newDrawings classes.
        com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.ToolView legacy =
                new com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.lines.LineToolView(cache);
        legacy.setLineColor(ColorPalette.COLOR_4.getColor());
        // Gson serialises the legacy view into a one-element JSON array and stores it under the
        // AAPL key before the chart opens, so the load path has to read the old format.
        SettingsHolder.getStore().setDrawings(key(), "[" + new Gson().toJson(legacy) + "]");

        openCharts();
        assertEquals(1, tools.getTools().size());
        ToolView line = tools.getTools().get(0);
        assertTrue(line instanceof LineToolView);
        assertEquals(1_717_900_000_000d, line.getCore().getPoints().get(0).get(0), 0);
        assertEquals(104.25, line.getCore().getPoints().get(1).get(1), 0);
        assertEquals(ColorPalette.COLOR_4.getColor(), line.getCore().getLineStyle().getColor());
        // The loaded tool must come back with a non-null key.
        assertNotNull(line.getCore().getKey());
    }
}
