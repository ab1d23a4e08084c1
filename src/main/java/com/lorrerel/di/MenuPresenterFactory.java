/*
 * Koin invokes this to build the side menu's presenter from two inputs taken through the scope:
 * the MenuState resolved there and the app's Android context.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.menu.MenuState;
import com.lorrerel.view.main.presenter.MenuPresenter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds the side menu's presenter over the scope's MenuState, so badges set there show in the
 * menu.
 */
final class MenuPresenterFactory
        extends Lambda<MenuPresenter>
        implements Function2<Scope, ParametersHolder, MenuPresenter> {
    public static final MenuPresenterFactory INSTANCE = new MenuPresenterFactory();

    MenuPresenterFactory() {
        super(2);
    }

    @Override
    public final MenuPresenter invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // MenuState is resolved by type with no qualifier; if none is reachable, Koin throws and
        // no presenter is built.
        MenuState state = (MenuState) scope.get(Reflection.getOrCreateKotlinClass(MenuState.class), null, null);
        // androidContext throws if Koin was started without an Android context.
        return new MenuPresenter(ModuleExtKt.androidContext(scope), state);
    }
}
