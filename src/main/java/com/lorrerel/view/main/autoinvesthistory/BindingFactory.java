package com.lorrerel.view.main.autoinvesthistory;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import com.lorrerel.binding.ActiveTradingFragmentAutoInvestHistoryTabletBinding;

/**
 * Single shared function reference to the binding's bind(View), handed to viewBinding as the
 * factory.
 */
final class BindingFactory extends FunctionReferenceImpl implements Function1<View, ActiveTradingFragmentAutoInvestHistoryTabletBinding> {
    public static final BindingFactory INSTANCE = new BindingFactory();

    BindingFactory() {
        super(1, ActiveTradingFragmentAutoInvestHistoryTabletBinding.class, "bind", "bind(Landroid/view/View;)Lcom/lorrerel/databinding/ActiveTradingFragmentAutoInvestHistoryTabletBinding;", 0);
    }

    public final ActiveTradingFragmentAutoInvestHistoryTabletBinding invoke(View view) {
        // A null view fails here before bind is called.
        Intrinsics.checkNotNullParameter(view, "p0");
        return ActiveTradingFragmentAutoInvestHistoryTabletBinding.bind(view);
    }
}
