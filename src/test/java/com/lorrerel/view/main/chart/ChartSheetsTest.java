/*
 * Opens the Charts panel as the launcher does, on a taller screen, and works the sheets that open
 * from the chart's buttons and side menu: the indicator list, indicator settings, chart style,
 * drawings catalog, chart settings, candle style picker and templates. Sheets are DialogFragments
 * found by tag, and sheet() lays out their dialog window at 800 pixels wide and at most 1600 tall
 * so clicks and screen locations land on real views. Most steps are a performClick followed by
 * idle(). Results are then checked in SettingsHolder, in the ChartPresenter taken from the
 * activity scope, on the event bus or in a frame drawn into the TestObject recorder.
 */
package com.lorrerel.view.main.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.binding.ItemsListBinding;
import com.lorrerel.binding.ProChartScreenBinding;
import com.lorrerel.binding.TemplateListBinding;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.domain.precision.ChartSettingsInteractor;
import com.lorrerel.core.events.bus.EventBusHolder;
import com.lorrerel.core.testing.chart.recorder.TestObject;
import com.lorrerel.core.ui.events.SettingsChangedEvent;
import com.lorrerel.profinanceapi.account.StandIn;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.settings.CandleStyle;
import com.lorrerel.utils.settings.PanelExtras;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.chart.drawingsList.DrawingsListFragment;
import com.lorrerel.view.main.chart.proChart.ChartTemplate;
import com.lorrerel.view.main.chart.proChart.ProChart;
import com.lorrerel.view.main.chart.indicatorsList.IndicatorListAdapter;
import com.lorrerel.view.main.chart.indicatorsList.IndicatorsListViewModel;
import com.lorrerel.view.main.chart.proChart.renderers.indicator.render.IndicatorController;
import com.lorrerel.view.main.chart.proChart.renderers.indicator.render.IndicatorRenderer;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;
import com.lorrerel.view.main.chart.proChart.series.DataPoint;
import com.lorrerel.view.main.chart.proChart.series.ScaleSettings;
import com.lorrerel.view.main.chart.proChart.style.ChartStyle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import io.reactivex.disposables.Disposable;

/** The chart screen's sheets as the Charts panel opens them: menu, candle style, settings, templates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1000dp")
public class ChartSheetsTest {
    private StandIn standIn;
    private MainActivity activity;
    private ProChartScreenBinding screen;
    private ProChart chart;
    private ChartPresenter presenter;
    private final TestObject recorder = new TestObject();

    @Before
    public void openCharts() throws Exception {
        standIn = new StandIn();
        assertNull(standIn.signIn("demo", "demo123"));
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(PanelExtras.PANEL_ACTION.getKey(), "11");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        screen = ProChartScreenBinding.bind(activity.getSupportFragmentManager().findFragmentById(R.id.panelContent).requireView());
        chart = screen.proChart;
        chart.setTestObject(recorder);
        // The presenter comes from the activity's scope, so tests can drive it directly and also
        // see what the sheets did to it.
        presenter = (ChartPresenter) activity.getScope().get(Reflection.getOrCreateKotlinClass(ChartPresenter.class), null, null);
        // Every test starts only once the server's bars have reached the chart.
        StandIn.await("the bars", () -> chart.getMainSeries() != null);
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /**
     * Runs every task queued on the main looper. Each click below is followed by this, so that
     * sheets and dialogs shown through posted work exist before they are looked up.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestObject.Frame draw() {
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        return recorder.getLastFrame();
    }

    /** The sheet shown under the tag, laid out as on screen. */
    private static View sheet(FragmentManager manager, String tag) {
        // A null fragment means the sheet was never shown or has already closed, and the test
        // fails with the tag in the message.
        DialogFragment sheet = (DialogFragment) manager.findFragmentByTag(tag);
        assertNotNull(tag + " is not shown", sheet);
        View root = sheet.getDialog().getWindow().getDecorView();
        // Measuring the decor view at exactly 800 px wide and at most 1600 px tall, then laying it
        // out from the origin, gives the sheet's views real sizes and positions before they are
        // clicked or located.
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return sheet.requireView();
    }

    private View openMenu() {
        screen.btnOpenChartMenu.performClick();
        idle();
        return sheet(activity.getSupportFragmentManager(), "ChartMenuFragment");
    }

    /**
     * Every tool opens from the side menu, and the menu must close before the tool's sheet is
     * returned.
     */
    private View openTool(int tool, String tag) {
        openMenu().findViewById(tool).performClick();
        idle();
        assertNull("the menu closes", activity.getSupportFragmentManager().findFragmentByTag("ChartMenuFragment"));
        return sheet(activity.getSupportFragmentManager(), tag);
    }

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The test fails if the latest dialog is no longer showing. The cast expects an appcompat
        // AlertDialog.
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /** Types the name into the template name dialog and confirms it. */
    private static void enterName(String name) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.getWindow().getDecorView().findFocus()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> storedTemplates() {
        List<String> names = new ArrayList<>();
        // Reads the templates the chart editor stored rather than the rows on screen, so the
        // checks see what was saved.
        for (ChartTemplate template : SettingsHolder.Companion.getChartEditor().getTemplates()) names.add(template.getName());
        return names;
    }

    /** The row of the indicators list showing the indicator (the one on the chart when active). */
    private static View indicatorRow(RecyclerView list, ChartIndicator indicator, boolean active) {
        // Walks every adapter position, so every row must be bound, or the missing holder throws.
        // Only Child items are matched, and a child with a view counts as active, so an added
        // indicator can be told apart from its row among those still on offer.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            IndicatorListAdapter.Holder row = (IndicatorListAdapter.Holder) list.findViewHolderForAdapterPosition(i);
            if (row.item instanceof IndicatorsListViewModel.Child && ((IndicatorsListViewModel.Child) row.item).getIndicator() == indicator
                    && (((IndicatorsListViewModel.Child) row.item).getView() != null) == active) return row.itemView;
        }
        // Throws AssertionError rather than returning null, so a missing row fails with the
        // indicator's name.
        throw new AssertionError(indicator + " is not listed");
    }

    private RecyclerView openIndicators() {
        screen.btnChartIndicators.performClick();
        idle();
        // The sheet is tagged IndicatorsListFragment, and the list returned is the one inside it.
        return sheet(activity.getSupportFragmentManager(), "IndicatorsListFragment").findViewById(R.id.containerExpantableListIndicators);
    }

    @Test
    public void indicatorsAreAddedFromTheListUpToEight() {
        // Tapping an inactive row adds that indicator and closes the list.
        indicatorRow(openIndicators(), ChartIndicator.SMA, false).performClick();
        idle();
        assertNull("the list closes", activity.getSupportFragmentManager().findFragmentByTag("IndicatorsListFragment"));
        assertEquals(ChartIndicator.SMA, presenter.getActiveIndicators().get(0).getIndicator().getType());
        // A new ChartSettingsInteractor reads the stored indicators, which shows the addition was
        // saved and is not only held by the presenter.
        assertEquals(1, new ChartSettingsInteractor().getActiveIndicators().size());

        // Seven EMAs on top of the SMA make eight, the limit. Adding BB through the row's add
        // button then shows the limit alert and leaves the count at eight.
        for (int i = 1; i < 8; i++) presenter.addIndicator(ChartIndicator.EMA);
        indicatorRow(openIndicators(), ChartIndicator.BB, false).findViewById(R.id.btnAdd).performClick();
        idle();
        TextView alert = latestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.alert_indicator_limit_reached), alert.getText().toString());
        assertEquals(8, presenter.getActiveIndicators().size());
    }

    /** A tap at a point of the screen, as the window gets it. */
    private static void tapScreen(View root, float x, float y) {
        // Both events go to the given root view in screen coordinates, so they pass down the view
        // tree the way a window's touches do.
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void indicatorSearchIsClearedByItsIconOnly() {
        // The sheet is centred, off the screen's left edge.
        EditText search = openIndicators().getRootView().findViewById(R.id.edSearchView);
        search.setText("bo");
        int[] at = new int[2];
        search.getLocationOnScreen(at);
        float y = at[1] + search.getHeight() / 2f;
        // A tap at three quarters of the field's width leaves the text as it was. A tap 4 px
        // inside the right edge empties the field.
        tapScreen(search.getRootView(), at[0] + search.getWidth() * 0.75f, y);
        assertEquals("bo", search.getText().toString());
        tapScreen(search.getRootView(), at[0] + search.getWidth() - 4, y);
        assertEquals("", search.getText().toString());
    }

    @Test
    public void propertyEditChangesTheDrawnIndicator() {
        presenter.addIndicator(ChartIndicator.ATR);
        indicatorRow(openIndicators(), ChartIndicator.ATR, true).findViewById(R.id.btnSettings).performClick();
        idle();
        View properties = sheet(activity.getSupportFragmentManager(), "IndicatorSettingFragment");
        // The settings sheet's title names the ATR indicator whose row was used.
        assertEquals(activity.getString(R.string.indicator_atr), ((TextView) properties.findViewById(R.id.title)).getText().toString());
        ((EditText) properties.findViewById(R.id.edValue)).setText("5");
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("IndicatorSettingFragment")).dismiss();
        idle();

        IndicatorRenderer atr = presenter.getActiveIndicators().get(0);
        assertEquals(5, atr.getIndicator().getPeriod());
        assertEquals(5, new ChartSettingsInteractor().getActiveIndicators().get(0).getPeriod());
        draw();
        List<DataPoint> points = ((ScaleSettings) chart.getMainSeries()).getSeries().getPoints();
        // A new ATR indicator with period 5 gives the expected values. Its first output must match
        // the active renderer's, over the same points, within 1e-9.
        Indicator fivePeriods = IndicatorController.create(ChartIndicator.ATR);
        fivePeriods.setPeriod(5);
        assertArrayEquals(new IndicatorController(fivePeriods).calculate(points)[0], atr.getController().calculate(points)[0], 1e-9);
    }

    @Test
    public void menuStylePickIsSavedAndDrawn() {
        assertEquals("CHART_STYLE_CANDLES", draw().getDrawingType());
        View menu = openMenu();
        // Picking the line style in the menu is saved in the chart settings and used by the next
        // draw.
        menu.findViewById(R.id.id_chart_side_menu_chart_style_line).performClick();
        idle();
        assertEquals(ChartStyle.CHART_STYLE_LINE, SettingsHolder.chartSettings().chartStyle());
        assertEquals("CHART_STYLE_LINE", draw().getDrawingType());
    }

    @Test
    public void menuDrawingsToolOpensTheDrawingsCatalog() {
        // openTool already checks that the menu closed. The type check confirms that the tag holds
        // a DrawingsListFragment.
        openTool(R.id.id_chart_side_menu_drawings, "DrawingsListFragment");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DrawingsListFragment") instanceof DrawingsListFragment);
    }

    @Test
    public void candleStylePickIsSavedPostedAndDrawn() {
        List<Object> posted = new ArrayList<>();
        // The subscription starts before the settings sheet opens and is disposed before the
        // assertions, so exactly the events sent during the pick are counted.
        Disposable listening = EventBusHolder.INSTANCE.listen(SettingsChangedEvent.class).subscribe(posted::add);
        View settings = openTool(R.id.id_chart_side_menu_settings, "ChartSettingsFragment");
        settings.findViewById(R.id.id_chart_setting_candle_style).performClick();
        idle();
        // The candle style picker is a child of the settings sheet, so it is looked up in that
        // sheet's child fragment manager, not in the activity's.
        FragmentManager settingsSheet = activity.getSupportFragmentManager().findFragmentByTag("ChartSettingsFragment").getChildFragmentManager();
        RecyclerView styles = ItemsListBinding.bind(sheet(settingsSheet, "CandleStyleFragment")).lstItems;
        assertEquals(CandleStyle.values().length, styles.getAdapter().getItemCount());
        // Rows follow the declaration order of CandleStyle, so EStyle2's ordinal is its row
        // position. The click goes to the row's content layout.
        styles.findViewHolderForAdapterPosition(CandleStyle.EStyle2.ordinal()).itemView.findViewById(R.id.layoutContent).performClick();
        idle();
        listening.dispose();

        assertEquals(CandleStyle.EStyle2, SettingsHolder.Companion.getInstance().getCandleStyle());
        assertEquals(1, posted.size());
        assertNull("the picker closes", settingsSheet.findFragmentByTag("CandleStyleFragment"));
        TestObject.Bar last = draw().getBars().get(0);
        int green = activity.getColor(R.color.chart_candle_color_green), red = activity.getColor(R.color.chart_candle_color_red);
        // With EStyle2 the newest bar's fill is green when its close is at or above its open and
        // red otherwise. For example, open 10 and close 10.5 expect green, while close 9.5 expects
        // red.
        assertEquals(last.getPoint().getClose() >= last.getPoint().getOpen() ? green : red, (int) last.getFillColor());
    }

    @Test
    public void settingsRowTogglesItsSettingAndTheListFollows() {
        View settings = openTool(R.id.id_chart_side_menu_settings, "ChartSettingsFragment");
        CheckBox grid = settings.findViewById(R.id.id_chart_setting_grid);
        // The grid is on when the sheet first opens.
        assertTrue(grid.isChecked());
        grid.performClick();
        idle();
        assertFalse(SettingsHolder.chartSettings().isGridVisible());
        // The view is taken from the sheet again, so the check reads its current rows, and those
        // must follow the changed setting.
        settings = sheet(activity.getSupportFragmentManager(), "ChartSettingsFragment");
        assertFalse(((CheckBox) settings.findViewById(R.id.id_chart_setting_grid)).isChecked());

        // A separator row is switched from anywhere in the row.
        ((View) settings.findViewById(R.id.id_chart_setting_week_separator).getParent()).performClick();
        idle();
        assertFalse(SettingsHolder.chartSettings().isWeekSeparatorVisible());
    }

    @Test
    public void templatesAreCreatedAppliedRenamedAndRemoved() {
        // SAR is added first, so the template saved next holds it.
        presenter.addIndicator(ChartIndicator.SAR);
        TemplateListBinding templates = TemplateListBinding.bind(openTool(R.id.id_chart_side_menu_template, "TemplateFragment"));
        // The placeholder is shown while no template exists.
        assertEquals(View.VISIBLE, templates.placeholder.getVisibility());
        templates.btnCreateTemplate.performClick();
        idle();
        enterName("Candles");
        assertEquals(List.of("Candles"), storedTemplates());

        // A taken name: the alert names it, and nothing is stored.
        templates.btnCreateTemplate.performClick();
        idle();
        enterName("Candles");
        TextView alert = latestDialog().findViewById(android.R.id.message);
        assertEquals("A template named Candles exists already", alert.getText().toString());
        assertEquals(List.of("Candles"), storedTemplates());

        // Applied, it puts its settings back on the chart.
        SettingsHolder.chartSettings().setChartStyle(ChartStyle.CHART_STYLE_BAR);
        SettingsHolder.chartSettings().setGridVisible(false);
        // Style, grid and indicators are all changed after saving. Applying the template must then
        // bring back candles, the grid and SAR.
        presenter.applyIndicators(Collections.emptyList());
        // The sheet is laid out again before its first row is clicked.
        sheet(activity.getSupportFragmentManager(), "TemplateFragment");
        RecyclerView.ViewHolder row = templates.templateList.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        idle();
        assertEquals(ChartStyle.CHART_STYLE_CANDLES, SettingsHolder.chartSettings().chartStyle());
        assertTrue(SettingsHolder.chartSettings().isGridVisible());
        assertEquals("Candles", SettingsHolder.Companion.getChartEditor().getActiveName());
        assertEquals(ChartIndicator.SAR, presenter.getActiveIndicators().get(0).getIndicator().getType());
        assertEquals("CHART_STYLE_CANDLES", draw().getDrawingType());

        // The row's tertiary button renames the template. The new name replaces the old one in
        // storage, and no second template is added.
        row.itemView.findViewById(R.id.btnTertiary).performClick();
        idle();
        enterName("Classic");
        assertEquals(List.of("Classic"), storedTemplates());

        sheet(activity.getSupportFragmentManager(), "TemplateFragment");
        // The row's quaternary button asks to remove the template, and the confirmation message
        // names it.
        templates.templateList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnQuaternary).performClick();
        idle();
        AlertDialog confirmation = latestDialog();
        assertEquals("Remove the template Classic?", ((TextView) confirmation.findViewById(android.R.id.message)).getText().toString());
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(storedTemplates().isEmpty());
        // With no templates left, the placeholder shows again.
        assertEquals(View.VISIBLE, templates.placeholder.getVisibility());
    }
}
