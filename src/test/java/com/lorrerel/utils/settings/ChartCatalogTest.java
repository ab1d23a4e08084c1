/*
 * Checks chart catalogue defaults and a drawn candle preview. The default style list is every
 * ChartStyleOption value in order, findByKey(99) answers EStyle0, and the default menu has four
 * items in a fixed order. NATIVE graphics mode makes Robolectric actually rasterise bitmaps, so
 * the preview's pixels can be read.
 */
package com.lorrerel.utils.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorrerel.tradethepool.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartCatalogTest {
    @Test
    public void defaultChartStylesFollowTheResourceList() {
        assertEquals(Arrays.asList(ChartStyleOption.values()), ChartStyleOption.Companion.defaultStyles());
        assertEquals(CandleStyle.EStyle0, CandleStyle.Companion.findByKey(99));
        assertEquals(Arrays.asList(ChartMenuItem.CHART_SETTING, ChartMenuItem.CHART_TEMPLATE,
                ChartMenuItem.CHART_INDICATORS, ChartMenuItem.CHART_DRAWINGS), ChartMenuItem.Companion.defaultItems());
    }

    @Test
    public void candlePreviewIsDrawnInTheStylesColours() {
        Context context = RuntimeEnvironment.getApplication();
        // createUpCandle needs a Context to resolve colour resources, so the Robolectric
        // application is passed in.
        Bitmap up = CandleStyle.EStyle2.createUpCandle(context);
        // The body's centre has the up fill colour (green for EStyle2).
        assertEquals(context.getColor(R.color.chart_candle_color_green), up.getPixel(up.getWidth() / 2 + 2, up.getHeight() / 2));
    }
}
