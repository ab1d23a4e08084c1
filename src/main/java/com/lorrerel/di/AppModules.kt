package com.lorrerel.di

import com.lorrerel.investing.ui.lookup.InstrumentLookupViewModel
import com.lorrerel.investing.ui.lookup.di.KoinHolder
import com.lorrerel.view.login.LoginActivity
import com.lorrerel.view.login.LoginManager
import com.lorrerel.view.login.LoginRouter
import com.lorrerel.view.login.contract.LoginPresenter
import com.lorrerel.view.main.MainActivity
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The modules MainApp starts Koin with. */
val appModules = listOf(
    module {
        scope<MainActivity> { MainActivityScopeModule.INSTANCE.invoke(this) }
        scope<LoginActivity> {
            scoped<LoginRouter> { requireNotNull(getSource<LoginActivity>()) }
            scoped { LoginManager() }
            scoped { LoginPresenter(androidContext(), get(), get()) }
        }
        scope(KoinHolder.SCOPE) { scoped { InstrumentLookupViewModel() } }
    }
)
