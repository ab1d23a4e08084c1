/*
 * Pairs each ChartStyle the chart can draw with a title string, an icon drawable and a side-menu
 * view id. Companion.defaultStyles reads a resource string that names options, and turns it into
 * the ordered list of options to offer. The link between that resource and this enum is by
 * constant name. Renaming a constant therefore silently drops it from the default list unless the
 * resource is changed too.
 */
package com.lorrerel.utils.settings;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.main.chart.proChart.style.ChartStyle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public enum ChartStyleOption {
    CHART_STYLE_LINE(
            ChartStyle.CHART_STYLE_LINE,
            R.string.chart_set_line,
            R.drawable.ic_chart_line,
            R.id.id_chart_side_menu_chart_style_line),
    CHART_STYLE_BAR(
            ChartStyle.CHART_STYLE_BAR,
            R.string.chart_set_bars,
            R.drawable.ic_chart_bar,
            R.id.id_chart_side_menu_chart_style_bar),
    CHART_STYLE_CANDLES(
            ChartStyle.CHART_STYLE_CANDLES,
            R.string.chart_set_candles,
            R.drawable.ic_chart_candles,
            R.id.id_chart_side_menu_chart_style_candles),
    CHART_STYLE_DOTS(
            ChartStyle.CHART_STYLE_DOTS,
            R.string.chart_set_dots,
            R.drawable.ic_chart_dots,
            R.id.id_chart_side_menu_chart_style_dots),
    CHART_STYLE_DOTS_LINE(
            ChartStyle.CHART_STYLE_DOTS_LINE,
            R.string.chart_set_dots_line,
            R.drawable.ic_chart_dotted_line,
            R.id.id_chart_side_menu_chart_style_dots_line),
    CHART_STYLE_HISTOGRAM(
            ChartStyle.CHART_STYLE_HISTOGRAM,
            R.string.chart_set_histogram,
            R.drawable.ic_chart_histogram,
            R.id.id_chart_side_menu_chart_style_histogram),
    CHART_STYLE_AREA(
            ChartStyle.CHART_STYLE_AREA,
            R.string.chart_set_area,
            R.drawable.ic_chart_area,
            R.id.id_chart_side_menu_chart_style_area),;

    /**
     * The drawing style applied when this option is chosen. Several options could map to one
     * ChartStyle, since nothing here keeps them unique.
     */
    private final ChartStyle style;
    private final int titleResId;
    private final int iconResId;
    /**
     * View id of the option's side-menu entry, alongside the title and icon resource ids above.
     */
    private final int menuId;

    ChartStyleOption(ChartStyle style, int titleResId, int iconResId, int menuId) {
        this.style = style;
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

    public final ChartStyle getStyle() {
        return style;
    }

    public final int getTitleResId() {
        return titleResId;
    }

    /**
     * Private constructor, so this is used only through Companion.
     */
    public static final class ChartStyleLookup {
        private ChartStyleLookup() {
        }

        // Maps the '|'-separated style names from resources to options, skipping unknown names
        public final List<ChartStyleOption> defaultStyles() {
            // The resource text is split on every '|' with no limit and no trimming. An empty
            // string yields one empty name, which matches nothing, giving an empty list.
            List<String> names = StringsKt.split(StringResources.instance.getString(R.string.default_chart_style_list), new char[]{'|'}, false, 0);
            Collection<ChartStyleOption> arrayList = new ArrayList<>();
            // Output keeps the resource order, and a name listed twice appears twice. Example:
            // "CHART_STYLE_LINE|CHART_STYLE_AREA|foo" gives [CHART_STYLE_LINE, CHART_STYLE_AREA].
            for (String str : names) {
                ChartStyleOption chartStyleOption = null;
                for (ChartStyleOption chartStyleOption2 : ChartStyleOption.values()) {
                    // The comparison is exact and case-sensitive, so "chart_style_line" or "
                    // CHART_STYLE_LINE" with a space does not match.
                    if (Intrinsics.areEqual(chartStyleOption2.name(), str)) {
                        chartStyleOption = chartStyleOption2;
                    }
                }
                // Names with no matching constant leave chartStyleOption null and are dropped
                // here.
                if (chartStyleOption != null) {
                    arrayList.add(chartStyleOption);
                }
            }
            // The result is the ArrayList built above. A new one is made per call, so callers may
            // modify it.
            return (List<ChartStyleOption>) arrayList;
        }
    }

    /**
     * Shared lookup instance, used as ChartStyleOption.Companion.defaultStyles().
     */
    public static final ChartStyleLookup Companion = new ChartStyleLookup();
}
