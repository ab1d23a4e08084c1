/*
 * Two chart modes, AUTO with key 0 and MANUAL with key 1. Each carries a label string and an info
 * string resource. Companion.findByKey turns a stored integer back into a mode.
 */
package com.lorrerel.utils.settings;

import com.lorrerel.tradethepool.R;

public enum ChartMode {
    AUTO(
            0,
            R.string.settings_chart_mode_auto,
            R.string.settings_chart_mode_info_auto),
    MANUAL(
            1,
            R.string.settings_chart_mode_manual,
            R.string.settings_chart_mode_info_manual),;

    /**
     * Integer matched by findByKey. It must stay unique per mode.
     */
    private final int key;
    private final int strResId;
    private final int infoResId;

    ChartMode(int key, int strResId, int infoResId) {
        this.key = key;
        this.strResId = strResId;
        this.infoResId = infoResId;
    }

    public final int getInfoResId() {
        return infoResId;
    }

    public final int getKey() {
        return key;
    }

    public final int getStrResId() {
        return strResId;
    }

    /**
     * Private constructor, so the lookup is used only through Companion.
     */
    public static final class ChartModeLookup {
        private ChartModeLookup() {
        }

        // Falls back to AUTO when no mode has the given key
        public final ChartMode findByKey(int key) {
            ChartMode chartMode = null;
            // The scan has no break, so the last mode with a matching key wins. Example:
            // findByKey(1) gives MANUAL.
            for (ChartMode mode : ChartMode.values()) {
                if (mode.getKey() == key) {
                    chartMode = mode;
                }
            }
            return chartMode != null ? chartMode : AUTO;
        }
    }

    /**
     * Shared lookup instance, used as ChartMode.Companion.findByKey(...).
     */
    public static final ChartModeLookup Companion = new ChartModeLookup();
}
