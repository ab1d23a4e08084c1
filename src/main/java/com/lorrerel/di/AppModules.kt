package com.lorrerel.di

import com.lorrerel.view.main.MainActivity
import org.koin.dsl.module

/** The modules MainApp starts Koin with. */
val appModules = listOf(
    module {
        scope<MainActivity> { MainActivityScopeModule.INSTANCE.invoke(this) }
    }
)
