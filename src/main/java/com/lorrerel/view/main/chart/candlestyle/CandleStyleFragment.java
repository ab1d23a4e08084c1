/*
 * Shows the candle styles in a two-column grid inside a bottom sheet and closes as soon as one is
 * picked. When the view is created, it styles the sheet and sets up the list with a
 * CandleStyleAdapter whose click callback is StyleSelectListener. It then observes the view
 * model's styles with the view lifecycle, so StylesObserver feeds each emitted list into that
 * adapter. Picking an item hands the style to the view model and dismisses the sheet. The view
 * model is looked up from the fragment's scope on first use.
 */
package com.lorrerel.view.main.chart.candlestyle;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.architecturalpattern.view.BaseMvpBottomSheet;
import com.lorrerel.binding.ItemsListBinding;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.DialogExtensions;
import com.lorrerel.utils.extension.FragmentAutoClearedValueBinding;
import com.lorrerel.utils.extension.FragmentBindingKt;
import com.lorrerel.utils.extension.ViewExtensionsKt;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * A popup to select a [[CandleStyle]]
 * <p>
 * It provides a preview of an up and down candle
 */
public final class CandleStyleFragment extends BaseMvpBottomSheet {
    /**
     * Property descriptor passed to the binding delegate's getValue; its single entry names the
     * binding property.
     */
    static final KProperty<?>[] delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(CandleStyleFragment.class, "binding",
                    "getBinding()Lcom/lorrerel/databinding/FragmentChartCandleStyleBinding;", 0))
    };
    public static final Companion Companion = new Companion(null);
    /**
     * Delegate built with BindingFunction that produces the binding from the fragment's view; it
     * is read through loadBinding.
     */
    private final FragmentAutoClearedValueBinding binding;
    /**
     * Lazy, so the scope lookup in ViewModelProvider runs on the first getViewModel call, not in
     * the constructor.
     */
    private final Lazy<CandleStyleViewModel> viewModel;

    public CandleStyleFragment() {
        // The base sheet inflates this layout, and the binding delegate then binds it.
        super(R.layout.fragment_chart_candle_style);
        this.binding = FragmentBindingKt.viewBinding(this, BindingFunction.INSTANCE);
        this.viewModel = LazyKt.lazy(new ViewModelProvider());
    }

    private final ItemsListBinding loadBinding() {
        return (ItemsListBinding) this.binding.getValue(this, delegatedProperties[0]);
    }

    private final CandleStyleViewModel getViewModel() {
        return (CandleStyleViewModel) viewModel.getValue();
    }

    @Override
    public void attachPresenter() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies SheetConfigurer to the sheet: rounded corners and a drag handle.
        DialogExtensions.configureBottomSheet(this, SheetConfigurer.INSTANCE);
        loadBinding().lstItems.setHasFixedSize(true);

        loadBinding().lstItems.setClipToPadding(false);
        RecyclerView listView = loadBinding().lstItems;
        ViewExtensionsKt.setupListView(listView);

        loadBinding().lstItems.setHasFixedSize(true);
        // Two columns lay the styles out in pairs; for example, 5 styles fill 3 rows.
        loadBinding().lstItems.setLayoutManager(new GridLayoutManager(requireContext().getApplicationContext(), 2));

        RecyclerView listView2 = loadBinding().lstItems;

        // The adapter starts empty; its items arrive only through the observer registered below.
        CandleStyleAdapter adapter = new CandleStyleAdapter(new StyleSelectListener());
        adapter.setHasStableIds(true);

        listView2.setAdapter(adapter);

        // LiveData delivers its current value to an observer once that observer becomes active.
        // The list built in the view model's constructor therefore shows up without any further
        // call.
        LiveData<List<CandleStyleViewModel.StyleItem>> data = getViewModel().getStyles();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();

        // LiveData.observe takes an Observer, so this function is wrapped in ObserverAdapter on
        // the next line.
        Function1<List<CandleStyleViewModel.StyleItem>, Unit> observer = (Function1<List<CandleStyleViewModel.StyleItem>, Unit>) new StylesObserver();

        // Tying the observer to the view lifecycle stops updates when the view is destroyed, and
        // each new view registers its own observer.
        data.observe(viewLifecycleOwner, new ObserverAdapter(observer));
    }

    @Override
    public boolean isFeatureEnabled() {
        // Whether this sheet is enabled follows the AI feature flag in SettingsHolder.
        return SettingsHolder.FeatureFlags.isAiEnabled();
    }

    /** Resolves the view model from the dependency scope on first use. */
    private final class ViewModelProvider extends Lambda implements Function0 {

        ViewModelProvider() {
            super(0);
        }

        /**
         * Fetches CandleStyleViewModel by class from the fragment's scope, passing no qualifier
         * and no parameters.
         */
        public final CandleStyleViewModel createViewModel() {
            return (CandleStyleViewModel) CandleStyleFragment.this.getScope()
                    .get(Reflection.getOrCreateKotlinClass(CandleStyleViewModel.class), null, null);
        }

        @Override
        public Object invoke() {
            return createViewModel();
        }
    }

    private final class StyleSelectListener extends Lambda implements Function1 {

        StyleSelectListener() {
            super(1);
        }

        /**
         * The choice is saved before the sheet closes, and the sheet closes even when the picked
         * style was already selected.
         */
        public final void onStyleSelected(CandleStyleViewModel.StyleItem it) {
            CandleStyleFragment.this.getViewModel().selectStyle(it.getStyle());
            CandleStyleFragment.this.dismiss();
        }

        @Override
        public Object invoke(Object item) {
            onStyleSelected((CandleStyleViewModel.StyleItem) item);
            return Unit.INSTANCE;
        }
    }

    private final class StylesObserver extends Lambda implements Function1 {

        StylesObserver() {
            super(1);
        }

        /**
         * The adapter is read from the list on every emission; if there is none, or it is not a
         * CandleStyleAdapter, the list is dropped.
         */
        public final void onStylesChanged(List<CandleStyleViewModel.StyleItem> list) {
            RecyclerView.Adapter adapter = CandleStyleFragment.this.loadBinding().lstItems.getAdapter();
            final CandleStyleAdapter styleAdapter = adapter instanceof CandleStyleAdapter ? (CandleStyleAdapter) adapter : null;
            if (styleAdapter != null) {
                styleAdapter.setItems(list);
            }
        }

        @Override
        public Object invoke(Object styles) {
            onStylesChanged((List<CandleStyleViewModel.StyleItem>) styles);
            return Unit.INSTANCE;
        }
    }

    public static final class Companion {

        private Companion() {
        }

        // synthetic constructor
        Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Returns a new sheet with no arguments.
         */
        public final CandleStyleFragment newInstance() {
            return new CandleStyleFragment();
        }
    }

}
