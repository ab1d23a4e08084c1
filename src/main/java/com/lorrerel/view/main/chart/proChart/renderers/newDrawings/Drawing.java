/*
 * Catalogs the drawing tools a user can place, each with its family, the number of points to
 * place, and a string resource for its name. getName resolves that resource on every call through
 * the app-wide string resources. newCore picks the core class from the family: Fibonacci tools get
 * a level core, polygons and the price channel get a fillable core, and all other tools get a
 * plain core. DrawingType.drawings filters these constants by family, so their declaration order
 * is the order in which the tools appear in each group.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings;

import androidx.annotation.StringRes;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.fill.FillableCore;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels.LevelCore;

/**
 * A drawing tool of the catalog: its group, how many points the user places for it, and the kind
 * of core that keeps it (fillable shapes, tools with levels, or plain lines).
 */
public enum Drawing {
    /**
     * The middle value is the number of points the user places: a line takes its two ends, while
     * vertical and horizontal lines take one point.
     */
    LINE(DrawingType.LINES, 2, R.string.drawing_line),
    VERTICAL_LINE(DrawingType.LINES, 1, R.string.drawing_vertical_line),
    HORIZONTAL_LINE(DrawingType.LINES, 1, R.string.drawing_horizontal_line),
    PRICE_CHANNEL(DrawingType.LINES, 3, R.string.drawing_price_channel),
    ANDREWS_PITCH_FORK(DrawingType.LINES, 3, R.string.drawing_andrews_pitchfork),
    TRIANGLE(DrawingType.POLYGON, 3, R.string.drawing_triangle),
    RECTANGLE(DrawingType.POLYGON, 2, R.string.drawing_rectangle),
    GANN_FAN(DrawingType.GAN, 2, R.string.drawing_gann_fan),
    GANN_GRID(DrawingType.GAN, 2, R.string.drawing_gann_grid),
    GANN_LINE(DrawingType.GAN, 2, R.string.drawing_gann_line),
    FIBONACCI_RETRACEMENT(DrawingType.FIBONACCI, 2, R.string.drawing_fibonacci_retracement),
    FIBONACCI_EXPANSION(DrawingType.FIBONACCI, 3, R.string.drawing_fibonacci_expansion),
    FIBONACCI_FANS(DrawingType.FIBONACCI, 2, R.string.drawing_fibonacci_fans),
    FIBONACCI_PHI_CHANNEL(DrawingType.FIBONACCI, 3, R.string.drawing_fibonacci_phi_channel),
    FIBONACCI_TIME_GOAL(DrawingType.FIBONACCI, 2, R.string.drawing_fibonacci_time_goal),
    SHORT_POSITION(DrawingType.PREDICTION, 3, R.string.drawing_short_position),
    LONG_POSITION(DrawingType.PREDICTION, 3, R.string.drawing_long_position),
    /**
     * Each wave takes one point more than the labels in its name: 12345 takes 6 and ABC takes 4.
     */
    ELLIOTT_IMPULSE_WAVE_12345(DrawingType.ELLIOTT_WAVE, 6, R.string.drawing_elliott_impulse),
    ELLIOTT_CORRECTION_WAVE_ABC(DrawingType.ELLIOTT_WAVE, 4, R.string.drawing_elliott_correction),
    ELLIOTT_TRIANGLE_WAVE_ABCDE(DrawingType.ELLIOTT_WAVE, 6, R.string.drawing_elliott_triangle),
    ELLIOTT_TRIPLE_COMBO_WAVE_WXYXZ(DrawingType.ELLIOTT_WAVE, 6, R.string.drawing_elliott_triple_combo),
    ELLIOTT_DOUBLE_COMBO_WAVE_WXY(DrawingType.ELLIOTT_WAVE, 4, R.string.drawing_elliott_double_combo);

    private final DrawingType type;
    private final int pointCount;
    @StringRes
    private final int nameResId;

    Drawing(DrawingType type, int pointCount, @StringRes int nameResId) {
        this.type = type;
        this.pointCount = pointCount;
        this.nameResId = nameResId;
    }

    public DrawingType getType() {
        return type;
    }

    public int getPointCount() {
        return pointCount;
    }

    /** The tool's name in the app's language. */
    public String getName() {
        // Looked up on every call rather than stored, so a change of language shows on the next
        // call.
        return StringResources.instance.getString(nameResId);
    }

    /** A new core of this tool for the instrument with cache key {@code key}, with no point placed yet. */
    public DrawingCore newCore(String key) {
        // key is passed to the core unchanged; ToolStore passes null when it only needs the core's
        // class.
        switch (type) {
            case FIBONACCI:
                return new LevelCore(this, key);
            case POLYGON:
                return new FillableCore(this, key);
            default:
                // PRICE_CHANNEL is the only LINES tool sent to FillableCore; GAN, ELLIOTT_WAVE and
                // PREDICTION tools and the other lines all get a plain DrawingCore.
                return this == PRICE_CHANNEL ? new FillableCore(this, key) : new DrawingCore(this, key);
        }
    }
}
