package com.lorrerel.di;

import c.f.a.m;
import c.f.b.n;
import c.f.b.o;
import c.f.b.z;

import com.lorrerel.view.main.MainPresenter;
import com.lorrerel.view.main.MainRouter;
import com.lorrerel.view.main.MainViewModel;
import com.lorrerel.view.main.chart.ChartPresenter;
import com.lorrerel.view.main.menu.MenuPresenter;

import java.util.List;

/**
 * Has no fields, so one shared copy can serve every call. Each invoke registers the same 57
 * definitions again into the receiver it is given.
 */
final class MainActivityScopeModule extends o implements c.f.a.b_2 {
    /**
     * The single shared copy. Because the class keeps no state, every holder of this reference
     * sees the same behaviour.
     */
    public static final MainActivityScopeModule INSTANCE = new MainActivityScopeModule();

    MainActivityScopeModule() {
        super(1);
    }

    /**
     * Registers the definitions of the main activity scope: scoped ones live as long as the scope,
     * factory ones are created anew on each request.
     */
    public final void defineScopeBindings(org.koin.b.c_2 scope) {
        // Each block below repeats the same steps for one class: take a definition lambda, set its
        // kind, build the bean definition with the scope qualifier, derive the index key, wrap the
        // definition in an instance factory, then register that factory under the key. There are
        // 57 blocks, 32 Scoped and 25 Factory. No block reads another block's locals, so any
        // single block can be moved or removed without touching the others.
        n.e(scope, "$this$scopeMainActivity");
        // The cast to raw m turns off generic checking, so the compiler never confirms that
        // e$a$1$1 produces a MainViewModel. The suffix numbers on the e$a$1$ lambdas do not follow
        // registration order: this block uses $1, the next uses $12, and the next $23. Pair each
        // lambda with its class by reading both, not by counting blocks.
        m definition1 = (m) e$a$1$1.INSTANCE;
        // Every Scoped block here wraps its definition in org.koin.a.e.d_2. Every Factory block
        // wraps it in org.koin.a.e.a_2. When one block changes kind, change its factory class in
        // the same edit so the pairing stays consistent with the other 56 blocks.
        org.koin.a.c.d_2 kind1 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier1 = scope.a();
        List secondaryTypes1 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition1 = new org.koin.a.c.a_2<>(scopeQualifier1, z.b(MainViewModel.class), null,
                definition1, kind1, secondaryTypes1);
        // Scoped blocks call scope.a() again here instead of reusing scopeQualifier1. The key and
        // the definition therefore agree only while scope.a() returns the same qualifier on every
        // call.
        String indexKey1 = org.koin.a.c.b_2.a(beanDefinition1.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory1 = new org.koin.a.e.d_2<>(beanDefinition1);
        // Each registration happens right after its factory is built, and nothing catches an
        // exception. If a call throws, the definitions above it stay registered and every one
        // after it is skipped.
        org.koin.a.g.a_2.a(scope.b(), indexKey1, (org.koin.a.e.c_2) instanceFactory1, false, 4, null);
        new c.n<>(scope.b(), instanceFactory1);
        m definition2 = (m) e$a$1$12.INSTANCE;
        org.koin.a.c.d_2 kind2 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier2 = scope.a();
        List secondaryTypes2 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition2 = new org.koin.a.c.a_2<>(scopeQualifier2,
                z.b(com.lorrerel.core.alpha.AlphaComponent.class), null, definition2, kind2, secondaryTypes2);
        String indexKey2 = org.koin.a.c.b_2.a(beanDefinition2.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory2 = new org.koin.a.e.d_2<>(beanDefinition2);
        org.koin.a.g.a_2.a(scope.b(), indexKey2, (org.koin.a.e.c_2) instanceFactory2, false, 4, null);
        new c.n<>(scope.b(), instanceFactory2);
        m definition3 = (m) e$a$1$23.INSTANCE;
        org.koin.a.c.d_2 kind3 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier3 = scope.a();
        List secondaryTypes3 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition3 = new org.koin.a.c.a_2<>(scopeQualifier3, z.b(MainPresenter.class), null,
                definition3, kind3, secondaryTypes3);
        String indexKey3 = org.koin.a.c.b_2.a(beanDefinition3.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory3 = new org.koin.a.e.d_2<>(beanDefinition3);
        org.koin.a.g.a_2.a(scope.b(), indexKey3, (org.koin.a.e.c_2) instanceFactory3, false, 4, null);
        new c.n<>(scope.b(), instanceFactory3);
        m definition4 = (m) e$a$1$34.INSTANCE;
        org.koin.a.c.d_2 kind4 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier4 = scope.a();
        List secondaryTypes4 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition4 = new org.koin.a.c.a_2<>(scopeQualifier4, z.b(MainRouter.class), null,
                definition4, kind4, secondaryTypes4);
        String indexKey4 = org.koin.a.c.b_2.a(beanDefinition4.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory4 = new org.koin.a.e.d_2<>(beanDefinition4);
        org.koin.a.g.a_2.a(scope.b(), indexKey4, (org.koin.a.e.c_2) instanceFactory4, false, 4, null);
        new c.n<>(scope.b(), instanceFactory4);
        m definition5 = (m) e$a$1$45.INSTANCE;
        org.koin.a.c.d_2 kind5 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier5 = scope.a();
        List secondaryTypes5 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition5 = new org.koin.a.c.a_2<>(scopeQualifier5, z.b(MenuPresenter.class), null,
                definition5, kind5, secondaryTypes5);
        String indexKey5 = org.koin.a.c.b_2.a(beanDefinition5.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory5 = new org.koin.a.e.d_2<>(beanDefinition5);
        org.koin.a.g.a_2.a(scope.b(), indexKey5, (org.koin.a.e.c_2) instanceFactory5, false, 4, null);
        new c.n<>(scope.b(), instanceFactory5);
        m definition6 = (m) e$a$1$54.INSTANCE;
        org.koin.a.c.d_2 kind6 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier6 = scope.a();
        List secondaryTypes6 = c.a.m.b();
        // Several classes share a simple name, such as BravoComponent in alphalima, alphacharlie,
        // yankee, lima and more. They are separate Java classes, and only the fully qualified
        // names written here tell them apart. Importing two of them under the same simple name
        // would not compile.
        org.koin.a.c.a_2 beanDefinition6 = new org.koin.a.c.a_2<>(scopeQualifier6,
                z.b(com.lorrerel.view.main.alphalima.BravoComponent.class), null, definition6, kind6,
                secondaryTypes6);
        String indexKey6 = org.koin.a.c.b_2.a(beanDefinition6.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory6 = new org.koin.a.e.d_2<>(beanDefinition6);
        org.koin.a.g.a_2.a(scope.b(), indexKey6, (org.koin.a.e.c_2) instanceFactory6, false, 4, null);
        new c.n<>(scope.b(), instanceFactory6);
        m definition7 = (m) e$a$1$55.INSTANCE;
        org.koin.a.c.d_2 kind7 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier7 = scope.a();
        List secondaryTypes7 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition7 = new org.koin.a.c.a_2<>(scopeQualifier7,
                z.b(com.lorrerel.view.main.alphalima.FoxtrotComponent.class), null, definition7, kind7,
                secondaryTypes7);
        String indexKey7 = org.koin.a.c.b_2.a(beanDefinition7.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory7 = new org.koin.a.e.d_2<>(beanDefinition7);
        org.koin.a.g.a_2.a(scope.b(), indexKey7, (org.koin.a.e.c_2) instanceFactory7, false, 4, null);
        new c.n<>(scope.b(), instanceFactory7);
        m definition8 = (m) e$a$1$56.INSTANCE;
        org.koin.a.c.d_2 kind8 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier8 = scope.a();
        List secondaryTypes8 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition8 = new org.koin.a.c.a_2<>(scopeQualifier8, z.b(ChartPresenter.class), null,
                definition8, kind8, secondaryTypes8);
        String indexKey8 = org.koin.a.c.b_2.a(beanDefinition8.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory8 = new org.koin.a.e.d_2<>(beanDefinition8);
        org.koin.a.g.a_2.a(scope.b(), indexKey8, (org.koin.a.e.c_2) instanceFactory8, false, 4, null);
        new c.n<>(scope.b(), instanceFactory8);
        m definition9 = (m) e$a$1$57.INSTANCE;
        org.koin.a.c.d_2 kind9 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier9 = scope.a();
        List secondaryTypes9 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition9 = new org.koin.a.c.a_2<>(scopeQualifier9,
                z.b(com.lorrerel.view.main.sierra.CharlieComponent.class), null, definition9, kind9,
                secondaryTypes9);
        String indexKey9 = org.koin.a.c.b_2.a(beanDefinition9.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory9 = new org.koin.a.e.d_2<>(beanDefinition9);
        org.koin.a.g.a_2.a(scope.b(), indexKey9, (org.koin.a.e.c_2) instanceFactory9, false, 4, null);
        new c.n<>(scope.b(), instanceFactory9);
        m definition10 = (m) e$a$1$2.INSTANCE;
        org.koin.a.c.d_2 kind10 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier10 = scope.a();
        List secondaryTypes10 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition10 = new org.koin.a.c.a_2<>(scopeQualifier10,
                z.b(com.lorrerel.view.main.alphacharlie.BravoComponent.class), null, definition10, kind10,
                secondaryTypes10);
        String indexKey10 = org.koin.a.c.b_2.a(beanDefinition10.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory10 = new org.koin.a.e.d_2<>(beanDefinition10);
        org.koin.a.g.a_2.a(scope.b(), indexKey10, (org.koin.a.e.c_2) instanceFactory10, false, 4, null);
        new c.n<>(scope.b(), instanceFactory10);
        m definition11 = (m) e$a$1$3.INSTANCE;
        org.koin.a.c.d_2 kind11 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier11 = scope.a();
        List secondaryTypes11 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition11 = new org.koin.a.c.a_2<>(scopeQualifier11,
                z.b(com.lorrerel.view.main.alphaalpha.EchoComponent.class), null, definition11, kind11,
                secondaryTypes11);
        String indexKey11 = org.koin.a.c.b_2.a(beanDefinition11.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory11 = new org.koin.a.e.d_2<>(beanDefinition11);
        org.koin.a.g.a_2.a(scope.b(), indexKey11, (org.koin.a.e.c_2) instanceFactory11, false, 4, null);
        new c.n<>(scope.b(), instanceFactory11);
        m definition12 = (m) e$a$1$4.INSTANCE;
        org.koin.a.c.d_2 kind12 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier12 = scope.a();
        List secondaryTypes12 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition12 = new org.koin.a.c.a_2<>(scopeQualifier12,
                z.b(com.lorrerel.view.main.echo.CharlieComponent.class), null, definition12, kind12,
                secondaryTypes12);
        String indexKey12 = org.koin.a.c.b_2.a(beanDefinition12.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory12 = new org.koin.a.e.d_2<>(beanDefinition12);
        org.koin.a.g.a_2.a(scope.b(), indexKey12, (org.koin.a.e.c_2) instanceFactory12, false, 4, null);
        new c.n<>(scope.b(), instanceFactory12);
        m definition13 = (m) e$a$1$5.INSTANCE;
        org.koin.a.c.d_2 kind13 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier13 = scope.a();
        List secondaryTypes13 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition13 = new org.koin.a.c.a_2<>(scopeQualifier13,
                z.b(com.lorrerel.view.main.yankee.BravoComponent.class), null, definition13, kind13,
                secondaryTypes13);
        String indexKey13 = org.koin.a.c.b_2.a(beanDefinition13.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory13 = new org.koin.a.e.d_2<>(beanDefinition13);
        org.koin.a.g.a_2.a(scope.b(), indexKey13, (org.koin.a.e.c_2) instanceFactory13, false, 4, null);
        new c.n<>(scope.b(), instanceFactory13);
        m definition14 = (m) e$a$1$6.INSTANCE;
        org.koin.a.c.d_2 kind14 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier14 = scope.a();
        List secondaryTypes14 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition14 = new org.koin.a.c.a_2<>(scopeQualifier14,
                z.b(com.lorrerel.view.main.alphahotel.CharlieComponent.class), null, definition14, kind14,
                secondaryTypes14);
        String indexKey14 = org.koin.a.c.b_2.a(beanDefinition14.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory14 = new org.koin.a.e.d_2<>(beanDefinition14);
        org.koin.a.g.a_2.a(scope.b(), indexKey14, (org.koin.a.e.c_2) instanceFactory14, false, 4, null);
        new c.n<>(scope.b(), instanceFactory14);
        m definition15 = (m) e$a$1$7.INSTANCE;
        org.koin.a.c.d_2 kind15 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier15 = scope.a();
        List secondaryTypes15 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition15 = new org.koin.a.c.a_2<>(scopeQualifier15,
                z.b(com.lorrerel.view.main.lima.BravoComponent.class), null, definition15, kind15,
                secondaryTypes15);
        String indexKey15 = org.koin.a.c.b_2.a(beanDefinition15.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory15 = new org.koin.a.e.d_2<>(beanDefinition15);
        org.koin.a.g.a_2.a(scope.b(), indexKey15, (org.koin.a.e.c_2) instanceFactory15, false, 4, null);
        new c.n<>(scope.b(), instanceFactory15);
        m definition16 = (m) e$a$1$8.INSTANCE;
        org.koin.a.c.d_2 kind16 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier16 = scope.a();
        List secondaryTypes16 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition16 = new org.koin.a.c.a_2<>(scopeQualifier16,
                z.b(com.lorrerel.view.main.lima.alpha.BravoComponent.class), null, definition16, kind16,
                secondaryTypes16);
        String indexKey16 = org.koin.a.c.b_2.a(beanDefinition16.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory16 = new org.koin.a.e.d_2<>(beanDefinition16);
        org.koin.a.g.a_2.a(scope.b(), indexKey16, (org.koin.a.e.c_2) instanceFactory16, false, 4, null);
        new c.n<>(scope.b(), instanceFactory16);
        m definition17 = (m) e$a$1$9.INSTANCE;
        org.koin.a.c.d_2 kind17 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier17 = scope.a();
        List secondaryTypes17 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition17 = new org.koin.a.c.a_2<>(scopeQualifier17,
                z.b(com.lorrerel.view.main.bravo.CharlieComponent.class), null, definition17, kind17,
                secondaryTypes17);
        String indexKey17 = org.koin.a.c.b_2.a(beanDefinition17.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory17 = new org.koin.a.e.d_2<>(beanDefinition17);
        org.koin.a.g.a_2.a(scope.b(), indexKey17, (org.koin.a.e.c_2) instanceFactory17, false, 4, null);
        new c.n<>(scope.b(), instanceFactory17);
        m definition18 = (m) e$a$1$10.INSTANCE;
        // This is the first Factory block. Factory blocks read scope.b() and scope.a() once into
        // locals and reuse those for the definition, the key and the registration. Scoped blocks
        // call the accessors again at each step instead. Both shapes register the same thing only
        // while those accessors return the same object on every call.
        org.koin.a.g.a_2 module18 = scope.b();
        org.koin.a.i.a_2 scopeQualifier18 = scope.a();
        // With Factory, e$a$1$10 runs again on each request rather than once per scope, so its
        // work is repeated every time DeltaComponent is asked for.
        org.koin.a.c.d_2 kind18 = org.koin.a.c.d_2.Factory;
        List secondaryTypes18 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition18 = new org.koin.a.c.a_2<>(scopeQualifier18,
                z.b(com.lorrerel.view.main.oscar.DeltaComponent.class), null, definition18, kind18,
                secondaryTypes18);
        // The key uses the cached scopeQualifier18, the same object passed to the definition
        // above, so the two cannot drift apart.
        String indexKey18 = org.koin.a.c.b_2.a(beanDefinition18.b(), null, scopeQualifier18);
        // This uses org.koin.a.e.a_2, the factory class that goes with the Factory kind, not the
        // d_2 used by the scoped blocks.
        org.koin.a.e.a_2 instanceFactory18 = new org.koin.a.e.a_2<>(beanDefinition18);
        org.koin.a.g.a_2.a(module18, indexKey18, (org.koin.a.e.c_2) instanceFactory18, false, 4, null);
        new c.n<>(module18, instanceFactory18);
        m definition19 = (m) e$a$1$11.INSTANCE;
        org.koin.a.g.a_2 module19 = scope.b();
        org.koin.a.i.a_2 scopeQualifier19 = scope.a();
        org.koin.a.c.d_2 kind19 = org.koin.a.c.d_2.Factory;
        List secondaryTypes19 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition19 = new org.koin.a.c.a_2<>(scopeQualifier19,
                z.b(com.lorrerel.view.main.alphabravo.FoxtrotComponent.class), null, definition19, kind19,
                secondaryTypes19);
        String indexKey19 = org.koin.a.c.b_2.a(beanDefinition19.b(), null, scopeQualifier19);
        org.koin.a.e.a_2 instanceFactory19 = new org.koin.a.e.a_2<>(beanDefinition19);
        org.koin.a.g.a_2.a(module19, indexKey19, (org.koin.a.e.c_2) instanceFactory19, false, 4, null);
        new c.n<>(module19, instanceFactory19);
        m definition20 = (m) e$a$1$13.INSTANCE;
        org.koin.a.g.a_2 module20 = scope.b();
        org.koin.a.i.a_2 scopeQualifier20 = scope.a();
        org.koin.a.c.d_2 kind20 = org.koin.a.c.d_2.Factory;
        List secondaryTypes20 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition20 = new org.koin.a.c.a_2<>(scopeQualifier20,
                z.b(com.lorrerel.view.main.bravo.alpha.BravoComponent.class), null, definition20, kind20,
                secondaryTypes20);
        String indexKey20 = org.koin.a.c.b_2.a(beanDefinition20.b(), null, scopeQualifier20);
        org.koin.a.e.a_2 instanceFactory20 = new org.koin.a.e.a_2<>(beanDefinition20);
        org.koin.a.g.a_2.a(module20, indexKey20, (org.koin.a.e.c_2) instanceFactory20, false, 4, null);
        new c.n<>(module20, instanceFactory20);
        m definition21 = (m) e$a$1$14.INSTANCE;
        org.koin.a.g.a_2 module21 = scope.b();
        org.koin.a.i.a_2 scopeQualifier21 = scope.a();
        org.koin.a.c.d_2 kind21 = org.koin.a.c.d_2.Factory;
        List secondaryTypes21 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition21 = new org.koin.a.c.a_2<>(scopeQualifier21,
                z.b(com.lorrerel.view.main.bravo.GolfComponent.class), null, definition21, kind21,
                secondaryTypes21);
        String indexKey21 = org.koin.a.c.b_2.a(beanDefinition21.b(), null, scopeQualifier21);
        org.koin.a.e.a_2 instanceFactory21 = new org.koin.a.e.a_2<>(beanDefinition21);
        org.koin.a.g.a_2.a(module21, indexKey21, (org.koin.a.e.c_2) instanceFactory21, false, 4, null);
        new c.n<>(module21, instanceFactory21);
        m definition22 = (m) e$a$1$15.INSTANCE;
        // Scoped again after four Factory entries. When a block switches shape, the kind, the
        // factory class, and whether scope.a() and scope.b() are cached must all switch together.
        org.koin.a.c.d_2 kind22 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier22 = scope.a();
        List secondaryTypes22 = c.a.m.b();
        // Classes from com.lorrerel.investing.ui are registered in this same scope
        // alongside the view.main ones. They follow the same block shape and pairing rules.
        org.koin.a.c.a_2 beanDefinition22 = new org.koin.a.c.a_2<>(scopeQualifier22,
                z.b(com.lorrerel.investing.ui.yankee.DeltaComponent.class), null, definition22, kind22,
                secondaryTypes22);
        String indexKey22 = org.koin.a.c.b_2.a(beanDefinition22.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory22 = new org.koin.a.e.d_2<>(beanDefinition22);
        org.koin.a.g.a_2.a(scope.b(), indexKey22, (org.koin.a.e.c_2) instanceFactory22, false, 4, null);
        new c.n<>(scope.b(), instanceFactory22);
        m definition23 = (m) e$a$1$16.INSTANCE;
        org.koin.a.c.d_2 kind23 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier23 = scope.a();
        List secondaryTypes23 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition23 = new org.koin.a.c.a_2<>(scopeQualifier23,
                z.b(com.lorrerel.investing.ui.bravo.BravoComponent.class), null, definition23, kind23,
                secondaryTypes23);
        String indexKey23 = org.koin.a.c.b_2.a(beanDefinition23.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory23 = new org.koin.a.e.d_2<>(beanDefinition23);
        org.koin.a.g.a_2.a(scope.b(), indexKey23, (org.koin.a.e.c_2) instanceFactory23, false, 4, null);
        new c.n<>(scope.b(), instanceFactory23);
        m definition24 = (m) e$a$1$17.INSTANCE;
        org.koin.a.c.d_2 kind24 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier24 = scope.a();
        List secondaryTypes24 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition24 = new org.koin.a.c.a_2<>(scopeQualifier24,
                z.b(com.lorrerel.view.main.alphaindia.BravoComponent.class), null, definition24, kind24,
                secondaryTypes24);
        String indexKey24 = org.koin.a.c.b_2.a(beanDefinition24.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory24 = new org.koin.a.e.d_2<>(beanDefinition24);
        org.koin.a.g.a_2.a(scope.b(), indexKey24, (org.koin.a.e.c_2) instanceFactory24, false, 4, null);
        new c.n<>(scope.b(), instanceFactory24);
        m definition25 = (m) e$a$1$18.INSTANCE;
        org.koin.a.c.d_2 kind25 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier25 = scope.a();
        List secondaryTypes25 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition25 = new org.koin.a.c.a_2<>(scopeQualifier25,
                z.b(com.lorrerel.view.main.mike.CharlieComponent.class), null, definition25, kind25,
                secondaryTypes25);
        String indexKey25 = org.koin.a.c.b_2.a(beanDefinition25.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory25 = new org.koin.a.e.d_2<>(beanDefinition25);
        org.koin.a.g.a_2.a(scope.b(), indexKey25, (org.koin.a.e.c_2) instanceFactory25, false, 4, null);
        new c.n<>(scope.b(), instanceFactory25);
        m definition26 = (m) e$a$1$19.INSTANCE;
        org.koin.a.c.d_2 kind26 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier26 = scope.a();
        List secondaryTypes26 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition26 = new org.koin.a.c.a_2<>(scopeQualifier26,
                z.b(com.lorrerel.view.main.alphaecho.BravoComponent.class), null, definition26, kind26,
                secondaryTypes26);
        String indexKey26 = org.koin.a.c.b_2.a(beanDefinition26.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory26 = new org.koin.a.e.d_2<>(beanDefinition26);
        org.koin.a.g.a_2.a(scope.b(), indexKey26, (org.koin.a.e.c_2) instanceFactory26, false, 4, null);
        new c.n<>(scope.b(), instanceFactory26);
        m definition27 = (m) e$a$1$20.INSTANCE;
        org.koin.a.g.a_2 module27 = scope.b();
        org.koin.a.i.a_2 scopeQualifier27 = scope.a();
        org.koin.a.c.d_2 kind27 = org.koin.a.c.d_2.Factory;
        List secondaryTypes27 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition27 = new org.koin.a.c.a_2<>(scopeQualifier27,
                z.b(com.lorrerel.view.main.alphamike.CharlieComponent.class), null, definition27, kind27,
                secondaryTypes27);
        String indexKey27 = org.koin.a.c.b_2.a(beanDefinition27.b(), null, scopeQualifier27);
        org.koin.a.e.a_2 instanceFactory27 = new org.koin.a.e.a_2<>(beanDefinition27);
        org.koin.a.g.a_2.a(module27, indexKey27, (org.koin.a.e.c_2) instanceFactory27, false, 4, null);
        new c.n<>(module27, instanceFactory27);
        m definition28 = (m) e$a$1$21.INSTANCE;
        org.koin.a.c.d_2 kind28 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier28 = scope.a();
        List secondaryTypes28 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition28 = new org.koin.a.c.a_2<>(scopeQualifier28,
                z.b(com.lorrerel.view.main.alphaecho.alpha.BravoComponent.class), null, definition28, kind28,
                secondaryTypes28);
        String indexKey28 = org.koin.a.c.b_2.a(beanDefinition28.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory28 = new org.koin.a.e.d_2<>(beanDefinition28);
        org.koin.a.g.a_2.a(scope.b(), indexKey28, (org.koin.a.e.c_2) instanceFactory28, false, 4, null);
        new c.n<>(scope.b(), instanceFactory28);
        m definition29 = (m) e$a$1$22.INSTANCE;
        org.koin.a.g.a_2 module29 = scope.b();
        org.koin.a.i.a_2 scopeQualifier29 = scope.a();
        org.koin.a.c.d_2 kind29 = org.koin.a.c.d_2.Factory;
        List secondaryTypes29 = c.a.m.b();
        // Kind is chosen per class, not per package. Inside chart.bravo, golf, echo, bravo, alpha
        // and hotel are Factory, while foxtrot, delta and charlie are Scoped. Moving a class
        // between packages does not decide its kind here.
        org.koin.a.c.a_2 beanDefinition29 = new org.koin.a.c.a_2<>(scopeQualifier29,
                z.b(com.lorrerel.view.main.chart.bravo.golf.BravoComponent.class), null, definition29, kind29,
                secondaryTypes29);
        String indexKey29 = org.koin.a.c.b_2.a(beanDefinition29.b(), null, scopeQualifier29);
        org.koin.a.e.a_2 instanceFactory29 = new org.koin.a.e.a_2<>(beanDefinition29);
        org.koin.a.g.a_2.a(module29, indexKey29, (org.koin.a.e.c_2) instanceFactory29, false, 4, null);
        new c.n<>(module29, instanceFactory29);
        m definition30 = (m) e$a$1$24.INSTANCE;
        org.koin.a.c.d_2 kind30 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier30 = scope.a();
        List secondaryTypes30 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition30 = new org.koin.a.c.a_2<>(scopeQualifier30,
                z.b(com.lorrerel.view.main.chart.bravo.foxtrot.CharlieComponent.class), null, definition30,
                kind30, secondaryTypes30);
        String indexKey30 = org.koin.a.c.b_2.a(beanDefinition30.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory30 = new org.koin.a.e.d_2<>(beanDefinition30);
        org.koin.a.g.a_2.a(scope.b(), indexKey30, (org.koin.a.e.c_2) instanceFactory30, false, 4, null);
        new c.n<>(scope.b(), instanceFactory30);
        m definition31 = (m) e$a$1$25.INSTANCE;
        org.koin.a.c.d_2 kind31 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier31 = scope.a();
        List secondaryTypes31 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition31 = new org.koin.a.c.a_2<>(scopeQualifier31,
                z.b(com.lorrerel.view.main.chart.bravo.delta.CharlieComponent.class), null, definition31,
                kind31, secondaryTypes31);
        String indexKey31 = org.koin.a.c.b_2.a(beanDefinition31.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory31 = new org.koin.a.e.d_2<>(beanDefinition31);
        org.koin.a.g.a_2.a(scope.b(), indexKey31, (org.koin.a.e.c_2) instanceFactory31, false, 4, null);
        new c.n<>(scope.b(), instanceFactory31);
        m definition32 = (m) e$a$1$26.INSTANCE;
        org.koin.a.g.a_2 module32 = scope.b();
        org.koin.a.i.a_2 scopeQualifier32 = scope.a();
        org.koin.a.c.d_2 kind32 = org.koin.a.c.d_2.Factory;
        List secondaryTypes32 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition32 = new org.koin.a.c.a_2<>(scopeQualifier32,
                z.b(com.lorrerel.view.main.chart.bravo.echo.BravoComponent.class), null, definition32, kind32,
                secondaryTypes32);
        String indexKey32 = org.koin.a.c.b_2.a(beanDefinition32.b(), null, scopeQualifier32);
        org.koin.a.e.a_2 instanceFactory32 = new org.koin.a.e.a_2<>(beanDefinition32);
        org.koin.a.g.a_2.a(module32, indexKey32, (org.koin.a.e.c_2) instanceFactory32, false, 4, null);
        new c.n<>(module32, instanceFactory32);
        m definition33 = (m) e$a$1$27.INSTANCE;
        org.koin.a.g.a_2 module33 = scope.b();
        org.koin.a.i.a_2 scopeQualifier33 = scope.a();
        org.koin.a.c.d_2 kind33 = org.koin.a.c.d_2.Factory;
        List secondaryTypes33 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition33 = new org.koin.a.c.a_2<>(scopeQualifier33,
                z.b(com.lorrerel.view.main.chart.bravo.bravo.DeltaComponent.class), null, definition33, kind33,
                secondaryTypes33);
        String indexKey33 = org.koin.a.c.b_2.a(beanDefinition33.b(), null, scopeQualifier33);
        org.koin.a.e.a_2 instanceFactory33 = new org.koin.a.e.a_2<>(beanDefinition33);
        org.koin.a.g.a_2.a(module33, indexKey33, (org.koin.a.e.c_2) instanceFactory33, false, 4, null);
        new c.n<>(module33, instanceFactory33);
        m definition34 = (m) e$a$1$28.INSTANCE;
        org.koin.a.g.a_2 module34 = scope.b();
        org.koin.a.i.a_2 scopeQualifier34 = scope.a();
        org.koin.a.c.d_2 kind34 = org.koin.a.c.d_2.Factory;
        List secondaryTypes34 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition34 = new org.koin.a.c.a_2<>(scopeQualifier34,
                z.b(com.lorrerel.view.main.chart.bravo.alpha.CharlieComponent.class), null, definition34,
                kind34, secondaryTypes34);
        String indexKey34 = org.koin.a.c.b_2.a(beanDefinition34.b(), null, scopeQualifier34);
        org.koin.a.e.a_2 instanceFactory34 = new org.koin.a.e.a_2<>(beanDefinition34);
        org.koin.a.g.a_2.a(module34, indexKey34, (org.koin.a.e.c_2) instanceFactory34, false, 4, null);
        new c.n<>(module34, instanceFactory34);
        m definition35 = (m) e$a$1$29.INSTANCE;
        org.koin.a.g.a_2 module35 = scope.b();
        org.koin.a.i.a_2 scopeQualifier35 = scope.a();
        org.koin.a.c.d_2 kind35 = org.koin.a.c.d_2.Factory;
        List secondaryTypes35 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition35 = new org.koin.a.c.a_2<>(scopeQualifier35,
                z.b(com.lorrerel.view.main.chart.bravo.hotel.CharlieComponent.class), null, definition35,
                kind35, secondaryTypes35);
        String indexKey35 = org.koin.a.c.b_2.a(beanDefinition35.b(), null, scopeQualifier35);
        org.koin.a.e.a_2 instanceFactory35 = new org.koin.a.e.a_2<>(beanDefinition35);
        org.koin.a.g.a_2.a(module35, indexKey35, (org.koin.a.e.c_2) instanceFactory35, false, 4, null);
        new c.n<>(module35, instanceFactory35);
        m definition36 = (m) e$a$1$30.INSTANCE;
        org.koin.a.c.d_2 kind36 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier36 = scope.a();
        List secondaryTypes36 = c.a.m.b();
        // The Scoped block for chart.bravo.charlie.BravoComponent sits between Factory blocks.
        // Copying a neighbour as a template means copying the right shape for the kind wanted.
        org.koin.a.c.a_2 beanDefinition36 = new org.koin.a.c.a_2<>(scopeQualifier36,
                z.b(com.lorrerel.view.main.chart.bravo.charlie.BravoComponent.class), null, definition36,
                kind36, secondaryTypes36);
        String indexKey36 = org.koin.a.c.b_2.a(beanDefinition36.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory36 = new org.koin.a.e.d_2<>(beanDefinition36);
        org.koin.a.g.a_2.a(scope.b(), indexKey36, (org.koin.a.e.c_2) instanceFactory36, false, 4, null);
        new c.n<>(scope.b(), instanceFactory36);
        m definition37 = (m) e$a$1$31.INSTANCE;
        org.koin.a.g.a_2 module37 = scope.b();
        org.koin.a.i.a_2 scopeQualifier37 = scope.a();
        org.koin.a.c.d_2 kind37 = org.koin.a.c.d_2.Factory;
        List secondaryTypes37 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition37 = new org.koin.a.c.a_2<>(scopeQualifier37,
                z.b(com.lorrerel.view.main.victor.CharlieComponent.class), null, definition37, kind37,
                secondaryTypes37);
        String indexKey37 = org.koin.a.c.b_2.a(beanDefinition37.b(), null, scopeQualifier37);
        org.koin.a.e.a_2 instanceFactory37 = new org.koin.a.e.a_2<>(beanDefinition37);
        org.koin.a.g.a_2.a(module37, indexKey37, (org.koin.a.e.c_2) instanceFactory37, false, 4, null);
        new c.n<>(module37, instanceFactory37);
        m definition38 = (m) e$a$1$32.INSTANCE;
        org.koin.a.c.d_2 kind38 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier38 = scope.a();
        List secondaryTypes38 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition38 = new org.koin.a.c.a_2<>(scopeQualifier38,
                z.b(com.lorrerel.view.main.november.bravo.BravoComponent.class), null, definition38, kind38,
                secondaryTypes38);
        String indexKey38 = org.koin.a.c.b_2.a(beanDefinition38.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory38 = new org.koin.a.e.d_2<>(beanDefinition38);
        org.koin.a.g.a_2.a(scope.b(), indexKey38, (org.koin.a.e.c_2) instanceFactory38, false, 4, null);
        new c.n<>(scope.b(), instanceFactory38);
        m definition39 = (m) e$a$1$33.INSTANCE;
        org.koin.a.g.a_2 module39 = scope.b();
        org.koin.a.i.a_2 scopeQualifier39 = scope.a();
        org.koin.a.c.d_2 kind39 = org.koin.a.c.d_2.Factory;
        List secondaryTypes39 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition39 = new org.koin.a.c.a_2<>(scopeQualifier39,
                z.b(com.lorrerel.view.main.november.alpha.BravoComponent.class), null, definition39, kind39,
                secondaryTypes39);
        String indexKey39 = org.koin.a.c.b_2.a(beanDefinition39.b(), null, scopeQualifier39);
        org.koin.a.e.a_2 instanceFactory39 = new org.koin.a.e.a_2<>(beanDefinition39);
        org.koin.a.g.a_2.a(module39, indexKey39, (org.koin.a.e.c_2) instanceFactory39, false, 4, null);
        new c.n<>(module39, instanceFactory39);
        m definition40 = (m) e$a$1$35.INSTANCE;
        org.koin.a.g.a_2 module40 = scope.b();
        org.koin.a.i.a_2 scopeQualifier40 = scope.a();
        org.koin.a.c.d_2 kind40 = org.koin.a.c.d_2.Factory;
        List secondaryTypes40 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition40 = new org.koin.a.c.a_2<>(scopeQualifier40,
                z.b(com.lorrerel.view.main.india.BravoComponent.class), null, definition40, kind40,
                secondaryTypes40);
        String indexKey40 = org.koin.a.c.b_2.a(beanDefinition40.b(), null, scopeQualifier40);
        org.koin.a.e.a_2 instanceFactory40 = new org.koin.a.e.a_2<>(beanDefinition40);
        org.koin.a.g.a_2.a(module40, indexKey40, (org.koin.a.e.c_2) instanceFactory40, false, 4, null);
        new c.n<>(module40, instanceFactory40);
        m definition41 = (m) e$a$1$36.INSTANCE;
        org.koin.a.c.d_2 kind41 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier41 = scope.a();
        List secondaryTypes41 = c.a.m.b();
        // view.main.hotel.BravoComponent is Scoped while the kilo and romeo blocks around it are
        // Factory. Check the kind on each block rather than assuming it matches its neighbours.
        org.koin.a.c.a_2 beanDefinition41 = new org.koin.a.c.a_2<>(scopeQualifier41,
                z.b(com.lorrerel.view.main.hotel.BravoComponent.class), null, definition41, kind41,
                secondaryTypes41);
        String indexKey41 = org.koin.a.c.b_2.a(beanDefinition41.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory41 = new org.koin.a.e.d_2<>(beanDefinition41);
        org.koin.a.g.a_2.a(scope.b(), indexKey41, (org.koin.a.e.c_2) instanceFactory41, false, 4, null);
        new c.n<>(scope.b(), instanceFactory41);
        m definition42 = (m) e$a$1$37.INSTANCE;
        org.koin.a.g.a_2 module42 = scope.b();
        org.koin.a.i.a_2 scopeQualifier42 = scope.a();
        org.koin.a.c.d_2 kind42 = org.koin.a.c.d_2.Factory;
        List secondaryTypes42 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition42 = new org.koin.a.c.a_2<>(scopeQualifier42,
                z.b(com.lorrerel.view.main.kilo.CharlieComponent.class), null, definition42, kind42,
                secondaryTypes42);
        String indexKey42 = org.koin.a.c.b_2.a(beanDefinition42.b(), null, scopeQualifier42);
        org.koin.a.e.a_2 instanceFactory42 = new org.koin.a.e.a_2<>(beanDefinition42);
        org.koin.a.g.a_2.a(module42, indexKey42, (org.koin.a.e.c_2) instanceFactory42, false, 4, null);
        new c.n<>(module42, instanceFactory42);
        m definition43 = (m) e$a$1$38.INSTANCE;
        org.koin.a.c.d_2 kind43 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier43 = scope.a();
        List secondaryTypes43 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition43 = new org.koin.a.c.a_2<>(scopeQualifier43,
                z.b(com.lorrerel.view.main.alphajuliett.CharlieComponent.class), null, definition43, kind43,
                secondaryTypes43);
        String indexKey43 = org.koin.a.c.b_2.a(beanDefinition43.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory43 = new org.koin.a.e.d_2<>(beanDefinition43);
        org.koin.a.g.a_2.a(scope.b(), indexKey43, (org.koin.a.e.c_2) instanceFactory43, false, 4, null);
        new c.n<>(scope.b(), instanceFactory43);
        m definition44 = (m) e$a$1$39.INSTANCE;
        org.koin.a.g.a_2 module44 = scope.b();
        org.koin.a.i.a_2 scopeQualifier44 = scope.a();
        org.koin.a.c.d_2 kind44 = org.koin.a.c.d_2.Factory;
        List secondaryTypes44 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition44 = new org.koin.a.c.a_2<>(scopeQualifier44,
                z.b(com.lorrerel.view.main.romeo.BravoComponent.class), null, definition44, kind44,
                secondaryTypes44);
        String indexKey44 = org.koin.a.c.b_2.a(beanDefinition44.b(), null, scopeQualifier44);
        org.koin.a.e.a_2 instanceFactory44 = new org.koin.a.e.a_2<>(beanDefinition44);
        org.koin.a.g.a_2.a(module44, indexKey44, (org.koin.a.e.c_2) instanceFactory44, false, 4, null);
        new c.n<>(module44, instanceFactory44);
        m definition45 = (m) e$a$1$40.INSTANCE;
        org.koin.a.g.a_2 module45 = scope.b();
        org.koin.a.i.a_2 scopeQualifier45 = scope.a();
        org.koin.a.c.d_2 kind45 = org.koin.a.c.d_2.Factory;
        List secondaryTypes45 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition45 = new org.koin.a.c.a_2<>(scopeQualifier45,
                z.b(com.lorrerel.view.main.alphajuliett.alpha.BravoComponent.class), null, definition45, kind45,
                secondaryTypes45);
        String indexKey45 = org.koin.a.c.b_2.a(beanDefinition45.b(), null, scopeQualifier45);
        org.koin.a.e.a_2 instanceFactory45 = new org.koin.a.e.a_2<>(beanDefinition45);
        org.koin.a.g.a_2.a(module45, indexKey45, (org.koin.a.e.c_2) instanceFactory45, false, 4, null);
        new c.n<>(module45, instanceFactory45);
        m definition46 = (m) e$a$1$41.INSTANCE;
        org.koin.a.c.d_2 kind46 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier46 = scope.a();
        List secondaryTypes46 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition46 = new org.koin.a.c.a_2<>(scopeQualifier46,
                z.b(com.lorrerel.view.main.golf.BravoComponent.class), null, definition46, kind46,
                secondaryTypes46);
        String indexKey46 = org.koin.a.c.b_2.a(beanDefinition46.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory46 = new org.koin.a.e.d_2<>(beanDefinition46);
        org.koin.a.g.a_2.a(scope.b(), indexKey46, (org.koin.a.e.c_2) instanceFactory46, false, 4, null);
        new c.n<>(scope.b(), instanceFactory46);
        m definition47 = (m) e$a$1$42.INSTANCE;
        org.koin.a.g.a_2 module47 = scope.b();
        org.koin.a.i.a_2 scopeQualifier47 = scope.a();
        org.koin.a.c.d_2 kind47 = org.koin.a.c.d_2.Factory;
        List secondaryTypes47 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition47 = new org.koin.a.c.a_2<>(scopeQualifier47,
                z.b(com.lorrerel.view.main.alpha.BravoComponent.class), null, definition47, kind47,
                secondaryTypes47);
        String indexKey47 = org.koin.a.c.b_2.a(beanDefinition47.b(), null, scopeQualifier47);
        org.koin.a.e.a_2 instanceFactory47 = new org.koin.a.e.a_2<>(beanDefinition47);
        org.koin.a.g.a_2.a(module47, indexKey47, (org.koin.a.e.c_2) instanceFactory47, false, 4, null);
        new c.n<>(module47, instanceFactory47);
        m definition48 = (m) e$a$1$43.INSTANCE;
        org.koin.a.g.a_2 module48 = scope.b();
        org.koin.a.i.a_2 scopeQualifier48 = scope.a();
        org.koin.a.c.d_2 kind48 = org.koin.a.c.d_2.Factory;
        List secondaryTypes48 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition48 = new org.koin.a.c.a_2<>(scopeQualifier48,
                z.b(com.lorrerel.view.main.papa.bravo.CharlieComponent.class), null, definition48, kind48,
                secondaryTypes48);
        String indexKey48 = org.koin.a.c.b_2.a(beanDefinition48.b(), null, scopeQualifier48);
        org.koin.a.e.a_2 instanceFactory48 = new org.koin.a.e.a_2<>(beanDefinition48);
        org.koin.a.g.a_2.a(module48, indexKey48, (org.koin.a.e.c_2) instanceFactory48, false, 4, null);
        new c.n<>(module48, instanceFactory48);
        m definition49 = (m) e$a$1$44.INSTANCE;
        org.koin.a.c.d_2 kind49 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier49 = scope.a();
        List secondaryTypes49 = c.a.m.b();
        // view.main.charlie.BravoComponent is Scoped, but the two charlie.alpha classes after it
        // are Factory. Sub-packages do not inherit the kind of their parent package's entry.
        org.koin.a.c.a_2 beanDefinition49 = new org.koin.a.c.a_2<>(scopeQualifier49,
                z.b(com.lorrerel.view.main.charlie.BravoComponent.class), null, definition49, kind49,
                secondaryTypes49);
        String indexKey49 = org.koin.a.c.b_2.a(beanDefinition49.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory49 = new org.koin.a.e.d_2<>(beanDefinition49);
        org.koin.a.g.a_2.a(scope.b(), indexKey49, (org.koin.a.e.c_2) instanceFactory49, false, 4, null);
        new c.n<>(scope.b(), instanceFactory49);
        m definition50 = (m) e$a$1$46.INSTANCE;
        org.koin.a.g.a_2 module50 = scope.b();
        org.koin.a.i.a_2 scopeQualifier50 = scope.a();
        org.koin.a.c.d_2 kind50 = org.koin.a.c.d_2.Factory;
        List secondaryTypes50 = c.a.m.b();
        // charlie.alpha holds both a DeltaComponent and a BravoComponent, each with its own
        // Factory definition. They are distinct types, so one registration does not stand in for
        // the other.
        org.koin.a.c.a_2 beanDefinition50 = new org.koin.a.c.a_2<>(scopeQualifier50,
                z.b(com.lorrerel.view.main.charlie.alpha.DeltaComponent.class), null, definition50, kind50,
                secondaryTypes50);
        String indexKey50 = org.koin.a.c.b_2.a(beanDefinition50.b(), null, scopeQualifier50);
        org.koin.a.e.a_2 instanceFactory50 = new org.koin.a.e.a_2<>(beanDefinition50);
        org.koin.a.g.a_2.a(module50, indexKey50, (org.koin.a.e.c_2) instanceFactory50, false, 4, null);
        new c.n<>(module50, instanceFactory50);
        m definition51 = (m) e$a$1$47.INSTANCE;
        org.koin.a.g.a_2 module51 = scope.b();
        org.koin.a.i.a_2 scopeQualifier51 = scope.a();
        org.koin.a.c.d_2 kind51 = org.koin.a.c.d_2.Factory;
        List secondaryTypes51 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition51 = new org.koin.a.c.a_2<>(scopeQualifier51,
                z.b(com.lorrerel.view.main.charlie.alpha.BravoComponent.class), null, definition51, kind51,
                secondaryTypes51);
        String indexKey51 = org.koin.a.c.b_2.a(beanDefinition51.b(), null, scopeQualifier51);
        org.koin.a.e.a_2 instanceFactory51 = new org.koin.a.e.a_2<>(beanDefinition51);
        org.koin.a.g.a_2.a(module51, indexKey51, (org.koin.a.e.c_2) instanceFactory51, false, 4, null);
        new c.n<>(module51, instanceFactory51);
        m definition52 = (m) e$a$1$48.INSTANCE;
        org.koin.a.c.d_2 kind52 = org.koin.a.c.d_2.Scoped;
        org.koin.a.i.a_2 scopeQualifier52 = scope.a();
        List secondaryTypes52 = c.a.m.b();
        // whiskey.charlie.BravoComponent is the only Scoped entry among the whiskey classes.
        // whiskey.alpha and whiskey.bravo are Factory.
        org.koin.a.c.a_2 beanDefinition52 = new org.koin.a.c.a_2<>(scopeQualifier52,
                z.b(com.lorrerel.view.main.whiskey.charlie.BravoComponent.class), null, definition52, kind52,
                secondaryTypes52);
        String indexKey52 = org.koin.a.c.b_2.a(beanDefinition52.b(), null, scope.a());
        org.koin.a.e.d_2 instanceFactory52 = new org.koin.a.e.d_2<>(beanDefinition52);
        org.koin.a.g.a_2.a(scope.b(), indexKey52, (org.koin.a.e.c_2) instanceFactory52, false, 4, null);
        new c.n<>(scope.b(), instanceFactory52);
        m definition53 = (m) e$a$1$49.INSTANCE;
        org.koin.a.g.a_2 module53 = scope.b();
        org.koin.a.i.a_2 scopeQualifier53 = scope.a();
        org.koin.a.c.d_2 kind53 = org.koin.a.c.d_2.Factory;
        List secondaryTypes53 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition53 = new org.koin.a.c.a_2<>(scopeQualifier53,
                z.b(com.lorrerel.view.main.whiskey.alpha.CharlieComponent.class), null, definition53, kind53,
                secondaryTypes53);
        String indexKey53 = org.koin.a.c.b_2.a(beanDefinition53.b(), null, scopeQualifier53);
        org.koin.a.e.a_2 instanceFactory53 = new org.koin.a.e.a_2<>(beanDefinition53);
        org.koin.a.g.a_2.a(module53, indexKey53, (org.koin.a.e.c_2) instanceFactory53, false, 4, null);
        new c.n<>(module53, instanceFactory53);
        m definition54 = (m) e$a$1$50.INSTANCE;
        org.koin.a.g.a_2 module54 = scope.b();
        org.koin.a.i.a_2 scopeQualifier54 = scope.a();
        org.koin.a.c.d_2 kind54 = org.koin.a.c.d_2.Factory;
        List secondaryTypes54 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition54 = new org.koin.a.c.a_2<>(scopeQualifier54,
                z.b(com.lorrerel.view.main.whiskey.bravo.BravoComponent.class), null, definition54, kind54,
                secondaryTypes54);
        String indexKey54 = org.koin.a.c.b_2.a(beanDefinition54.b(), null, scopeQualifier54);
        org.koin.a.e.a_2 instanceFactory54 = new org.koin.a.e.a_2<>(beanDefinition54);
        org.koin.a.g.a_2.a(module54, indexKey54, (org.koin.a.e.c_2) instanceFactory54, false, 4, null);
        new c.n<>(module54, instanceFactory54);
        m definition55 = (m) e$a$1$51.INSTANCE;
        org.koin.a.g.a_2 module55 = scope.b();
        org.koin.a.i.a_2 scopeQualifier55 = scope.a();
        org.koin.a.c.d_2 kind55 = org.koin.a.c.d_2.Factory;
        List secondaryTypes55 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition55 = new org.koin.a.c.a_2<>(scopeQualifier55,
                z.b(com.lorrerel.view.main.juliett.BravoComponent.class), null, definition55, kind55,
                secondaryTypes55);
        String indexKey55 = org.koin.a.c.b_2.a(beanDefinition55.b(), null, scopeQualifier55);
        org.koin.a.e.a_2 instanceFactory55 = new org.koin.a.e.a_2<>(beanDefinition55);
        org.koin.a.g.a_2.a(module55, indexKey55, (org.koin.a.e.c_2) instanceFactory55, false, 4, null);
        new c.n<>(module55, instanceFactory55);
        m definition56 = (m) e$a$1$52.INSTANCE;
        org.koin.a.g.a_2 module56 = scope.b();
        org.koin.a.i.a_2 scopeQualifier56 = scope.a();
        org.koin.a.c.d_2 kind56 = org.koin.a.c.d_2.Factory;
        List secondaryTypes56 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition56 = new org.koin.a.c.a_2<>(scopeQualifier56,
                z.b(com.lorrerel.view.main.tango.EchoComponent.class), null, definition56, kind56,
                secondaryTypes56);
        String indexKey56 = org.koin.a.c.b_2.a(beanDefinition56.b(), null, scopeQualifier56);
        org.koin.a.e.a_2 instanceFactory56 = new org.koin.a.e.a_2<>(beanDefinition56);
        org.koin.a.g.a_2.a(module56, indexKey56, (org.koin.a.e.c_2) instanceFactory56, false, 4, null);
        new c.n<>(module56, instanceFactory56);
        // This is the last of the 57 registrations. When adding a block by copying one, renumber
        // every local in it. A use that keeps an old number still compiles against the earlier
        // block's variable and registers that block's definition a second time.
        m definition57 = (m) e$a$1$53.INSTANCE;
        org.koin.a.g.a_2 module57 = scope.b();
        org.koin.a.i.a_2 scopeQualifier57 = scope.a();
        org.koin.a.c.d_2 kind57 = org.koin.a.c.d_2.Factory;
        List secondaryTypes57 = c.a.m.b();
        org.koin.a.c.a_2 beanDefinition57 = new org.koin.a.c.a_2<>(scopeQualifier57,
                z.b(com.lorrerel.view.main.tango.GolfComponent.class), null, definition57, kind57,
                secondaryTypes57);
        String indexKey57 = org.koin.a.c.b_2.a(beanDefinition57.b(), null, scopeQualifier57);
        org.koin.a.e.a_2 instanceFactory57 = new org.koin.a.e.a_2<>(beanDefinition57);
        org.koin.a.g.a_2.a(module57, indexKey57, (org.koin.a.e.c_2) instanceFactory57, false, 4, null);
        new c.n<>(module57, instanceFactory57);
    }

    @Override
    public Object invoke(Object receiver) {
        // A receiver that is not an org.koin.b.c_2 fails this cast with ClassCastException before
        // any definition is registered. A null receiver passes the cast and goes straight into
        // defineScopeBindings.
        defineScopeBindings((org.koin.b.c_2) receiver);
        return c.z.a;
    }
}
