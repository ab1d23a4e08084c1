/*
 * Bottom sheet that lists the editable properties of the drawing tool the chart presenter
 * currently points at, with the drawing's name as its title. onViewCreated styles the sheet,
 * builds the list and its adapter, then observes the view model's items and name, and finally asks
 * the view model to refresh, which publishes both. Item lists flow from the view model into the
 * adapter's submitItems, and row actions flow back as callbacks that call removeLevel or addLevel,
 * which republish the list. The binding and the view model are both created on demand through
 * delegates.
 */
package com.lorrerel.view.main.chart.indicator.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels.DrawingLevel;

import java.util.List;

public final class IndicatorSettingsFragment
  extends BaseMvpBottomSheet
{
  /**
   * Property metadata passed to the binding delegate when getBinding reads it.
   */
  static final KProperty<?>[] $$delegatedProperties = { Reflection.property1(new PropertyReference1Impl(IndicatorSettingsFragment.class, "binding", "getBinding()Lcom/lorrerel/databinding/FragmentIndicatorsSettingBinding;", 0)) };
  public static final Companion Companion = new Companion(null);
  /**
   * Built from the fragment's view with BindingFunction; the code below reads it through
   * getBinding only from view-lifecycle callbacks.
   */
  private final FragmentAutoClearedValueBinding bindingDelegate = FragmentBindingKt.viewBinding(this, BindingFunction.instance);
  /**
   * Looked up in the fragment's getScope on first use rather than constructed here.
   */
  private final Lazy chartViewModel;
  
  public IndicatorSettingsFragment()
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
      
      public final IndicatorSettingsViewModel resolveViewModel()
      {
        return (IndicatorSettingsViewModel)IndicatorSettingsFragment.this.getScope().get(Reflection.getOrCreateKotlinClass(IndicatorSettingsViewModel.class), null, null);
      }
      
      @Override
      public Object invoke()
      {
        return resolveViewModel();
      }
    }
    chartViewModel = LazyKt.lazy(new ViewModelInitializer());
  }
  
  private final FragmentIndicatorsSettingBinding getBinding()
  {
    return (FragmentIndicatorsSettingBinding)bindingDelegate.getValue(this, $$delegatedProperties[0]);
  }
  
  private final IndicatorSettingsViewModel getChartViewModel()
  {
    return (IndicatorSettingsViewModel)chartViewModel.getValue();
  }
  
  /**
   * Builds the adapter with callbacks into the view model and attaches it with a vertical linear
   * layout; it must run before the items observer is added, because that observer finds the
   * adapter on the list.
   */
  private final void setupIndicatorList()
  {
    final class DeleteLevelAction
      extends Lambda
      implements Function1
    {
      DeleteLevelAction()
      {
        super(1);
      }
      
      public final void deleteLevel(DrawingLevel it)
      {
        getChartViewModel().removeLevel(it);
      }
      
      @Override
      public Object invoke(Object level)
      {
        deleteLevel((DrawingLevel)level);
        return Unit.INSTANCE;
      }
    }
    final class AddLevelAction
      extends Lambda
      implements Function0
    {
      AddLevelAction()
      {
        super(0);
      }
      
      public final void addLevel()
      {
        getChartViewModel().addLevel();
      }
      
      @Override
      public Object invoke()
      {
        addLevel();
        return Unit.INSTANCE;
      }
    }
    final class UpdateAction
      extends Lambda
      implements Function0
    {
      UpdateAction()
      {
        super(0);
      }
      
      public final void notifyUpdate()
      {
        // Used as the adapter's notifyUpdate: each call scrolls the list back to the top.
        RecyclerView list = getBinding().indicatorSettingList;
        ViewExtensionsKt.setScrollPosition(list, Integer.valueOf(0));
      }
      
      @Override
      public Object invoke()
      {
        notifyUpdate();
        return Unit.INSTANCE;
      }
    }
    IndicatorSettingsAdapter localIndicatorSettingsAdapter = new IndicatorSettingsAdapter(new DeleteLevelAction(), new AddLevelAction(), new UpdateAction());
    // Must come before setAdapter, because RecyclerView rejects a stable-id change once the
    // adapter has observers; with it, getItemId identifies rows across updates.
    localIndicatorSettingsAdapter.setHasStableIds(true);
    // With clipping off, the 12 dp bottom padding set below lets the last row scroll clear of the
    // padding instead of being cut at its edge.
    getBinding().indicatorSettingList.setClipToPadding(false);
    RecyclerView list = getBinding().indicatorSettingList;
    ViewExtensionsKt.clearOverscroll(list);
    RecyclerView paddedList = getBinding().indicatorSettingList;
    KeyboardUtilsKt.setBottomPadding(paddedList, (int)ColorExtensionsKt.dpToPx(12));
    getBinding().indicatorSettingList.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.VERTICAL, false));
    getBinding().indicatorSettingList.setAdapter(localIndicatorSettingsAdapter);
  }
  
  @Override
  public void attachPresenter() {}
  
  @Override
  public void onDestroyView()
  {
    FragmentActivity activity = requireActivity();
    FragmentBindingKt.hideKeyboard(activity);
    // Detaching the adapter before super releases the holders and binders while the view still
    // exists.
    getBinding().indicatorSettingList.setAdapter(null);
    super.onDestroyView();
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The sheet is styled first and then the list is set up, so the adapter is in place before any
    // item value is delivered.
    DialogExtensions.configureBottomSheet(this, BottomSheetConfigurer.instance);
    setupIndicatorList();
    LiveData<List<DrawingProperty>> items = getChartViewModel().getItems();
    LifecycleOwner itemsOwner = getViewLifecycleOwner();
    final class ItemsObserver
      extends Lambda
      implements Function1
    {
      ItemsObserver()
      {
        super(1);
      }
      
      public final void onItemsChanged(List<? extends DrawingProperty> list)
      {
        // The adapter is looked up on each change instead of being captured; if the list holds no
        // IndicatorSettingsAdapter, the update is dropped.
        RecyclerView.Adapter adapter = getBinding().indicatorSettingList.getAdapter();
        IndicatorSettingsAdapter settingsAdapter;
        if (adapter instanceof IndicatorSettingsAdapter) {
          settingsAdapter = (IndicatorSettingsAdapter)adapter;
        } else {
          settingsAdapter = null;
        }
        if (settingsAdapter != null) {
          settingsAdapter.submitItems(list);
        }
      }
      
      @Override
      public Object invoke(Object list)
      {
        onItemsChanged((List)list);
        return Unit.INSTANCE;
      }
    }
    Function1 itemsCallback = new ItemsObserver();
    // Observing with the view's lifecycle owner ends this observer when the view is destroyed, not
    // when the fragment is.
    items.observe(itemsOwner, new LiveDataObserver(itemsCallback));
    LiveData<String> name = getChartViewModel().getName();
    LifecycleOwner nameOwner = getViewLifecycleOwner();
    final class NameObserver
      extends Lambda
      implements Function1
    {
      NameObserver()
      {
        super(1);
      }
      
      public final void onNameChanged(String text)
      {
        getBinding().title.setText(text);
      }
      
      @Override
      public Object invoke(Object text)
      {
        onNameChanged((String)text);
        return Unit.INSTANCE;
      }
    }
    Function1 nameCallback = new NameObserver();
    name.observe(nameOwner, new LiveDataObserver(nameCallback));
    // Until this call the observers see only the view model's initial empty list and empty name;
    // the refresh sets both from the current tool view.
    getChartViewModel().refreshName();
  }
  
  @Override
  public boolean isFeatureEnabled()
  {
    return SettingsHolder.FeatureFlags.isIndicatorSettingsEnabled();
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
    
    /**
     * Takes no arguments; the sheet gets all its data from the view model.
     */
    public final IndicatorSettingsFragment newInstance()
    {
      return new IndicatorSettingsFragment();
    }
  }
}
