/*
 * Shows the settings of the chart's current indicator in a bottom sheet: a title and a
 * RecyclerView of property rows. Its view model is resolved lazily from the fragment's scope. On
 * view creation the fragment styles the sheet, builds the list, and observes the title and items
 * LiveData with the view's lifecycle, then calls refresh to load them. Item updates reach the list
 * through IndicatorSettingAdapter.setItems. When the view is destroyed, the keyboard is hidden,
 * the adapter is detached and a chart redraw is requested.
 */
package com.lorrerel.view.main.chart.indicators;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lorrerel.architecturalpattern.view.BaseMvpBottomSheet;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.databinding.FragmentIndicatorsSettingBinding;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ColorExtensionsKt;
import com.lorrerel.utils.extension.DialogExtensions;
import com.lorrerel.utils.extension.FragmentAutoClearedValueBinding;
import com.lorrerel.utils.extension.FragmentBindingKt;
import com.lorrerel.utils.extension.KeyboardUtilsKt;
import com.lorrerel.utils.extension.ViewExtensionsKt;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class IndicatorSettingFragment
  extends BaseMvpBottomSheet
{
  /**
   * Describes the binding property so that getBinding can hand it to the delegate's getValue.
   */
  static final KProperty<Object>[] $$delegatedProperties = new KProperty[] { (KProperty)Reflection.property1((PropertyReference1)new PropertyReference1Impl(IndicatorSettingFragment.class, "binding", "getBinding()Lcom/lorrerel/databinding/FragmentIndicatorsSettingBinding;", 0)) };
  public static final IndicatorSettingFragment.Companion companion = new IndicatorSettingFragment.Companion(null);
  /**
   * The binding is created through BindingFunction, which wraps
   * FragmentIndicatorsSettingBinding.bind.
   */
  private final FragmentAutoClearedValueBinding binding = FragmentBindingKt.viewBinding((Fragment)this, (Function1)BindingFunction.INSTANCE);
  private final Lazy viewModel;
  
  public IndicatorSettingFragment()
  {
    super(R.layout.fragment_indicators_setting);
    final class ViewModelInitializer
      extends Lambda
      implements Function0
    {
      ViewModelInitializer()
      {
        super(0);
      }
      
      public final IndicatorSettingViewModel createViewModel()
      {
        // The lazy runs this initializer only on the first getViewModel call, so the scope lookup
        // happens then and not at construction.
        return (IndicatorSettingViewModel)IndicatorSettingFragment.this.getScope()
          .get(Reflection.getOrCreateKotlinClass(IndicatorSettingViewModel.class), null, null);
      }
      
      @Override
      public Object invoke()
      {
        return createViewModel();
      }
    }
    viewModel = LazyKt.lazy((Function0)new ViewModelInitializer());
  }
  
  private final FragmentIndicatorsSettingBinding getBinding()
  {
    return (FragmentIndicatorsSettingBinding)binding.getValue((Fragment)this, $$delegatedProperties[0]);
  }
  
  private final IndicatorSettingViewModel getViewModel()
  {
    return (IndicatorSettingViewModel)viewModel.getValue();
  }
  
  private final void setupRecyclerView()
  {
    getBinding().indicatorSettingList.setHasFixedSize(true);
    // With clipping off, rows can scroll into the list's padding area instead of being cut at its
    // edge.
    getBinding().indicatorSettingList.setClipToPadding(false);
    RecyclerView recyclerView = getBinding().indicatorSettingList;
    Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.indicatorSettingList");
    ViewExtensionsKt.disableOverScroll((View)recyclerView);
    recyclerView = getBinding().indicatorSettingList;
    Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.indicatorSettingList");
    KeyboardUtilsKt.setBottomPadding((View)recyclerView, (int)ColorExtensionsKt.dpToPx(8));
    // There is no item animator, so the full refresh in setItems swaps rows without animation.
    getBinding().indicatorSettingList.setItemAnimator(null);
    recyclerView = getBinding().indicatorSettingList;
    recyclerView.setLayoutManager(new LinearLayoutManager(appContext(), LinearLayoutManager.VERTICAL, false));
    IndicatorSettingAdapter adapter = new IndicatorSettingAdapter();
    // Stable ids come from IndicatorSettingAdapter.getItemId, which lets the full refresh keep
    // holders matched to their properties.
    adapter.setHasStableIds(true);
    recyclerView.setAdapter((RecyclerView.Adapter)adapter);
  }
  
  @Override
  public void attachPresenter() {}
  
  @Override
  public boolean isFeatureEnabled()
  {
    // Whether this sheet is enabled follows the bottom-sheet feature flag.
    return SettingsHolder.FeatureFlags.isBottomSheetEnabled();
  }
  
  @Override
  public void onDestroyView()
  {
    // This runs each time the sheet's view is destroyed, so the chart is asked to redraw whenever
    // the settings rows close.
    Activity activity = (Activity)requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
    FragmentBindingKt.hideKeyboard(activity);
    getBinding().indicatorSettingList.setAdapter(null);
    getViewModel().requestRedraw();
    super.onDestroyView();
  }
  
  @Override
  public void onViewCreated(View view, Bundle bundle)
  {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, bundle);
    // Styles the sheet with rounded corners and a drag handle through SheetConfigurator.
    DialogExtensions.configureBottomSheet((BottomSheetDialogFragment)this, (Function1)SheetConfigurator.INSTANCE);
    // The list and its adapter must exist before the items observer is registered, because
    // ItemsObserver looks up the adapter on every emission.
    setupRecyclerView();
    LiveData<List<DrawingProperty>> itemsData = getViewModel().getChartItemsLiveData();
    LifecycleOwner itemsOwner = getViewLifecycleOwner();
    final class ItemsObserver
      extends Lambda
      implements Function1
    {
      ItemsObserver()
      {
        super(1);
      }
      
      public final void onItems(List<? extends DrawingProperty> list)
      {
        // If the adapter is missing or of another type, the new list is silently dropped.
        RecyclerView.Adapter adapter = IndicatorSettingFragment.this.getBinding().indicatorSettingList.getAdapter();
        IndicatorSettingAdapter settingAdapter;
        if (adapter instanceof IndicatorSettingAdapter) {
          settingAdapter = (IndicatorSettingAdapter)adapter;
        } else {
          settingAdapter = null;
        }
        if (settingAdapter != null)
        {
          Intrinsics.checkNotNullExpressionValue(list, "it");
          settingAdapter.setItems(list);
        }
      }
      
      @Override
      public Object invoke(Object value)
      {
        onItems((List)value);
        return Unit.INSTANCE;
      }
    }
    Function1 itemsCallback = (Function1)new ItemsObserver();
    // The observer is bound to the view lifecycle owner, so updates stop when the view is
    // destroyed and a recreated view registers fresh observers.
    itemsData.observe(itemsOwner, (Observer)new FunctionObserver(itemsCallback));
    LiveData<String> titleData = getViewModel().getTitleLiveData();
    LifecycleOwner titleOwner = getViewLifecycleOwner();
    final class TitleObserver
      extends Lambda
      implements Function1
    {
      TitleObserver()
      {
        super(1);
      }
      
      public final void onTitle(String text)
      {
        IndicatorSettingFragment.this.getBinding().title.setText((CharSequence)text);
      }
      
      @Override
      public Object invoke(Object value)
      {
        onTitle((String)value);
        return Unit.INSTANCE;
      }
    }
    Function1 titleCallback = (Function1)new TitleObserver();
    titleData.observe(titleOwner, (Observer)new FunctionObserver(titleCallback));
    // Called on every view creation, so reopening the sheet reloads the title and items from the
    // current renderer.
    getViewModel().refresh();
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
    
    /**
     * Takes no arguments; the content comes from the view model's chart presenter, not from
     * fragment arguments.
     */
    public final IndicatorSettingFragment create()
    {
      return new IndicatorSettingFragment();
    }
  }
}
