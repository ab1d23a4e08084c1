/*
 * Defines eight color schemes for chart candles. Each one holds an integer key, string resources
 * naming its up and down candles, and color resources for the fill and border of each.
 * createUpCandle and createDownCandle turn those colors into a small preview bitmap through a
 * Context. Companion.findByKey maps a key back to a style. The match is by key, not by ordinal, so
 * constants can be reordered as long as every key stays unique.
 */
package com.lorrerel.utils.settings;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ColorExtensionsKt;
import com.lorrerel.utils.graphics.CandleImageFactory;

import kotlin.jvm.internal.Intrinsics;

public enum CandleStyle {
    /**
     * Arguments in order: key, up name string, down name string, up fill color, down fill color,
     * up border color, down border color.
     */
    EStyle0(
            0,
            R.string.chart_candle_style_blue_up,
            R.string.chart_candle_style_red_down,
            R.color.chart_candle_color_blue,
            R.color.chart_candle_color_red,
            R.color.chart_candle_color_blue,
            R.color.chart_candle_color_red),
    EStyle1(
            1,
            R.string.chart_candle_style_red_up,
            R.string.chart_candle_style_blue_down,
            R.color.chart_candle_color_red,
            R.color.chart_candle_color_blue,
            R.color.chart_candle_color_red,
            R.color.chart_candle_color_blue),
    EStyle2(
            2,
            R.string.chart_candle_style_green_up,
            R.string.chart_candle_style_red_down,
            R.color.chart_candle_color_green,
            R.color.chart_candle_color_red,
            R.color.chart_candle_color_green,
            R.color.chart_candle_color_red),
    EStyle3(
            3,
            R.string.chart_candle_style_red_up,
            R.string.chart_candle_style_green_down,
            R.color.chart_candle_color_red,
            R.color.chart_candle_color_green,
            R.color.chart_candle_color_red,
            R.color.chart_candle_color_green),
    /**
     * Both borders are white here, so up and down candles differ only by fill: white up, deep blue
     * down.
     */
    EStyle4(
            4,
            R.string.chart_candle_style_white_up,
            R.string.chart_candle_style_deep_blue_down,
            R.color.chart_candle_color_white,
            R.color.chart_candle_color_deep_blue,
            R.color.chart_candle_color_white,
            R.color.chart_candle_color_white),
    /**
     * Borders are again white for both, so only the deep blue up fill and white down fill tell the
     * candles apart.
     */
    EStyle5(
            5,
            R.string.chart_candle_style_deep_blue_up,
            R.string.chart_candle_style_white_down,
            R.color.chart_candle_color_deep_blue,
            R.color.chart_candle_color_white,
            R.color.chart_candle_color_white,
            R.color.chart_candle_color_white),
    EStyle6(
            6,
            R.string.chart_candle_style_cyan,
            R.string.chart_candle_style_pink,
            R.color.chart_candle_color_cyan,
            R.color.chart_candle_color_pink,
            R.color.chart_candle_color_cyan,
            R.color.chart_candle_color_pink),
    EStyle7(
            7,
            R.string.chart_candle_style_pink,
            R.string.chart_candle_style_cyan,
            R.color.chart_candle_color_pink,
            R.color.chart_candle_color_cyan,
            R.color.chart_candle_color_pink,
            R.color.chart_candle_color_cyan),;

    /**
     * Integer matched by findByKey. It runs 0 to 7 across the constants, and each value must be
     * unique for the lookup to pick one style.
     */
    private final int key;
    /**
     * String resource ids for the display names of the up and down candle. They are ids, not text,
     * so resolve them through a Context or resources.
     */
    private final int upCandleName;
    private final int downCandleName;
    /**
     * Color resource ids, not ARGB values. The create methods resolve them with Context.getColor
     * before drawing.
     */
    private final int upCandleFillColor;
    private final int downCandleFillColor;
    /**
     * Border color ids. Different up and down colors only show when the fill colors also differ,
     * as EStyle4 and EStyle5 show.
     */
    private final int upCandleBorderColor;
    private final int downCandleBorderColor;

    CandleStyle(
            int key,
            int upCandleName,
            int downCandleName,
            int upCandleFillColor,
            int downCandleFillColor,
            int upCandleBorderColor,
            int downCandleBorderColor) {
        this.key = key;
        this.upCandleName = upCandleName;
        this.downCandleName = downCandleName;
        this.upCandleFillColor = upCandleFillColor;
        this.downCandleFillColor = downCandleFillColor;
        this.upCandleBorderColor = upCandleBorderColor;
        this.downCandleBorderColor = downCandleBorderColor;
    }

    public final int getDownCandleBorderColor() {
        return downCandleBorderColor;
    }

    public final int getDownCandleFillColor() {
        return downCandleFillColor;
    }

    public final int getDownCandleName() {
        return downCandleName;
    }

    public final int getKey() {
        return key;
    }

    public final int getUpCandleBorderColor() {
        return upCandleBorderColor;
    }

    public final int getUpCandleFillColor() {
        return upCandleFillColor;
    }

    public final int getUpCandleName() {
        return upCandleName;
    }

    /**
     * Draws the down candle as a 10 by 24 dp bitmap. The dp sizes are converted to pixels and
     * truncated to int. Both color ids are resolved against the given context. A null context
     * throws at checkNotNullParameter before any drawing.
     */
    public final Bitmap createDownCandle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return CandleImageFactory.createCandle((int) ColorExtensionsKt.dpToPx(10), (int) ColorExtensionsKt.dpToPx(24), context.getColor(downCandleFillColor), context.getColor(downCandleBorderColor));
    }

    /**
     * Same as createDownCandle but with the up fill and border colors, so the two previews share
     * one size.
     */
    public final Bitmap createUpCandle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return CandleImageFactory.createCandle((int) ColorExtensionsKt.dpToPx(10), (int) ColorExtensionsKt.dpToPx(24), context.getColor(upCandleFillColor), context.getColor(upCandleBorderColor));
    }

    /**
     * The private constructor means this lookup is reached only through the Companion field.
     */
    public static final class CandleStyleLookup {
        private CandleStyleLookup() {
        }

        // Falls back to EStyle0 when no style has the given key
        public final CandleStyle findByKey(int key) {
            CandleStyle candleStyle = null;
            // The loop has no break, so if two styles ever shared a key, the last one in
            // declaration order would win. Example: findByKey(3) returns EStyle3.
            for (CandleStyle style : CandleStyle.values()) {
                if (style.getKey() == key) {
                    candleStyle = style;
                }
            }
            return candleStyle != null ? candleStyle : EStyle0;
        }
    }

    /**
     * Shared instance of the lookup, so callers use CandleStyle.Companion.findByKey(...).
     */
    public static final CandleStyleLookup Companion = new CandleStyleLookup();
}
