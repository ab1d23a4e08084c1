/*
 * Declares three Koin modules. Definitions inside a scope block give one instance per open scope,
 * which goes away when that scope closes, while factory definitions make a new instance on each
 * get. Parameters given at get time reach the factories that destructure them, in the order they
 * were passed.
 */
package com.lorrerel.di

import com.lorrerel.core.domain.precision.HistoryInteractor
import com.lorrerel.core.domain.precision.OverviewInteractor
import com.lorrerel.core.model.order.data.source.OrderInfoSource
import com.lorrerel.core.precision.OrderInfoMaker
import com.lorrerel.investing.ui.lookup.InstrumentLookupViewModel
import com.lorrerel.investing.ui.lookup.di.KoinHolder
import com.lorrerel.profinanceapi.account.AccountManager
import com.lorrerel.view.login.LoginActivity
import com.lorrerel.view.login.LoginManager
import com.lorrerel.view.login.LoginRouter
import com.lorrerel.view.login.contract.LoginPresenter
import com.lorrerel.view.main.MainActivity
import com.lorrerel.view.main.autoInvest.history.AutoInvestHistoryViewModel
import com.lorrerel.view.main.autoInvest.scope.AutoInvestScopeProvider
import com.lorrerel.view.main.optionMaster.OPTION_MASTER
import com.lorrerel.view.main.optionMaster.orderEntry.OptionMasterViewModel
import com.lorrerel.view.main.optionMaster.orderSetting.OrdersSettingPresenter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The modules MainApp starts Koin with. */
val appModules = listOf(
    module {
        // The MainActivity scope's definitions come from MainActivityScopeModule, run with this
        // scope's DSL as receiver.
        scope<MainActivity> { MainActivityScopeModule.INSTANCE.invoke(this) }
        scope<LoginActivity> {
            // The router is the activity that opened the scope; requireNotNull throws
            // IllegalArgumentException if the scope has no source.
            scoped<LoginRouter> { requireNotNull(getSource<LoginActivity>()) }
            scoped { LoginManager() }
            scoped { LoginPresenter(androidContext(), get(), get()) }
        }
        scope(KoinHolder.SCOPE) { scoped { InstrumentLookupViewModel() } }
    },
    // What the main screen's panels and the auto-invest screens get from the root scope.
    module {
        factory { HistoryInteractor() }
        // The AccountManager must come as the first parameter of the get call; it is not looked up
        // in the graph.
        factory { (accounts: AccountManager) -> OverviewInteractor(accounts) }
        factory { OrderInfoSource() }
        factory { (source: OrderInfoSource, colored: Boolean) -> OrderInfoMaker(source, colored) }
        scope<AutoInvestScopeProvider> {
            // The inner get builds an OrderInfoMaker by passing a fresh OrderInfoSource and true,
            // which the factory above destructures as source and colored.
            scoped { AutoInvestHistoryViewModel(get { parametersOf(get<OrderInfoSource>(), true) }) }
        }
    },
    // The option master's dialogs share one view model and orders settings presenter.
    module {
        scope(named(OPTION_MASTER)) {
            scoped { OptionMasterViewModel() }
            scoped { OrdersSettingPresenter() }
        }
    }
)
