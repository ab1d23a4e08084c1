/*
 * Gives each property-sheet row kind a fixed integer key from 0 to 7, one per constant.
 */
package com.lorrerel.utils.settings;

/**
 * The kinds of row of an indicator's property sheet; the key is the row's view type.
 */
public enum ItemViewType {
    TITLE(0),
    INPUT_FIELD(1),
    ENUM_LIST(2),
    PEN(3),
    BACKGROUND(4),
    VIEW_TYPE_SEPARATE_LINE_CENTER(5),
    VIEW_TYPE_SEPARATE_LINE_PADDING(6),
    INPUT_TIME_FIELD(7);

    /**
     * Set by hand, so reordering constants leaves each key unchanged.
     */
    private final int key;

    ItemViewType(int key) {
        this.key = key;
    }

    public final int getKey() {
        return key;
    }
}
