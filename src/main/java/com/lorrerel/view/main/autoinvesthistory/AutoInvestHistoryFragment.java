/*
 * Shows the details of one order passed in the fragment's arguments. If the order is absent, a
 * placeholder is shown instead. onViewCreated first sets up the grid in setupRecyclerView, then
 * fills it with one cell per default column. Each cell comes from an OrderInfoMaker resolved from
 * the Koin active-trading scope. Colors, the column list, the service and the column count are
 * lazy and computed on first read, so those that call requireContext must not be read before the
 * fragment is attached.
 */
package com.lorrerel.view.main.autoinvesthistory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.architecturalpattern.view.BaseMvpFragment;
import com.lorrerel.binding.ActiveTradingFragmentAutoInvestHistoryTabletBinding;
import com.lorrerel.core.ui.model.CellValue;
import com.lorrerel.core.precision.OrderColumn;
import com.lorrerel.core.precision.OrderInfoMaker;
import com.lorrerel.core.model.order.data.source.OrderInfoSource;
import com.lorrerel.profinanceapi.model.entities.Order;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.ListUtils;
import com.lorrerel.utils.extension.ContextExtensionsKt;
import com.lorrerel.utils.extension.FragmentAutoClearedValueBinding;
import com.lorrerel.utils.extension.FragmentBindingKt;
import com.lorrerel.view.customViews.Placeholder;
import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.activetrading.di.ActiveTradingScope;
import com.lorrerel.view.main.grid.GridFieldAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;
import org.koin.core.scope.Scope;


public final class AutoInvestHistoryFragment extends BaseMvpFragment {

    /**
     * Built through the marker constructor, which only forwards to the private one; newInstance is
     * how the fragment is created with its order argument.
     */
    public static final Factory factory = new Factory(null);
    /**
     * Property metadata handed to bindingDelegate.getValue so the delegate knows which property it
     * serves; entry 0 is the only one, used by getBinding.
     */
    static final KProperty<Object>[] bindingDelegates = new KProperty[]{
            (KProperty) Reflection.property1((PropertyReference1) new PropertyReference1Impl(AutoInvestHistoryFragment.class, "binding", "getBinding()Lcom/lorrerel/databinding/ActiveTradingFragmentAutoInvestHistoryTabletBinding;", 0))};
    private final Lazy primaryTextColor;
    private final Lazy positiveColor;
    private final Lazy negativeColor;
    private final Lazy defaultEntries;
    private final Lazy autoInvestService;

    /**
     * The binding is made from the fragment's root view by BindingFactory, so getBinding is usable
     * only once the view exists, as in onViewCreated and setupRecyclerView.
     */
    private final FragmentAutoClearedValueBinding bindingDelegate;

    /**
     * Read both for the grid's span count and for aligning the cell list, so both use the same
     * number.
     */
    private final Lazy columnCount;

    public AutoInvestHistoryFragment() {
        // The layout resource goes to the base fragment; the binding expects the views declared in
        // this layout.
        super(R.layout.active_trading_fragment_auto_invest_history_tablet);
        // Each color provider calls requireContext, which throws IllegalStateException when the
        // fragment is not attached; after the first successful read the lazy keeps the resolved
        // color.
        final class PrimaryTextColorProvider extends Lambda implements Function0 {
            PrimaryTextColorProvider() {
                super(0);
            }

            public final Integer getPrimaryTextColor() {
                Context requireContext = requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                return ContextExtensionsKt.resolveColor(requireContext, R.attr.color_primary_text);
            }

            @Override
            public Object invoke() {
                return getPrimaryTextColor();
            }
        }
        this.primaryTextColor = LazyKt.lazy(new PrimaryTextColorProvider());
        final class PositiveColorProvider extends Lambda implements Function0 {
            PositiveColorProvider() {
                super(0);
            }

            public final Integer getPositiveColor() {
                Context requireContext = requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                return ContextExtensionsKt.resolveColor(requireContext, R.attr.color_number_positive);
            }

            @Override
            public Object invoke() {
                return getPositiveColor();
            }
        }
        this.positiveColor = LazyKt.lazy(new PositiveColorProvider());
        final class NegativeColorProvider extends Lambda implements Function0 {
            NegativeColorProvider() {
                super(0);
            }

            public final Integer getNegativeColor() {
                Context requireContext = requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                return ContextExtensionsKt.resolveColor(requireContext, R.attr.color_number_negative);
            }

            @Override
            public Object invoke() {
                return getNegativeColor();
            }
        }
        this.negativeColor = LazyKt.lazy(new NegativeColorProvider());
        // The column list is parsed from a string resource once per fragment, on its first read in
        // onViewCreated.
        this.defaultEntries = LazyKt.lazy(DefaultEntriesProvider.INSTANCE);
        final class AutoInvestServiceProvider extends Lambda implements Function0 {
            AutoInvestServiceProvider() {
                super(0);
            }

            /**
             * Linking lets lookups in the active-trading scope fall back to this fragment's scope;
             * the OrderInfoMaker is then requested from the active-trading scope.
             */
            public final OrderInfoMaker createAutoInvestService() {
                Scope scope = ActiveTradingScope.INSTANCE.getScope();
                scope.linkTo(new Scope[]{AutoInvestHistoryFragment.this.getScope()});
                // Parameters are built only when the OrderInfoMaker definition asks for them: the
                // fragment scope's OrderInfoSource first, then the flag false.
                Function0<ParametersHolder> parameters = new Function0<ParametersHolder>() {
                    @Override
                    public final ParametersHolder invoke() {
                        return ParametersHolderKt.parametersOf(AutoInvestHistoryFragment.this.getScope().get(Reflection.getOrCreateKotlinClass(OrderInfoSource.class), null, null), Boolean.valueOf(false));
                    }
                };
                return (OrderInfoMaker) scope.get(Reflection.getOrCreateKotlinClass(OrderInfoMaker.class), null, parameters);
            }

            @Override
            public Object invoke() {
                return createAutoInvestService();
            }
        }
        // First resolved by a makeCell call, which happens only when an order is present, so a
        // placeholder-only screen never creates the service.
        this.autoInvestService = LazyKt.lazy(new AutoInvestServiceProvider());
        this.bindingDelegate = FragmentBindingKt.viewBinding(this, BindingFactory.INSTANCE);
        final class ColumnCountProvider extends Lambda implements Function0 {
            ColumnCountProvider() {
                super(0);
            }

            public final Integer getColumnCount() {
                // Example: if the resource holds 3, the grid has three spans and the cell list is
                // aligned to three columns.
                return requireContext().getResources().getInteger(R.integer.list_grid_field_column_count);
            }

            @Override
            public Object invoke() {
                return getColumnCount();
            }
        }
        this.columnCount = LazyKt.lazy(new ColumnCountProvider());
    }

    private final List<OrderColumn> getDefaultEntries() {
        return (List) this.defaultEntries.getValue();
    }

    private final OrderInfoMaker getAutoInvestService() {
        return (OrderInfoMaker) this.autoInvestService.getValue();
    }

    private final ActiveTradingFragmentAutoInvestHistoryTabletBinding getBinding() {
        return (ActiveTradingFragmentAutoInvestHistoryTabletBinding) this.bindingDelegate.getValue(this, bindingDelegates[0]);
    }

    private final int getColumnCount() {
        return ((Number) this.columnCount.getValue()).intValue();
    }

    @Override
    public void onStopView() {
        // Only a MainActivity host gets its navigation shown again; any other activity becomes
        // null and is left untouched.
        FragmentActivity requireActivity = requireActivity();
        if (!(requireActivity instanceof MainActivity)) {
            requireActivity = null;
        }
        MainActivity mainActivity = (MainActivity) requireActivity;
        if (mainActivity != null) {
            mainActivity.setNavigationVisible(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Must run before the adapter is read below: it installs the GridFieldAdapter, without
        // which the instanceof check fails and no cells are set.
        setupRecyclerView();
        GridFieldAdapter gridFieldAdapter = null;
        Bundle arguments = getArguments();
        // The key must match the one Factory.newInstance writes; a missing bundle, a missing key
        // or a value that is not an Order all count as no order.
        Serializable serializable = arguments != null ? arguments.getSerializable("BUNDLE_KEY_ORDER") : null;
        if (!(serializable instanceof Order)) {
            serializable = null;
        }
        Order order = (Order) serializable;
        Placeholder placeholder = getBinding().placeholder;
        Intrinsics.checkNotNullExpressionValue(placeholder, "binding.placeholder");
        // The placeholder shows only without an order; the
        // box, header and title show only with one.
        placeholder.setVisibility(order == null ? View.VISIBLE : View.GONE);
        LinearLayout linearLayout = getBinding().layoutBox;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.layoutBox");
        linearLayout.setVisibility(order != null ? View.VISIBLE : View.GONE);
        FrameLayout frameLayout = getBinding().header;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.header");
        frameLayout.setVisibility(order != null ? View.VISIBLE : View.GONE);
        TextView textView = getBinding().txtTitle;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.txtTitle");
        textView.setVisibility(order == null ? View.GONE : View.VISIBLE);
        if (order != null) {
            // The EXEC_TYPE cell supplies the title text; when makeCell returns null the title
            // stays visible with whatever text the layout already holds.
            CellValue execTypeValue = getAutoInvestService().makeCell(OrderColumn.EXEC_TYPE, order);
            if (execTypeValue != null) {
                getBinding().txtTitle.setText(execTypeValue.getText());
            }
            // One cell per default column, in list order; columns with no cell are dropped, e.g.
            // columns [A, B, C] with a null cell for B give [A-cell, C-cell].
            Iterable<OrderColumn> entries = getDefaultEntries();
            Collection arrayList = new ArrayList();
            for (OrderColumn orderColumn : entries) {
                CellValue cellValue = getAutoInvestService().makeCell(orderColumn, order);
                if (cellValue != null) {
                    arrayList.add(cellValue);
                }
            }
            // A mutable copy goes to alignToColumns with the same column count as the
            // GridLayoutManager, then to the adapter.
            List list = CollectionsKt.toMutableList((Collection) arrayList);
            RecyclerView.Adapter adapter = getBinding().recyclerView.getAdapter();
            if (adapter instanceof GridFieldAdapter) {
                gridFieldAdapter = (GridFieldAdapter) adapter;
            }
            // If the adapter is not a GridFieldAdapter, the grid stays empty while the box, header
            // and title are still visible.
            if (gridFieldAdapter != null) {
                ListUtils.INSTANCE.alignToColumns(list, getColumnCount());
                gridFieldAdapter.setItems(list);
            }
        }
    }

    private final void setupRecyclerView() {
        GridFieldAdapter gridFieldAdapter = new GridFieldAdapter();
        gridFieldAdapter.setGridMode(true);
        // Fixed size tells RecyclerView that item changes don't resize it; a null item animator
        // turns off change animations when setItems replaces the list.
        getBinding().recyclerView.setHasFixedSize(true);
        getBinding().recyclerView.setItemAnimator(null);
        // The span count comes from the same column count used to align the cells in
        // onViewCreated.
        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(requireContext().getApplicationContext(), getColumnCount()));
        getBinding().recyclerView.setAdapter(gridFieldAdapter);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Stores the order under the key onViewCreated reads; it is read back with
         * getSerializable, so the Order travels as a Serializable. Passing null leads to the
         * placeholder screen.
         */
        public final AutoInvestHistoryFragment newInstance(Order order) {
            AutoInvestHistoryFragment autoInvestHistoryFragment = new AutoInvestHistoryFragment();
            autoInvestHistoryFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("BUNDLE_KEY_ORDER", order)));
            return autoInvestHistoryFragment;
        }
    }
}
