/*
 * Checks the default series layout that a new BollingerBands sets up: one average series on output
 * 1, and one filled band that spans outputs 0 and 2 with a single fill object shared by both
 * sides.
 */
package com.lorrerel.view.main.chart.proChart.renderers.bands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.DrawMode;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;

import org.junit.Test;

public class BollingerBandsTest {
    /** Period 20, the average on output 1, and a band on outputs 0/2 that shares one fill. */
    @Test
    public void defaultsAddAverageAndBandWithSharedFill() {
        BollingerBands bands = new BollingerBands();

        assertEquals(20, bands.getPeriod());
        assertEquals(1, bands.getSeries().size());
        Indicator.Series average = bands.getSeries().get(0);
        assertEquals(1, average.getOutput());
        assertEquals(SeriesType.AVERAGE_LINE, average.getStyle().getType());

        assertEquals(1, bands.getFilledSeries().size());
        Indicator.FilledSeries band = bands.getFilledSeries().get(0);
        assertEquals(DrawMode.SIMPLE, band.getDrawMode());
        assertEquals(0, band.getFirst());
        assertEquals(2, band.getSecond());
        // assertSame requires one fill instance, not two equal ones, so changing the fill of one
        // side changes the other.
        assertSame(band.getFirstFill(), band.getSecondFill());
    }
}
