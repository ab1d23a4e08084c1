/*
 * Offers four widths, 1 to 4 dp, each constant carrying its width as a float.
 */
package com.lorrerel.utils.settings;

/**
 * Selectable line widths. dpWidth is in density-independent pixels.
 */
public enum LineWidth {
    WIDTH_1(1f),
    WIDTH_2(2f),
    WIDTH_3(3f),
    WIDTH_4(4f);

    private final float dpWidth;

    LineWidth(float dpWidth) {
        this.dpWidth = dpWidth;
    }

    public final float getDpWidth() {
        return dpWidth;
    }
}
