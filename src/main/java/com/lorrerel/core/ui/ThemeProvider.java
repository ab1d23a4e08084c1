/*
 * Singleton that returns the app theme currently set in the feature-flag settings.
 */
package com.lorrerel.core.ui;

import com.lorrerel.core.data.settings.SettingsHolder;

public final class ThemeProvider {
    public static final ThemeProvider instance = new ThemeProvider();

    private ThemeProvider() {
    }

    public final AppTheme getTheme() {
        return SettingsHolder.FeatureFlags.getTheme();
    }
}
