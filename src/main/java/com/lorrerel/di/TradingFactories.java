/*
 * Holds two Koin definitions for the trading screens. The portfolio one builds its interactor with
 * no inputs. The market info one wires a MarketInfoPresenter with a fresh info maker of each kind
 * and takes only the ConfigSource from the scope, so every presenter has makers of its own while
 * using whatever ConfigSource that scope resolves.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.PortfolioInteractor;
import com.lorrerel.core.model.order.data.source.OrderInfoSource;
import com.lorrerel.core.precision.AccountStatementInfoMaker;
import com.lorrerel.core.precision.AssetInfoMaker;
import com.lorrerel.core.precision.DividendsInfoMaker;
import com.lorrerel.core.precision.IpoInfoMaker;
import com.lorrerel.core.precision.OrderInfoMaker;
import com.lorrerel.core.precision.PositionBalanceInfoMaker;
import com.lorrerel.core.domain.precision.config.source.ConfigSource;
import com.lorrerel.core.precision.PositionInfoMaker;
import com.lorrerel.core.precision.TradeInfoMaker;
import com.lorrerel.investing.ui.marketinfo.MarketInfoPresenter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/** Builds the session-backed PortfolioInteractor; it keeps no state of its own. */
final class PortfolioInteractorFactory
        extends Lambda<PortfolioInteractor>
        implements Function2<Scope, ParametersHolder, PortfolioInteractor> {
    public static final PortfolioInteractorFactory INSTANCE = new PortfolioInteractorFactory();

    PortfolioInteractorFactory() {
        super(2);
    }

    @Override
    public final PortfolioInteractor invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The scope and parameters are only null-checked; every scope gets an equal new
        // interactor.
        return new PortfolioInteractor();
    }
}

/** Builds a MarketInfoPresenter with one info maker of each kind; a new one for each market info. */
final class MarketInfoPresenterFactory
        extends Lambda<MarketInfoPresenter>
        implements Function2<Scope, ParametersHolder, MarketInfoPresenter> {
    public static final MarketInfoPresenterFactory INSTANCE = new MarketInfoPresenterFactory();

    MarketInfoPresenterFactory() {
        super(2);
    }

    @Override
    public final MarketInfoPresenter invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The OrderInfoMaker gets a new OrderInfoSource and true, the same flag the root module
        // passes as colored for the auto-invest history, while the PositionBalanceInfoMaker gets
        // false in the slot PositionBalanceInfoMakerFactory reads as the compact flag.
        // ConfigSource is the only input looked up in the scope; if none is reachable, Koin throws
        // before the presenter exists.
        return new MarketInfoPresenter(new PositionInfoMaker(), new OrderInfoMaker(new OrderInfoSource(), true), new AssetInfoMaker(), new TradeInfoMaker(),
                new AccountStatementInfoMaker(), new IpoInfoMaker(), new DividendsInfoMaker(),
                new PositionBalanceInfoMaker((ConfigSource) scope.get(Reflection.getOrCreateKotlinClass(ConfigSource.class), null, null), false));
    }
}
