/*
 * Runs as one of Launch's stages after the main screen's steps and reuses Launch.settle, show and
 * print. It opens the drawings catalog from the chart screen's button and lays the sheet out tall.
 * It then clicks the first catalog row whose text contains the -Ddraw name and taps as many chart
 * points as the tool being created needs. With -DtoolMenu it also taps that block of the tool's
 * menu. It returns early when -Ddraw is absent, no row matches, -DtoolMenu is absent or there is
 * no tool view.
 */
package com.lorrerel;

import android.app.Dialog;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.binding.ProChartScreenBinding;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.chart.proChart.ProChart;
import com.lorrerel.view.main.chart.proChart.ToolHandler;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ToolView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's drawing steps (Launch, on the Charts panel, -Dpanel=11): `-Ddraw=NAME` opens the
 * drawings catalog, picks the tool of that name and taps its points across the chart;
 * `-DtoolMenu=N` then taps entry N of the tool's menu (1 width, 2 dashes, 3 line colour, 4 fill
 * colour, 5 lock, 6 settings, 7 remove). Each step prints what shows and saves a screenshot.
 */
final class LaunchDrawings {
    /**
     * Holds only static methods; the private constructor blocks instances.
     */
    private LaunchDrawings() {
    }

    static void run(MainActivity main) throws IOException, InterruptedException {
        String name = System.getProperty("draw");
        if (name == null) return;
        // The fragment in panelContent must have the chart screen's layout, so the Charts panel
        // has to be showing, or bind fails.
        ProChartScreenBinding screen = ProChartScreenBinding.bind(main.getSupportFragmentManager().findFragmentById(R.id.panelContent).requireView());
        ProChart chart = screen.proChart;
        screen.btnChartDrawings.performClick();
        Launch.settle();
        View catalog = main.getSupportFragmentManager().findFragmentByTag("DrawingsListFragment").requireView();
        // Laid out tall, so that every row of the catalog is there to be found.
        View sheet = catalog.getRootView();
        // The width stays exact and the height may grow to 6000 px, so the RecyclerView lays out
        // rows beyond the screen height.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(sheet.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, sheet.getMeasuredWidth(), sheet.getMeasuredHeight());
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any text that contains the name, ignoring case, so a short
        // name can hit a longer title first: Line would also match a row titled Trend Line.
        catalog.findViewById(R.id.containerExpantableListDrawings).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            System.out.println("No drawing named " + name + " in the catalog");
            return;
        }
        // Climbs to the RecyclerView's direct child, the whole row, which is what takes the click.
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Launch.settle();

        ToolHandler tools = chart.getToolHandler();
        RectF window = chart.getMainWindow().getBounds();
        int count = tools.getCreating().getCore().getPointCount();
        for (int i = 0; i < count; i++) {
            // x runs from 20% to 75% of the window width: for three points it is 0.2, 0.475 and
            // 0.75, and a single point gets 0.2 because Math.max keeps the divisor at 1. y
            // alternates between 35% and 65% of the height, plus 10 px per index, so points in the
            // same band still differ in height.
            float x = window.left + window.width() * (0.2f + 0.55f * i / Math.max(1, count - 1));
            float y = window.top + window.height() * (i % 2 == 0 ? 0.35f : 0.65f) + 10 * i;
            tap(chart, x, y);
        }
        ToolView tool = tools.getToolView();
        System.out.println("Placed " + name + " at " + count + " points; the chart has " + tools.getTools().size() + " tool(s)");
        Launch.show(main, "target/launch-drawing.png");

        String entry = System.getProperty("toolMenu");
        if (entry == null || tool == null) return;
        // The entry number is used directly as the block index, and the tap lands on the block's
        // centre.
        RectF cell = tools.getMenu().getBlocks().get(Integer.parseInt(entry)).getRect();
        tap(chart, cell.centerX(), cell.centerY());
        Launch.settle();
        System.out.println("Tool menu entry " + entry + ": the chart has " + tools.getTools().size() + " tool(s)");
        Launch.show(main, "target/launch-drawing.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The prefix serves as the indent, so every line of the printed tree starts with it.
        if (dialog != null && dialog.isShowing()) Launch.print(dialog.getWindow().getDecorView(), "Dialog: ");
    }

    private static void tap(ProChart chart, float x, float y) throws InterruptedException {
        // Down and up share the down time and the point and are 50 ms apart; settle lets the chart
        // react before the next tap.
        long time = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        Launch.settle();
    }
}
