/*
 * Supplies, on each call, the parameters for the factory that builds OverviewInteractor, which
 * takes the AccountManager as its first parameter.
 */
package com.lorrerel.di;

import com.lorrerel.profinanceapi.ApiAccess;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

/** The parameters of the overview's OverviewInteractor: the session's accounts. */
final class OverviewParamsProvider extends Lambda<ParametersHolder> implements Function0<ParametersHolder> {
    public static final OverviewParamsProvider INSTANCE = new OverviewParamsProvider();

    OverviewParamsProvider() {
        super(0);
    }

    @Override
    public ParametersHolder invoke() {
        // The account manager is read from ApiAccess at call time, so the holder carries whichever
        // manager ApiAccess returns then.
        return ParametersHolderKt.parametersOf(ApiAccess.INSTANCE.getAccountManager());
    }
}
