/*
 * Lists the app themes, each binding a theme style resource to a color scheme name; MAIN is the
 * only entry, pairing R.style.LorreRelDark with the "night" scheme.
 */
package com.lorrerel.core.ui;

import com.lorrerel.tradethepool.R;

public enum AppTheme {
    MAIN(R.style.LorreRelDark, "night");

    private final String colorSchemeName;
    private final int themeResId;

    private AppTheme(int themeResId, String colorSchemeName) {
        this.themeResId = themeResId;
        this.colorSchemeName = colorSchemeName;
    }

    public final String getColorSchemeName() {
        return this.colorSchemeName;
    }

    public final int getThemeResId() {
        return this.themeResId;
    }
}
