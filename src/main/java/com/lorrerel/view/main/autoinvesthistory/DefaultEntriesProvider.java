/*
 * Builds the list of order columns shown in the detail grid from a string resource. A single
 * shared INSTANCE serves every fragment, but each fragment wraps it in its own lazy, so parsing
 * runs once per fragment instance.
 */
package com.lorrerel.view.main.autoinvesthistory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.core.precision.OrderColumn;
import com.lorrerel.tradethepool.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

// Columns listed in the '|'-separated default_auto_invest_history_full_info string; unknown keys are skipped.
final class DefaultEntriesProvider extends Lambda implements Function0 {
    public static final DefaultEntriesProvider INSTANCE = new DefaultEntriesProvider();

    DefaultEntriesProvider() {
        super(0);
    }

    public final List<OrderColumn> parseDefaultEntries() {
        // Split on '|' with ignoreCase false and limit 0, meaning no cap on parts; the order of
        // keys in the string becomes the grid's cell order.
        Iterable parts = StringsKt.split((CharSequence) StringResources.instance.getString(R.string.default_auto_invest_history_full_info), new char[]{'|'}, false, 0);
        Collection arrayList = new ArrayList();
        Iterator it = parts.iterator();
        while (it.hasNext()) {
            OrderColumn column = OrderColumn.Companion.fromId((String) it.next());
            if (column != null) {
                arrayList.add(column);
            }
        }
        return (List) arrayList;
    }

    @Override
    public Object invoke() {
        return parseDefaultEntries();
    }
}
