/*
 * Presents chart settings as a bottom sheet holding one vertical RecyclerView. The view model is
 * resolved lazily from the fragment's scope, builds the item list and exposes it as LiveData.
 * onViewCreated sets up the list first and then observes that LiveData, pushing each new list into
 * the ChartSettingsAdapter. Listening for setting changes is tied to the resume and pause
 * callbacks, so rebuilds driven by change events happen only while the sheet is resumed.
 */
package com.lorrerel.view.main.chart.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.architecturalpattern.view.BaseMvpBottomSheet;
import com.lorrerel.binding.SettingsListBinding;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.ui.settings.ItemTypes;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.DialogExtensions;
import com.lorrerel.utils.extension.FragmentAutoClearedValueBinding;
import com.lorrerel.utils.extension.FragmentBindingKt;
import com.lorrerel.utils.extension.ViewExtensionsKt;
import com.lorrerel.view.customViews.DividerItemDecoration;
import com.lorrerel.view.main.settings.ChartSettingsAdapter;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ChartSettingsFragment extends BaseMvpBottomSheet {
    static final KProperty<?>[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(ChartSettingsFragment.class, "binding", "getBinding()Lcom/lorrerel/databinding/FragmentChartSettingBinding;", 0))};
    public static final Companion Companion = new Companion(null);
    private final FragmentAutoClearedValueBinding bindingDelegate;
    /**
     * Resolved on the first getViewModel call; every later call returns that same instance.
     */
    private final Lazy<ChartSettingsViewModel> viewModel$delegate;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ChartSettingsFragment create() {
            return new ChartSettingsFragment();
        }
    }

    public static ChartSettingsFragment newInstance() {
        return Companion.create();
    }

    /**
     * Passing the layout to the super constructor hands fragment_chart_setting to the base class;
     * the binding and view model delegates are only created here and are read later from
     * onViewCreated and the lifecycle callbacks.
     */
    public ChartSettingsFragment() {
        super(R.layout.fragment_chart_setting);
        this.bindingDelegate = FragmentBindingKt.viewBinding(this, SettingsListBinding::bind);
        this.viewModel$delegate = LazyKt.lazy(() -> (ChartSettingsViewModel) getScope().get(Reflection.getOrCreateKotlinClass(ChartSettingsViewModel.class), null, null));
    }

    private final SettingsListBinding getBinding() {
        return (SettingsListBinding) this.bindingDelegate.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * Must run before the LiveData observer is registered in onViewCreated, because the observer
     * finds the adapter through the RecyclerView and skips the update if none is set.
     */
    private final void setupRecyclerView() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        ChartSettingsAdapter chartSettingsAdapter = new ChartSettingsAdapter(childFragmentManager);
        chartSettingsAdapter.setInBottomSheet(true);
        // clipToPadding false lets rows scroll through the padding that applyInsetsPadding adds
        // instead of being cut off at its edge.
        getBinding().settingsList.setClipToPadding(false);
        RecyclerView recyclerView = getBinding().settingsList;
        ViewExtensionsKt.applyInsetsPadding(recyclerView);
        // Fixed size lets RecyclerView skip measuring itself again when the adapter content
        // changes, and removing the item animator makes a replaced list appear at once without
        // change animations.
        getBinding().settingsList.setHasFixedSize(true);
        getBinding().settingsList.setItemAnimator(null);
        getBinding().settingsList.addItemDecoration(new DividerItemDecoration(requireContext().getDrawable(R.drawable.divider_list)));
        getBinding().settingsList.setLayoutManager(new LinearLayoutManager(appContext(), LinearLayoutManager.VERTICAL, false));
        getBinding().settingsList.setAdapter(chartSettingsAdapter);
    }

    private final ChartSettingsViewModel getViewModel() {
        return this.viewModel$delegate.getValue();
    }

    @Override
    public void attachPresenter() {
    }

    @Override
    public boolean isFeatureEnabled() {
        return SettingsHolder.FeatureFlags.isAlertsEnabled();
    }

    /**
     * Clearing the subscriptions on pause, with observeChanges restoring them on resume, keeps
     * settings events from reaching the view model while the sheet is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        getViewModel().dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        getViewModel().observeChanges();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Applies the styler's expanded, skipCollapsed and fullHeight settings before the list is
        // set up.
        DialogExtensions.configureBottomSheet(this, styler -> {
            styler.expanded();
            styler.skipCollapsed();
            styler.fullHeight();
            return Unit.INSTANCE;
        });
        setupRecyclerView();
        LiveData<List<ItemTypes<?>>> items = getViewModel().getItems();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // LiveData hands its current value to a new observer once the view lifecycle is started,
        // so the list built in the view model's constructor is shown without waiting for a
        // settings event.
        items.observe(viewLifecycleOwner, list -> {
            RecyclerView.Adapter<?> adapter = getBinding().settingsList.getAdapter();
            ChartSettingsAdapter chartSettingsAdapter;
            if (adapter instanceof ChartSettingsAdapter) {
                chartSettingsAdapter = (ChartSettingsAdapter) adapter;
            } else {
                chartSettingsAdapter = null;
            }
            if (chartSettingsAdapter != null) {
                chartSettingsAdapter.setItems(list);
            }
        });
    }
}
