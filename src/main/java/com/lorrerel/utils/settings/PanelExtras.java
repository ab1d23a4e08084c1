/*
 * Holds the two intent extra keys a panel request is read from, each given by getKey.
 */
package com.lorrerel.utils.settings;

/**
 * The launch-intent extras that name a panel: the panel code ("0" to "12") and, for a
 * notification, its id. Both are strings.
 */
public enum PanelExtras {
    PANEL_ACTION("panel_action"),
    NOTIFICATION_ID("notification_id");

    private final String key;

    PanelExtras(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
