/*
 * Pairs the two side-menu row kinds with fixed integer keys, 0 and 1, for use as view types.
 */
package com.lorrerel.utils.settings;

/**
 * The row types of the side menu; the key is the RecyclerView view type.
 */
public enum MenuItemType {
    STATIC_MENU(0),
    EXTERNAL_LINK_MENU(1);

    private final int key;

    MenuItemType(int key) {
        this.key = key;
    }

    public final int getKey() {
        return this.key;
    }
}
