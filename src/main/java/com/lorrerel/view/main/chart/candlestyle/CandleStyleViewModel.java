/*
 * Builds one StyleItem per CandleStyle constant, marks as selected the one equal to the stored
 * setting, and exposes the list as read-only LiveData. The list is computed once, in the
 * constructor. selectStyle writes the new style to the settings and posts a SettingsChangedEvent,
 * but it does not rebuild the list.
 */
package com.lorrerel.view.main.chart.candlestyle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.events.bus.EventBusHolder;
import com.lorrerel.core.ui.events.SettingsChangedEvent;
import com.lorrerel.utils.settings.CandleStyle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Provides the list of candle styles and stores the selected one.
 */
public final class CandleStyleViewModel extends ViewModel {
    /**
     * The mutable source stays private; styles is the same object typed as LiveData, so callers
     * can only observe it.
     */
    private final MutableLiveData<List<StyleItem>> _styles;
    private final LiveData<List<StyleItem>> styles;

    public CandleStyleViewModel() {
        _styles = new MutableLiveData<>(buildStyleItems());
        styles = _styles;
    }

    /**
     * Items follow the declaration order of CandleStyle.values(), and the settings are read again
     * for each constant. Since enum constants compare by identity, at most one item is selected.
     * For example, with three constants and the second one stored, the flags come out false, true,
     * false.
     */
    private List<StyleItem> buildStyleItems() {
        CandleStyle[] values = CandleStyle.values();
        Collection<StyleItem> items = new ArrayList<>(values.length);
        for (CandleStyle style : values) {
            items.add(new StyleItem(
                    style,
                    SettingsHolder.Companion.getInstance().getCandleStyle() ==
                            style
            ));
        }
        return (List<StyleItem>) items;
    }

    /**
     * The style is stored before the event is posted, so a listener that reads the settings on the
     * event sees the new value.
     */
    public final void selectStyle(CandleStyle style) {
        SettingsHolder.Companion.getInstance().setCandleStyle(style);

        EventBusHolder.INSTANCE.post(new SettingsChangedEvent());

    }

    /**
     * Value pair of a style and its selected flag; two items are equal only when both fields
     * match.
     */
    public static final class StyleItem {
        private final CandleStyle style;
        private final boolean selected;

        public StyleItem(CandleStyle style, boolean selected) {
            this.style = style;
            this.selected = selected;
        }

        public final CandleStyle getStyle() {
            return style;
        }

        public final boolean isSelected() {
            return selected;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof StyleItem)) {
                return false;
            } else {
                StyleItem that = (StyleItem) other;
                if (style != that.style) {
                    return false;
                } else {
                    return selected == that.selected;
                }
            }
        }

        public int hashCode() {
            // Hash is the style's hash times 31, plus 1 when selected, so the same style selected
            // and unselected differ by one.
            int result = style.hashCode() * 31;
            return result + (selected ? 1 : 0);
        }

        public String toString() {
            return "Item(style=" + style + ", selected=" + selected + ')';
        }
    }

    public final LiveData<List<StyleItem>> getStyles() {
        return styles;
    }
}
