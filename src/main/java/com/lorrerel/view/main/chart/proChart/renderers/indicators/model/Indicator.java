/*
 * Keeps the user-editable settings of an indicator in a Gson-mapped base class: a period with a
 * flag for whether it may be edited, two visibility flags, and three mutable lists that say how
 * its outputs are drawn. Subclasses fill the lists through addSeries, addBand and addFilledSeries,
 * and each call appends one record, so the order of calls is the order of the lists. The static
 * $default methods take a bit mask of which optional arguments to replace with defaults before
 * calling the plain method. Series and FilledSeries are plain records in which only the offset can
 * change after construction.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators.model;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.DrawMode;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.FillStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.IndicatorMarker;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of one chart indicator: its period, visibility, and the styles of its output lines,
 * filled pairs of lines and markers. Subclasses set their defaults in a no-arg constructor, which
 * Gson also uses before it reads stored JSON. Output indices name the lines a calculation yields.
 */
public abstract class Indicator {

    /**
     * Stays 0 until a subclass constructor or stored JSON sets it; nothing here checks its range.
     */
    @SerializedName("period")
    private int period;
    /**
     * Starts false, so a subclass must turn it on for the period to count as editable.
     */
    @SerializedName("periodEditable")
    private boolean periodEditable;
    /**
     * The initializer runs inside the no-arg constructor, so JSON that lacks this key leaves the
     * value true.
     */
    @SerializedName("levelsVisible")
    private boolean levelsVisible = true;
    @SerializedName("visible")
    private boolean visible = true;
    /**
     * addSeries appends here in call order; a line's place in this list is not its output index,
     * which getOutput holds.
     */
    @SerializedName("series")
    private List<Series> series = new ArrayList<>();
    @SerializedName("filledSeries")
    private List<FilledSeries> filledSeries = new ArrayList<>();
    /**
     * Nothing in this class adds to it; entries come in only through the list that getMarkers
     * returns.
     */
    @SerializedName("markers")
    private List<IndicatorMarker> markers = new ArrayList<>();

    /**
     * The tag that identifies the indicator type.
     */
    public abstract ChartIndicator getType();

    public final int getPeriod() {
        return period;
    }

    public final void setPeriod(int period) {
        this.period = period;
    }

    public final boolean isPeriodEditable() {
        return periodEditable;
    }

    public final void setPeriodEditable(boolean periodEditable) {
        this.periodEditable = periodEditable;
    }

    public final boolean isLevelsVisible() {
        return levelsVisible;
    }

    public final void setLevelsVisible(boolean levelsVisible) {
        this.levelsVisible = levelsVisible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes entries changes
     * the indicator itself.
     */
    public final List<Series> getSeries() {
        return series;
    }

    /**
     * Also the live list, shared with addBand and addFilledSeries.
     */
    public final List<FilledSeries> getFilledSeries() {
        return filledSeries;
    }

    /**
     * Mutable: subclasses add their markers to it.
     */
    public final List<IndicatorMarker> getMarkers() {
        return markers;
    }

    /**
     * Adds one output line. auxIndex is optional (only ParabolicSar passes one); flags is 0 from
     * every caller.
     */
    public final void addSeries(int output, Integer auxIndex, SeriesStyle style, int flags) {
        // The new Series starts with offset 0, and since this method returns nothing, a caller
        // that wants to shift the line must fetch it from getSeries.
        series.add(new Series(output, auxIndex, style, flags));
    }

    /**
     * Kotlin-style default bridge for addSeries: mask bit 2 sets auxIndex to null and bit 8 sets
     * flags to 0. The other parameters have no default.
     */
    public static void addSeries$default(Indicator indicator, int output, Integer auxIndex, SeriesStyle style, int flags, int mask, Object marker) {
        // ~(2 | 8) clears the only two bits that have defaults, so any other set bit asks for a
        // default that does not exist; mask 10 (2 + 8) passes, while mask 4 throws.
        if ((mask & ~(2 | 8)) != 0) {
            throw new IllegalArgumentException("No default for mask " + mask);
        }
        // With bit 2 set, the auxIndex passed in is dropped even when it is not null.
        if ((mask & 2) != 0) {
            auxIndex = null;
        }
        if ((mask & 8) != 0) {
            flags = 0;
        }
        // The marker argument is never read.
        indicator.addSeries(output, auxIndex, style, flags);
    }

    /**
     * Adds a band between outputs first and second. A band is stored as a filled series; its
     * DrawMode (SIMPLE for the bands here) is what tells it from a cloud.
     */
    public final void addBand(DrawMode mode, int first, int second, SeriesStyle firstStyle, SeriesStyle secondStyle, FillStyle firstFill, FillStyle secondFill, int flags) {
        // Stores mode exactly as given; nothing here checks that it is SIMPLE.
        addFilledSeries(mode, first, second, firstStyle, secondStyle, firstFill, secondFill, flags);
    }

    /**
     * Kotlin-style default bridge for addBand: mask bit 128 sets flags to 0. The other parameters
     * have no default.
     */
    public static void addBand$default(Indicator indicator, DrawMode mode, int first, int second, SeriesStyle firstStyle, SeriesStyle secondStyle, FillStyle firstFill, FillStyle secondFill, int flags, int mask, Object marker) {
        // Bit 128 stands for the eighth parameter counting mode as the first, which is flags; mask
        // 128 passes and mask 129 throws.
        if ((mask & ~128) != 0) {
            throw new IllegalArgumentException("No default for mask " + mask);
        }
        if ((mask & 128) != 0) {
            flags = 0;
        }
        indicator.addBand(mode, first, second, firstStyle, secondStyle, firstFill, secondFill, flags);
    }

    /**
     * Adds a pair of outputs with their edge styles and the fills between them.
     */
    public final void addFilledSeries(DrawMode mode, int first, int second, SeriesStyle firstStyle, SeriesStyle secondStyle, FillStyle firstFill, FillStyle secondFill, int flags) {
        // first and second are output indices; nothing checks that they differ or that matching
        // Series exist.
        filledSeries.add(new FilledSeries(mode, first, second, firstStyle, secondStyle, firstFill, secondFill, flags));
    }

    /**
     * One output line. offset shifts it by that many bars (negative is to the left).
     */
    public static final class Series {

        /**
         * The calculation output this line draws.
         */
        @SerializedName("output")
        private int output;
        /**
         * Null means the caller gave no auxiliary index.
         */
        @SerializedName("auxIndex")
        private Integer auxIndex;
        @SerializedName("style")
        private SeriesStyle style;
        @SerializedName("flags")
        private int flags;
        /**
         * It is not a constructor argument, so every new Series starts at 0 until setOffset is
         * called or stored JSON supplies a value.
         */
        @SerializedName("offset")
        private int offset;

        public Series(int output, Integer auxIndex, SeriesStyle style, int flags) {
            this.output = output;
            this.auxIndex = auxIndex;
            this.style = style;
            this.flags = flags;
        }

        public final int getOutput() {
            return output;
        }

        public final Integer getAuxIndex() {
            return auxIndex;
        }

        public final SeriesStyle getStyle() {
            return style;
        }

        public final int getFlags() {
            return flags;
        }

        public final int getOffset() {
            return offset;
        }

        public final void setOffset(int offset) {
            this.offset = offset;
        }
    }

    /**
     * Two outputs drawn with a fill between them. offset shifts both by that many bars.
     */
    public static final class FilledSeries {

        /**
         * Stored as given; addBand and addFilledSeries both end up here.
         */
        @SerializedName("drawMode")
        private DrawMode drawMode;
        @SerializedName("first")
        private int first;
        @SerializedName("second")
        private int second;
        @SerializedName("firstStyle")
        private SeriesStyle firstStyle;
        @SerializedName("secondStyle")
        private SeriesStyle secondStyle;
        @SerializedName("firstFill")
        private FillStyle firstFill;
        @SerializedName("secondFill")
        private FillStyle secondFill;
        @SerializedName("flags")
        private int flags;
        /**
         * One value for both outputs, so the two edges of a fill always shift together.
         */
        @SerializedName("offset")
        private int offset;

        public FilledSeries(DrawMode drawMode, int first, int second, SeriesStyle firstStyle, SeriesStyle secondStyle, FillStyle firstFill, FillStyle secondFill, int flags) {
            this.drawMode = drawMode;
            this.first = first;
            this.second = second;
            this.firstStyle = firstStyle;
            this.secondStyle = secondStyle;
            this.firstFill = firstFill;
            this.secondFill = secondFill;
            this.flags = flags;
        }

        public final DrawMode getDrawMode() {
            return drawMode;
        }

        public final int getFirst() {
            return first;
        }

        public final int getSecond() {
            return second;
        }

        public final SeriesStyle getFirstStyle() {
            return firstStyle;
        }

        public final SeriesStyle getSecondStyle() {
            return secondStyle;
        }

        public final FillStyle getFirstFill() {
            return firstFill;
        }

        public final FillStyle getSecondFill() {
            return secondFill;
        }

        public final int getFlags() {
            return flags;
        }

        public final int getOffset() {
            return offset;
        }

        public final void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
