package com.lorrerel.utils.settings;

/**
 * Fixed colours for indicator and drawing styles, as ARGB ints. Only the numbers in use exist, so
 * the numbering has gaps; the names are what code refers to.
 */
public enum ColorPalette {
    COLOR_1(0xFF2196F3),  // blue
    COLOR_2(0xFFFF9800),  // orange
    COLOR_3(0xFFEC407A),  // pink
    COLOR_4(0xFF43A047),  // green
    COLOR_5(0xFF8E24AA),  // purple
    COLOR_6(0xFF00ACC1),  // cyan
    COLOR_7(0xFF795548),  // brown
    COLOR_11(0xFF90A4AE), // blue grey
    COLOR_12(0xFFFDD835), // yellow
    COLOR_13(0xFF3949AB), // indigo
    COLOR_16(0xFF00C853), // bright green
    COLOR_17(0xFFD50000); // deep red

    private final int color;

    ColorPalette(int color) {
        this.color = color;
    }

    public final int getColor() {
        return color;
    }
}
