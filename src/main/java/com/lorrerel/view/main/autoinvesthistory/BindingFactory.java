/*
 * Turns the fragment's root view into its generated binding; the one shared INSTANCE is the
 * factory handed to the viewBinding delegate.
 */
package com.lorrerel.view.main.autoinvesthistory;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import com.lorrerel.binding.ActiveTradingFragmentAutoInvestHistoryTabletBinding;

final class BindingFactory extends Lambda<ActiveTradingFragmentAutoInvestHistoryTabletBinding> implements Function1<View, ActiveTradingFragmentAutoInvestHistoryTabletBinding> {
    public static final BindingFactory INSTANCE = new BindingFactory();

    BindingFactory() {
        super(1);
    }

    public final ActiveTradingFragmentAutoInvestHistoryTabletBinding invoke(View view) {
        // A null view fails here with an exception instead of reaching bind.
        Intrinsics.checkNotNullParameter(view, "p0");
        return ActiveTradingFragmentAutoInvestHistoryTabletBinding.bind(view);
    }
}
