/*
 * Wraps ItemsListBinding.bind as a one-argument function object, so the fragment's binding
 * delegate can turn the sheet's root View into a typed binding. INSTANCE is the one shared copy,
 * and it is handed to FragmentBindingKt.viewBinding.
 */
package com.lorrerel.view.main.chart.candlestyle;

import android.view.View;

import com.lorrerel.binding.ItemsListBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Binds the candle style sheet layout to its view binding.
 */
final class BindingFunction extends FunctionReferenceImpl implements Function1 {

    public static final BindingFunction INSTANCE = new BindingFunction();

    BindingFunction() {
        super(1, ItemsListBinding.class, "bind", "bind(Landroid/view/View;)Lcom/lorrerel/databinding/FragmentChartCandleStyleBinding;", 0);
    }

    public final ItemsListBinding bind(View view) {
        return ItemsListBinding.bind(view);
    }

    @Override
    public Object invoke(Object view) {
        // The untyped argument is cast to View before binding, so any other argument type fails
        // with a ClassCastException.
        return bind((View) view);
    }
}
