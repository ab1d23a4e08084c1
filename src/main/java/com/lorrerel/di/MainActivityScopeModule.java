/*
 * Registers the Koin bindings for the main activity's scope, packaged as a one-argument Kotlin
 * function object. Callers pass a ScopeDSL receiver to invoke. invoke forwards it to
 * defineScopeBindings, which builds one BeanDefinition per class, wraps it in a scoped or factory
 * instance factory, and saves it in the receiver's module under a key built from that class and
 * the scope qualifier. Of the 34 bindings, 20 are Scoped and 14 are Factory. Each object is built
 * by a separate singleton lambda such as MainPresenterFactory.INSTANCE. This object holds no
 * state: every mapping ends up in the receiver's module.
 */
package com.lorrerel.di;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.lorrerel.core.domain.precision.ChartDataInteractor;
import com.lorrerel.core.domain.precision.ChartSettingsInteractor;
import com.lorrerel.core.domain.precision.InstrumentsInteractor;
import com.lorrerel.core.domain.precision.QuotesInteractor;
import com.lorrerel.core.domain.precision.TradesInteractor;
import com.lorrerel.core.domain.precision.config.source.ConfigSource;
import com.lorrerel.core.precision.PositionBalanceInfoMaker;
import com.lorrerel.core.domain.precision.PortfolioInteractor;
import com.lorrerel.investing.ui.marketinfo.MarketInfoPresenter;
import com.lorrerel.view.main.MainPresenter;
import com.lorrerel.view.main.MainRouter;
import com.lorrerel.view.main.exchangeFilter.ExchangeViewModel;
import com.lorrerel.view.main.chart.ChartPresenter;
import com.lorrerel.view.main.chart.drawingsList.DrawingsListViewModel;
import com.lorrerel.view.main.chart.indicator.settings.IndicatorSettingsViewModel;
import com.lorrerel.view.main.chart.candlestyle.CandleStyleViewModel;
import com.lorrerel.view.main.chart.chartMenu.ChartMenuViewModel;
import com.lorrerel.view.main.chart.indicators.IndicatorSettingViewModel;
import com.lorrerel.view.main.chart.indicatorsList.IndicatorsListViewModel;
import com.lorrerel.view.main.chart.settings.ChartSettingsViewModel;
import com.lorrerel.view.main.chart.template.TemplateListViewModel;
import com.lorrerel.view.main.menu.MenuState;
import com.lorrerel.view.main.news.NewsPresenter;
import com.lorrerel.view.main.news.details.NewsDetailsState;
import com.lorrerel.view.main.notifications.view.items.NotificationItemsViewModel;
import com.lorrerel.view.main.notifications.view.selection.NotificationSelectionViewModel;
import com.lorrerel.view.main.order.OrderPresenter;
import com.lorrerel.view.main.order.OrderViewModel;
import com.lorrerel.view.main.portfolio.PortfolioPresenter;
import com.lorrerel.view.main.portfolio.PortfolioState;
import com.lorrerel.view.main.presenter.MenuPresenter;
import com.lorrerel.view.main.history.HistoryPresenter;
import com.lorrerel.view.main.overview.OverviewPresenter;
import com.lorrerel.view.main.settings.SettingsPresenter;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.definition.Kind;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.InstanceFactory;
import org.koin.core.instance.ScopedInstanceFactory;
import org.koin.core.qualifier.Qualifier;
import org.koin.dsl.ScopeDSL;

import java.util.List;

/**
 * Has no fields, so one shared copy can serve every call. Each invoke registers the same
 * definitions again into the receiver it is given.
 */
final class MainActivityScopeModule extends Lambda<Unit> implements Function1<ScopeDSL, Unit> {
    /**
     * The one instance handed out for this module. The class has no fields, so registrations are
     * stored only in each receiver's module and never in this object.
     */
    public static final MainActivityScopeModule INSTANCE = new MainActivityScopeModule();

    /**
     * The constructor is package-private, so code outside com.lorrerel.di reaches this function
     * only through INSTANCE.
     */
    MainActivityScopeModule() {
        // The 1 is the arity Kotlin reports for this function object. It matches the single
        // ScopeDSL parameter declared by Function1.
        super(1);
    }

    /**
     * Registers the definitions of the main activity scope: scoped ones live as long as the scope,
     * factory ones are created anew on each request.
     */
    public final void defineScopeBindings(ScopeDSL scope) {
        // Each block below repeats the same steps for one class: take a definition lambda, set its
        // kind, build the bean definition with the scope qualifier, derive the index key, wrap the
        // definition in an instance factory, then register that factory under the key. No block
        // reads another block's locals, so any single block can be moved or removed without
        // touching the others.
        Intrinsics.checkNotNullParameter(scope, "$this$scopeMainActivity");
        // The cast to raw Function2 turns off generic checking, so the compiler never confirms
        // that the lambda produces the registered class. Pair each lambda with its class by
        // reading both.
        Function2 definition3 = (Function2) MainPresenterFactory.INSTANCE;
        // Every Scoped block here wraps its definition in ScopedInstanceFactory. A Factory block
        // wraps it in FactoryInstanceFactory. When one block changes kind, change its factory
        // class in the same edit so the pairing stays consistent.
        Kind kind3 = Kind.Scoped;
        // The definition is tied to the qualifier of the scope being configured. It is therefore
        // looked up in scopes created for that qualifier, not in the root scope.
        Qualifier scopeQualifier3 = scope.getScopeQualifier();
        // An empty secondary-type list binds the bean to its primary class alone. A request for
        // one of MainPresenter's supertypes or interfaces does not match this definition.
        List secondaryTypes3 = CollectionsKt.emptyList();
        // The third argument is the type qualifier, and null makes this an unnamed binding: a
        // lookup by MainPresenter with no qualifier finds it. Reflection turns the Java class into
        // the KClass that Koin uses as the primary type.
        BeanDefinition beanDefinition3 = new BeanDefinition<>(scopeQualifier3, Reflection.getOrCreateKotlinClass(MainPresenter.class), null,
                definition3, kind3, secondaryTypes3);
        // Scoped blocks call getScopeQualifier() again here instead of reusing scopeQualifier3.
        // The key and the definition therefore agree only while it returns the same qualifier on
        // every call.
        String indexKey3 = BeanDefinitionKt.indexKey(beanDefinition3.getPrimaryType(), null, scope.getScopeQualifier());
        // ScopedInstanceFactory runs definition3 on the first get within a scope instance and
        // returns that same object on later gets from it. A second scope instance with the same
        // qualifier builds its own MainPresenter.
        ScopedInstanceFactory instanceFactory3 = new ScopedInstanceFactory<>(beanDefinition3);
        // The false argument disallows override. If the module already holds a mapping under
        // indexKey3, for example because invoke ran twice on the same receiver, Koin refuses the
        // save with an exception instead of replacing the earlier factory.
        scope.getModule().saveMapping(indexKey3, (InstanceFactory) instanceFactory3, false);
        new Pair<>(scope.getModule(), instanceFactory3);
        // This block differs from the MainPresenter block only in the lambda and the registered
        // class. Within one scope instance, every consumer that resolves MainRouter gets the same
        // router object.
        Function2 definition4 = (Function2) MainRouterFactory.INSTANCE;
        Kind kind4 = Kind.Scoped;
        Qualifier scopeQualifier4 = scope.getScopeQualifier();
        List secondaryTypes4 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition4 = new BeanDefinition<>(scopeQualifier4, Reflection.getOrCreateKotlinClass(MainRouter.class), null,
                definition4, kind4, secondaryTypes4);
        // Worked example: MainPresenter and MainRouter share the scope qualifier and the null type
        // qualifier, so their keys differ only in the class part and both mappings coexist. Two
        // blocks naming the same class would produce equal keys and collide at saveMapping.
        String indexKey4 = BeanDefinitionKt.indexKey(beanDefinition4.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory4 = new ScopedInstanceFactory<>(beanDefinition4);
        scope.getModule().saveMapping(indexKey4, (InstanceFactory) instanceFactory4, false);
        new Pair<>(scope.getModule(), instanceFactory4);
        // MenuPresenter is Scoped like the two entries before it. It is created lazily on its
        // first get in a scope instance, not when this method runs.
        Function2 definition5 = (Function2) MenuPresenterFactory.INSTANCE;
        Kind kind5 = Kind.Scoped;
        Qualifier scopeQualifier5 = scope.getScopeQualifier();
        List secondaryTypes5 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition5 = new BeanDefinition<>(scopeQualifier5, Reflection.getOrCreateKotlinClass(MenuPresenter.class), null,
                definition5, kind5, secondaryTypes5);
        String indexKey5 = BeanDefinitionKt.indexKey(beanDefinition5.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory5 = new ScopedInstanceFactory<>(beanDefinition5);
        scope.getModule().saveMapping(indexKey5, (InstanceFactory) instanceFactory5, false);
        new Pair<>(scope.getModule(), instanceFactory5);
        // The MenuState binding is filled by MenuStateFactory's lambda. Because it is Scoped,
        // every consumer resolving MenuState inside one scope instance receives the same object.
        Function2 definition10 = (Function2) MenuStateFactory.INSTANCE;
        Kind kind10 = Kind.Scoped;
        Qualifier scopeQualifier10 = scope.getScopeQualifier();
        List secondaryTypes10 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition10 = new BeanDefinition<>(scopeQualifier10,
                Reflection.getOrCreateKotlinClass(MenuState.class), null, definition10, kind10,
                secondaryTypes10);
        String indexKey10 = BeanDefinitionKt.indexKey(beanDefinition10.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory10 = new ScopedInstanceFactory<>(beanDefinition10);
        scope.getModule().saveMapping(indexKey10, (InstanceFactory) instanceFactory10, false);
        new Pair<>(scope.getModule(), instanceFactory10);
        // ConfigSource comes from the domain layer but is bound in this activity scope. Each new
        // scope instance therefore builds a fresh one through ConfigSourceFactory, and closing the
        // scope releases it.
        Function2 definition11 = (Function2) ConfigSourceFactory.INSTANCE;
        Kind kind11 = Kind.Scoped;
        Qualifier scopeQualifier11 = scope.getScopeQualifier();
        List secondaryTypes11 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition11 = new BeanDefinition<>(scopeQualifier11, Reflection.getOrCreateKotlinClass(ConfigSource.class), null,
                definition11, kind11, secondaryTypes11);
        String indexKey11 = BeanDefinitionKt.indexKey(beanDefinition11.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory11 = new ScopedInstanceFactory<>(beanDefinition11);
        scope.getModule().saveMapping(indexKey11, (InstanceFactory) instanceFactory11, false);
        new Pair<>(scope.getModule(), instanceFactory11);
        Function2 definition12 = (Function2) PositionBalanceInfoMakerFactory.INSTANCE;
        // PositionBalanceInfoMaker is the first Factory binding in this method. Every get in the
        // scope runs PositionBalanceInfoMakerFactory's lambda again, so two consumers resolving it
        // receive two distinct objects.
        Kind kind12 = Kind.Factory;
        Qualifier scopeQualifier12 = scope.getScopeQualifier();
        List secondaryTypes12 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition12 = new BeanDefinition<>(scopeQualifier12, Reflection.getOrCreateKotlinClass(PositionBalanceInfoMaker.class), null,
                definition12, kind12, secondaryTypes12);
        String indexKey12 = BeanDefinitionKt.indexKey(beanDefinition12.getPrimaryType(), null, scope.getScopeQualifier());
        // FactoryInstanceFactory keeps no instance: it calls definition12 on every get and does
        // not cache the result. Unlike the scoped entries, there is nothing of this type held by
        // the scope between requests.
        FactoryInstanceFactory instanceFactory12 = new FactoryInstanceFactory<>(beanDefinition12);
        scope.getModule().saveMapping(indexKey12, (InstanceFactory) instanceFactory12, false);
        new Pair<>(scope.getModule(), instanceFactory12);
        // The five interactor blocks from here (Instruments, ChartSettings, Quotes, ChartData,
        // Trades) are all Scoped. Each interactor is built once per scope instance and shared by
        // any consumer resolved from that instance.
        Function2 definition13 = (Function2) InstrumentsInteractorFactory.INSTANCE;
        Kind kind13 = Kind.Scoped;
        Qualifier scopeQualifier13 = scope.getScopeQualifier();
        List secondaryTypes13 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition13 = new BeanDefinition<>(scopeQualifier13, Reflection.getOrCreateKotlinClass(InstrumentsInteractor.class), null,
                definition13, kind13, secondaryTypes13);
        String indexKey13 = BeanDefinitionKt.indexKey(beanDefinition13.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory13 = new ScopedInstanceFactory<>(beanDefinition13);
        scope.getModule().saveMapping(indexKey13, (InstanceFactory) instanceFactory13, false);
        new Pair<>(scope.getModule(), instanceFactory13);
        // ChartSettingsInteractor is a different class from the ChartSettingsViewModel registered
        // further down. Their keys differ, and so do their lifetimes: this one is shared per
        // scope, the view model is rebuilt on each get.
        Function2 definition14 = (Function2) ChartSettingsInteractorFactory.INSTANCE;
        Kind kind14 = Kind.Scoped;
        Qualifier scopeQualifier14 = scope.getScopeQualifier();
        List secondaryTypes14 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition14 = new BeanDefinition<>(scopeQualifier14, Reflection.getOrCreateKotlinClass(ChartSettingsInteractor.class), null,
                definition14, kind14, secondaryTypes14);
        String indexKey14 = BeanDefinitionKt.indexKey(beanDefinition14.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory14 = new ScopedInstanceFactory<>(beanDefinition14);
        scope.getModule().saveMapping(indexKey14, (InstanceFactory) instanceFactory14, false);
        new Pair<>(scope.getModule(), instanceFactory14);
        // QuotesInteractor is registered by its exact class with no secondary types. Injection
        // points must ask for QuotesInteractor itself to reach this binding.
        Function2 definition15 = (Function2) QuotesInteractorFactory.INSTANCE;
        Kind kind15 = Kind.Scoped;
        Qualifier scopeQualifier15 = scope.getScopeQualifier();
        List secondaryTypes15 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition15 = new BeanDefinition<>(scopeQualifier15, Reflection.getOrCreateKotlinClass(QuotesInteractor.class), null,
                definition15, kind15, secondaryTypes15);
        String indexKey15 = BeanDefinitionKt.indexKey(beanDefinition15.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory15 = new ScopedInstanceFactory<>(beanDefinition15);
        scope.getModule().saveMapping(indexKey15, (InstanceFactory) instanceFactory15, false);
        new Pair<>(scope.getModule(), instanceFactory15);
        // ChartDataInteractor is Scoped, so one object per scope instance serves every consumer
        // that resolves it.
        Function2 definition16 = (Function2) ChartDataInteractorFactory.INSTANCE;
        Kind kind16 = Kind.Scoped;
        Qualifier scopeQualifier16 = scope.getScopeQualifier();
        List secondaryTypes16 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition16 = new BeanDefinition<>(scopeQualifier16, Reflection.getOrCreateKotlinClass(ChartDataInteractor.class), null,
                definition16, kind16, secondaryTypes16);
        String indexKey16 = BeanDefinitionKt.indexKey(beanDefinition16.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory16 = new ScopedInstanceFactory<>(beanDefinition16);
        scope.getModule().saveMapping(indexKey16, (InstanceFactory) instanceFactory16, false);
        new Pair<>(scope.getModule(), instanceFactory16);
        // TradesInteractor is the last of the scoped interactors. Swapping its kind to Factory
        // would give each consumer its own instance instead of a shared one.
        Function2 definition17 = (Function2) TradesInteractorFactory.INSTANCE;
        Kind kind17 = Kind.Scoped;
        Qualifier scopeQualifier17 = scope.getScopeQualifier();
        List secondaryTypes17 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition17 = new BeanDefinition<>(scopeQualifier17, Reflection.getOrCreateKotlinClass(TradesInteractor.class), null,
                definition17, kind17, secondaryTypes17);
        String indexKey17 = BeanDefinitionKt.indexKey(beanDefinition17.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory17 = new ScopedInstanceFactory<>(beanDefinition17);
        scope.getModule().saveMapping(indexKey17, (InstanceFactory) instanceFactory17, false);
        new Pair<>(scope.getModule(), instanceFactory17);
        // The lambda taken from ChartViewModelFactory is the one registered under ChartPresenter
        // below. Any request for ChartPresenter in this scope runs it once per scope instance.
        Function2 definition8 = (Function2) ChartViewModelFactory.INSTANCE;
        Kind kind8 = Kind.Scoped;
        Qualifier scopeQualifier8 = scope.getScopeQualifier();
        List secondaryTypes8 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition8 = new BeanDefinition<>(scopeQualifier8, Reflection.getOrCreateKotlinClass(ChartPresenter.class), null,
                definition8, kind8, secondaryTypes8);
        // The key is derived from the ChartPresenter class, not from the factory's name. Renaming
        // ChartViewModelFactory leaves the lookup unchanged.
        String indexKey8 = BeanDefinitionKt.indexKey(beanDefinition8.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory8 = new ScopedInstanceFactory<>(beanDefinition8);
        scope.getModule().saveMapping(indexKey8, (InstanceFactory) instanceFactory8, false);
        new Pair<>(scope.getModule(), instanceFactory8);
        // The orders: the order panel (a new presenter for each order, the open one kept by
        // OrderViewModel), the Trading panel and market info.
        Function2 definition30 = (Function2) OrderPresenterFactory.INSTANCE;
        // OrderPresenter is Factory. Each get runs OrderPresenterFactory's lambda, so two
        // consecutive requests in the same scope instance yield two separate presenters.
        Kind kind30 = Kind.Factory;
        Qualifier scopeQualifier30 = scope.getScopeQualifier();
        List secondaryTypes30 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition30 = new BeanDefinition<>(scopeQualifier30,
                Reflection.getOrCreateKotlinClass(OrderPresenter.class), null, definition30, kind30,
                secondaryTypes30);
        String indexKey30 = BeanDefinitionKt.indexKey(beanDefinition30.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory30 = new FactoryInstanceFactory<>(beanDefinition30);
        scope.getModule().saveMapping(indexKey30, (InstanceFactory) instanceFactory30, false);
        new Pair<>(scope.getModule(), instanceFactory30);
        Function2 definition31 = (Function2) OrderViewModelFactory.INSTANCE;
        // OrderViewModel, by contrast, is Scoped: one object per scope instance, reused by every
        // later get until the scope closes.
        Kind kind31 = Kind.Scoped;
        Qualifier scopeQualifier31 = scope.getScopeQualifier();
        List secondaryTypes31 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition31 = new BeanDefinition<>(scopeQualifier31,
                Reflection.getOrCreateKotlinClass(OrderViewModel.class), null, definition31, kind31,
                secondaryTypes31);
        String indexKey31 = BeanDefinitionKt.indexKey(beanDefinition31.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory31 = new ScopedInstanceFactory<>(beanDefinition31);
        scope.getModule().saveMapping(indexKey31, (InstanceFactory) instanceFactory31, false);
        new Pair<>(scope.getModule(), instanceFactory31);
        // PortfolioState is Scoped. All consumers in one scope instance read and hold the same
        // PortfolioState object.
        Function2 definition32 = (Function2) PortfolioStateFactory.INSTANCE;
        Kind kind32 = Kind.Scoped;
        Qualifier scopeQualifier32 = scope.getScopeQualifier();
        List secondaryTypes32 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition32 = new BeanDefinition<>(scopeQualifier32,
                Reflection.getOrCreateKotlinClass(PortfolioState.class), null, definition32, kind32,
                secondaryTypes32);
        String indexKey32 = BeanDefinitionKt.indexKey(beanDefinition32.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory32 = new ScopedInstanceFactory<>(beanDefinition32);
        scope.getModule().saveMapping(indexKey32, (InstanceFactory) instanceFactory32, false);
        new Pair<>(scope.getModule(), instanceFactory32);
        // Registration only stores the lambda, and nothing is constructed until a get. Whatever
        // PortfolioInteractor's lambda resolves is looked up at that moment, not when this line
        // runs.
        Function2 definition34 = (Function2) PortfolioInteractorFactory.INSTANCE;
        Kind kind34 = Kind.Scoped;
        Qualifier scopeQualifier34 = scope.getScopeQualifier();
        List secondaryTypes34 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition34 = new BeanDefinition<>(scopeQualifier34,
                Reflection.getOrCreateKotlinClass(PortfolioInteractor.class), null, definition34, kind34,
                secondaryTypes34);
        String indexKey34 = BeanDefinitionKt.indexKey(beanDefinition34.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory34 = new ScopedInstanceFactory<>(beanDefinition34);
        scope.getModule().saveMapping(indexKey34, (InstanceFactory) instanceFactory34, false);
        new Pair<>(scope.getModule(), instanceFactory34);
        // PortfolioPresenter is Scoped, so repeated gets in one scope instance return the
        // presenter built on the first get.
        Function2 definition35 = (Function2) PortfolioPresenterFactory.INSTANCE;
        Kind kind35 = Kind.Scoped;
        Qualifier scopeQualifier35 = scope.getScopeQualifier();
        List secondaryTypes35 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition35 = new BeanDefinition<>(scopeQualifier35,
                Reflection.getOrCreateKotlinClass(PortfolioPresenter.class), null, definition35, kind35,
                secondaryTypes35);
        String indexKey35 = BeanDefinitionKt.indexKey(beanDefinition35.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory35 = new ScopedInstanceFactory<>(beanDefinition35);
        scope.getModule().saveMapping(indexKey35, (InstanceFactory) instanceFactory35, false);
        new Pair<>(scope.getModule(), instanceFactory35);
        Function2 definition36 = (Function2) MarketInfoPresenterFactory.INSTANCE;
        // MarketInfoPresenter is Factory: a new presenter per get, never cached by the scope.
        Kind kind36 = Kind.Factory;
        Qualifier scopeQualifier36 = scope.getScopeQualifier();
        List secondaryTypes36 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition36 = new BeanDefinition<>(scopeQualifier36,
                Reflection.getOrCreateKotlinClass(MarketInfoPresenter.class), null, definition36, kind36,
                secondaryTypes36);
        String indexKey36 = BeanDefinitionKt.indexKey(beanDefinition36.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory36 = new FactoryInstanceFactory<>(beanDefinition36);
        scope.getModule().saveMapping(indexKey36, (InstanceFactory) instanceFactory36, false);
        new Pair<>(scope.getModule(), instanceFactory36);
        // HistoryPresenter is Scoped and follows the same six steps as the other scoped blocks.
        Function2 definition41 = (Function2) HistoryPresenterFactory.INSTANCE;
        Kind kind41 = Kind.Scoped;
        Qualifier scopeQualifier41 = scope.getScopeQualifier();
        List secondaryTypes41 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition41 = new BeanDefinition<>(scopeQualifier41,
                Reflection.getOrCreateKotlinClass(HistoryPresenter.class), null, definition41, kind41,
                secondaryTypes41);
        String indexKey41 = BeanDefinitionKt.indexKey(beanDefinition41.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory41 = new ScopedInstanceFactory<>(beanDefinition41);
        scope.getModule().saveMapping(indexKey41, (InstanceFactory) instanceFactory41, false);
        new Pair<>(scope.getModule(), instanceFactory41);
        // SettingsPresenter is Scoped, so it lives as long as the scope instance that first
        // resolved it.
        Function2 definition47 = (Function2) SettingsPresenterFactory.INSTANCE;
        Kind kind47 = Kind.Scoped;
        Qualifier scopeQualifier47 = scope.getScopeQualifier();
        List secondaryTypes47 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition47 = new BeanDefinition<>(scopeQualifier47,
                Reflection.getOrCreateKotlinClass(SettingsPresenter.class), null, definition47, kind47,
                secondaryTypes47);
        String indexKey47 = BeanDefinitionKt.indexKey(beanDefinition47.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory47 = new ScopedInstanceFactory<>(beanDefinition47);
        scope.getModule().saveMapping(indexKey47, (InstanceFactory) instanceFactory47, false);
        new Pair<>(scope.getModule(), instanceFactory47);
        Function2 definition53 = (Function2) OverviewPresenterFactory.INSTANCE;
        // OverviewPresenter is Factory. Each request gets a fresh presenter, even within the same
        // scope instance.
        Kind kind53 = Kind.Factory;
        Qualifier scopeQualifier53 = scope.getScopeQualifier();
        List secondaryTypes53 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition53 = new BeanDefinition<>(scopeQualifier53,
                Reflection.getOrCreateKotlinClass(OverviewPresenter.class), null, definition53, kind53,
                secondaryTypes53);
        String indexKey53 = BeanDefinitionKt.indexKey(beanDefinition53.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory53 = new FactoryInstanceFactory<>(beanDefinition53);
        scope.getModule().saveMapping(indexKey53, (InstanceFactory) instanceFactory53, false);
        new Pair<>(scope.getModule(), instanceFactory53);
        // NewsPresenter is Scoped, one per scope instance.
        Function2 definition60 = (Function2) NewsPresenterFactory.INSTANCE;
        Kind kind60 = Kind.Scoped;
        Qualifier scopeQualifier60 = scope.getScopeQualifier();
        List secondaryTypes60 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition60 = new BeanDefinition<>(scopeQualifier60,
                Reflection.getOrCreateKotlinClass(NewsPresenter.class), null, definition60, kind60,
                secondaryTypes60);
        String indexKey60 = BeanDefinitionKt.indexKey(beanDefinition60.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory60 = new ScopedInstanceFactory<>(beanDefinition60);
        scope.getModule().saveMapping(indexKey60, (InstanceFactory) instanceFactory60, false);
        new Pair<>(scope.getModule(), instanceFactory60);
        // NewsDetailsState is Scoped. Its object persists across gets for the life of the scope
        // instance, independent of NewsPresenter's own instance.
        Function2 definition61 = (Function2) NewsDetailsStateFactory.INSTANCE;
        Kind kind61 = Kind.Scoped;
        Qualifier scopeQualifier61 = scope.getScopeQualifier();
        List secondaryTypes61 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition61 = new BeanDefinition<>(scopeQualifier61,
                Reflection.getOrCreateKotlinClass(NewsDetailsState.class), null, definition61, kind61,
                secondaryTypes61);
        String indexKey61 = BeanDefinitionKt.indexKey(beanDefinition61.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory61 = new ScopedInstanceFactory<>(beanDefinition61);
        scope.getModule().saveMapping(indexKey61, (InstanceFactory) instanceFactory61, false);
        new Pair<>(scope.getModule(), instanceFactory61);
        Function2 definition62 = (Function2) ExchangeViewModelFactory.INSTANCE;
        // ExchangeViewModel is Factory, so its lambda runs on every get.
        Kind kind62 = Kind.Factory;
        Qualifier scopeQualifier62 = scope.getScopeQualifier();
        List secondaryTypes62 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition62 = new BeanDefinition<>(scopeQualifier62,
                Reflection.getOrCreateKotlinClass(ExchangeViewModel.class), null, definition62, kind62,
                secondaryTypes62);
        String indexKey62 = BeanDefinitionKt.indexKey(beanDefinition62.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory62 = new FactoryInstanceFactory<>(beanDefinition62);
        scope.getModule().saveMapping(indexKey62, (InstanceFactory) instanceFactory62, false);
        new Pair<>(scope.getModule(), instanceFactory62);
        // The two notification view models registered here are both Factory. Each get builds a new
        // object, and the items and selection view models do not share an instance.
        Function2 definition63 = (Function2) NotificationItemsViewModelFactory.INSTANCE;
        Kind kind63 = Kind.Factory;
        Qualifier scopeQualifier63 = scope.getScopeQualifier();
        List secondaryTypes63 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition63 = new BeanDefinition<>(scopeQualifier63,
                Reflection.getOrCreateKotlinClass(NotificationItemsViewModel.class), null, definition63, kind63,
                secondaryTypes63);
        String indexKey63 = BeanDefinitionKt.indexKey(beanDefinition63.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory63 = new FactoryInstanceFactory<>(beanDefinition63);
        scope.getModule().saveMapping(indexKey63, (InstanceFactory) instanceFactory63, false);
        new Pair<>(scope.getModule(), instanceFactory63);
        // NotificationSelectionViewModel has its own key, distinct from
        // NotificationItemsViewModel's, because the registered classes differ.
        Function2 definition64 = (Function2) NotificationSelectionViewModelFactory.INSTANCE;
        Kind kind64 = Kind.Factory;
        Qualifier scopeQualifier64 = scope.getScopeQualifier();
        List secondaryTypes64 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition64 = new BeanDefinition<>(scopeQualifier64,
                Reflection.getOrCreateKotlinClass(NotificationSelectionViewModel.class), null, definition64, kind64,
                secondaryTypes64);
        String indexKey64 = BeanDefinitionKt.indexKey(beanDefinition64.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory64 = new FactoryInstanceFactory<>(beanDefinition64);
        scope.getModule().saveMapping(indexKey64, (InstanceFactory) instanceFactory64, false);
        new Pair<>(scope.getModule(), instanceFactory64);
        // The chart screens' view models: the chart menu, the templates, the candle style, the
        // settings list, the indicators list and the indicator property sheet.
        Function2 definition80 = (Function2) ChartMenuViewModelFactory.INSTANCE;
        // ChartMenuViewModel is Factory. Each request rebuilds it through
        // ChartMenuViewModelFactory's lambda.
        Kind kind80 = Kind.Factory;
        Qualifier scopeQualifier80 = scope.getScopeQualifier();
        List secondaryTypes80 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition80 = new BeanDefinition<>(scopeQualifier80,
                Reflection.getOrCreateKotlinClass(ChartMenuViewModel.class), null, definition80, kind80,
                secondaryTypes80);
        String indexKey80 = BeanDefinitionKt.indexKey(beanDefinition80.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory80 = new FactoryInstanceFactory<>(beanDefinition80);
        scope.getModule().saveMapping(indexKey80, (InstanceFactory) instanceFactory80, false);
        new Pair<>(scope.getModule(), instanceFactory80);
        Function2 definition81 = (Function2) TemplateListViewModelFactory.INSTANCE;
        // TemplateListViewModel is the only Scoped entry among the view models registered from
        // here to the end of the method. The same template list object is reused while the scope
        // instance lives, whereas the others are rebuilt on each get.
        Kind kind81 = Kind.Scoped;
        Qualifier scopeQualifier81 = scope.getScopeQualifier();
        List secondaryTypes81 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition81 = new BeanDefinition<>(scopeQualifier81,
                Reflection.getOrCreateKotlinClass(TemplateListViewModel.class), null, definition81, kind81,
                secondaryTypes81);
        String indexKey81 = BeanDefinitionKt.indexKey(beanDefinition81.getPrimaryType(), null, scope.getScopeQualifier());
        ScopedInstanceFactory instanceFactory81 = new ScopedInstanceFactory<>(beanDefinition81);
        scope.getModule().saveMapping(indexKey81, (InstanceFactory) instanceFactory81, false);
        new Pair<>(scope.getModule(), instanceFactory81);
        Function2 definition82 = (Function2) CandleStyleViewModelFactory.INSTANCE;
        // CandleStyleViewModel is Factory, created anew on every get.
        Kind kind82 = Kind.Factory;
        Qualifier scopeQualifier82 = scope.getScopeQualifier();
        List secondaryTypes82 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition82 = new BeanDefinition<>(scopeQualifier82,
                Reflection.getOrCreateKotlinClass(CandleStyleViewModel.class), null, definition82, kind82,
                secondaryTypes82);
        String indexKey82 = BeanDefinitionKt.indexKey(beanDefinition82.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory82 = new FactoryInstanceFactory<>(beanDefinition82);
        scope.getModule().saveMapping(indexKey82, (InstanceFactory) instanceFactory82, false);
        new Pair<>(scope.getModule(), instanceFactory82);
        Function2 definition83 = (Function2) ChartSettingsViewModelFactory.INSTANCE;
        // ChartSettingsViewModel is Factory, so its key and lifetime are independent of the scoped
        // ChartSettingsInteractor above.
        Kind kind83 = Kind.Factory;
        Qualifier scopeQualifier83 = scope.getScopeQualifier();
        List secondaryTypes83 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition83 = new BeanDefinition<>(scopeQualifier83,
                Reflection.getOrCreateKotlinClass(ChartSettingsViewModel.class), null, definition83, kind83,
                secondaryTypes83);
        String indexKey83 = BeanDefinitionKt.indexKey(beanDefinition83.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory83 = new FactoryInstanceFactory<>(beanDefinition83);
        scope.getModule().saveMapping(indexKey83, (InstanceFactory) instanceFactory83, false);
        new Pair<>(scope.getModule(), instanceFactory83);
        Function2 definition84 = (Function2) IndicatorsListViewModelFactory.INSTANCE;
        // IndicatorsListViewModel is Factory, one new object per get.
        Kind kind84 = Kind.Factory;
        Qualifier scopeQualifier84 = scope.getScopeQualifier();
        List secondaryTypes84 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition84 = new BeanDefinition<>(scopeQualifier84,
                Reflection.getOrCreateKotlinClass(IndicatorsListViewModel.class), null, definition84, kind84,
                secondaryTypes84);
        String indexKey84 = BeanDefinitionKt.indexKey(beanDefinition84.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory84 = new FactoryInstanceFactory<>(beanDefinition84);
        scope.getModule().saveMapping(indexKey84, (InstanceFactory) instanceFactory84, false);
        new Pair<>(scope.getModule(), instanceFactory84);
        // IndicatorSettingViewModel differs by one letter from IndicatorSettingsViewModel,
        // registered at the end, and the two come from different packages. They are separate
        // classes with separate keys, so both mappings stand side by side.
        Function2 definition85 = (Function2) IndicatorSettingViewModelFactory.INSTANCE;
        Kind kind85 = Kind.Factory;
        Qualifier scopeQualifier85 = scope.getScopeQualifier();
        List secondaryTypes85 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition85 = new BeanDefinition<>(scopeQualifier85,
                Reflection.getOrCreateKotlinClass(IndicatorSettingViewModel.class), null, definition85, kind85,
                secondaryTypes85);
        String indexKey85 = BeanDefinitionKt.indexKey(beanDefinition85.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory85 = new FactoryInstanceFactory<>(beanDefinition85);
        scope.getModule().saveMapping(indexKey85, (InstanceFactory) instanceFactory85, false);
        new Pair<>(scope.getModule(), instanceFactory85);
        // The drawing tools' catalog and property sheet: a new view model each time one opens,
        // on the chart's presenter.
        Function2 definition90 = (Function2) DrawingsListViewModelFactory.INSTANCE;
        // DrawingsListViewModel is Factory: each get yields a new instance, never stored in the
        // scope.
        Kind kind90 = Kind.Factory;
        Qualifier scopeQualifier90 = scope.getScopeQualifier();
        List secondaryTypes90 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition90 = new BeanDefinition<>(scopeQualifier90,
                Reflection.getOrCreateKotlinClass(DrawingsListViewModel.class), null, definition90, kind90,
                secondaryTypes90);
        String indexKey90 = BeanDefinitionKt.indexKey(beanDefinition90.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory90 = new FactoryInstanceFactory<>(beanDefinition90);
        scope.getModule().saveMapping(indexKey90, (InstanceFactory) instanceFactory90, false);
        new Pair<>(scope.getModule(), instanceFactory90);
        Function2 definition91 = (Function2) IndicatorSettingsViewModelFactory.INSTANCE;
        // IndicatorSettingsViewModel, from the indicator.settings package, is Factory. Each get
        // runs IndicatorSettingsViewModelFactory's lambda again.
        Kind kind91 = Kind.Factory;
        Qualifier scopeQualifier91 = scope.getScopeQualifier();
        List secondaryTypes91 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition91 = new BeanDefinition<>(scopeQualifier91,
                Reflection.getOrCreateKotlinClass(IndicatorSettingsViewModel.class), null, definition91, kind91,
                secondaryTypes91);
        // This last key again combines the class, the null type qualifier and the scope qualifier.
        // It must differ from every earlier key in the method for the non-overriding save to
        // succeed.
        String indexKey91 = BeanDefinitionKt.indexKey(beanDefinition91.getPrimaryType(), null, scope.getScopeQualifier());
        FactoryInstanceFactory instanceFactory91 = new FactoryInstanceFactory<>(beanDefinition91);
        scope.getModule().saveMapping(indexKey91, (InstanceFactory) instanceFactory91, false);
        new Pair<>(scope.getModule(), instanceFactory91);
    }

    /**
     * Implements Function1.invoke, the entry point Kotlin uses when this object is called as a
     * function of ScopeDSL.
     */
    @Override
    public Unit invoke(ScopeDSL receiver) {
        // A null receiver goes straight into defineScopeBindings, which rejects it before any
        // definition is registered.
        defineScopeBindings(receiver);
        // Unit.INSTANCE is the value Function1<ScopeDSL, Unit> requires. The caller gets nothing
        // beyond the mappings added to the receiver's module.
        return Unit.INSTANCE;
    }
}
