/*
 * Supplies the chart-header background colour as a Kotlin no-argument function for a lazy value,
 * resolving it from a theme attribute through the chart's context.
 */
package com.lorrerel.view.main.chart.proChart.renderers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ContextExtensionsKt;
import com.lorrerel.view.main.chart.ChartBase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class HeaderColorSupplier extends Lambda implements Function0 {

    final ChartBase chartBase;

    HeaderColorSupplier(ChartBase chartBase) {
        super(0);
        this.chartBase = chartBase;
    }

    @NonNull
    public final Integer resolveHeaderColor() {
        Context context = this.chartBase.getContext();
        // Fails with a NullPointerException when the chart's context is null.
        Intrinsics.checkNotNullExpressionValue(context, "chartBase.context");
        return ContextExtensionsKt.resolveColor(context, R.attr.color_chart_headerBackground);
    }

    /**
     * Called by the lazy holder; it returns the boxed Integer as Object because Function0 is raw
     * here.
     */
    @Override
    public Object invoke() {
        return resolveHeaderColor();
    }
}
