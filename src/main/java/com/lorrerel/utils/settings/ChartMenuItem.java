/*
 * Describes the entries of the chart side menu. Each item bundles a title string, an icon drawable
 * and a view id for the menu entry. Companion.defaultItems builds the default entry list.
 */
package com.lorrerel.utils.settings;

import com.lorrerel.tradethepool.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum ChartMenuItem {
    CHART_SETTING(
            R.string.chart_menu_title_setting,
            R.drawable.ic_chart_settings,
            R.id.id_chart_side_menu_settings),
    CHART_TEMPLATE(
            R.string.chart_menu_title_template,
            R.drawable.ic_chart_template,
            R.id.id_chart_side_menu_template),
    CHART_DRAWINGS(
            R.string.chart_menu_title_drawings,
            R.drawable.ic_drawings,
            R.id.id_chart_side_menu_drawings),
    CHART_INDICATORS(
            R.string.chart_menu_title_indicators,
            R.drawable.ic_indicators,
            R.id.id_chart_side_menu_indicators),;

    /**
     * All three fields are Android resource ids. menuId is a view id, which can be used to tell
     * which entry was tapped.
     */
    private final int titleResId;
    private final int iconResId;
    private final int menuId;

    ChartMenuItem(int titleResId, int iconResId, int menuId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.menuId = menuId;
    }

    public final int getIconResId() {
        return iconResId;
    }

    public final int getMenuId() {
        return menuId;
    }

    public final int getTitleResId() {
        return titleResId;
    }

    /**
     * Reached only through Companion, since the constructor is private.
     */
    public static final class ChartMenuLookup {
        private ChartMenuLookup() {
        }

        /**
         * Builds a new mutable list on each call, so a caller can add, remove or reorder entries
         * without changing what others get. Note that the order differs from declaration order:
         * indicators come before drawings.
         */
        public final List<ChartMenuItem> defaultItems() {
            return CollectionsKt.mutableListOf(new ChartMenuItem[]{
                    CHART_SETTING,
                    CHART_TEMPLATE,
                    CHART_INDICATORS,
                    CHART_DRAWINGS});
        }
    }

    /**
     * Shared lookup instance used as ChartMenuItem.Companion.defaultItems().
     */
    public static final ChartMenuLookup Companion = new ChartMenuLookup();
}
