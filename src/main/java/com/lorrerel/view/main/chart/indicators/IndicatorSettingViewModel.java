/*
 * Supplies the indicator settings sheet with a title and a list of drawing properties taken from
 * the chart presenter's current indicator renderer, and asks that renderer to redraw. The renderer
 * is reached through a weak reference on each call, so every method copes with it being absent or
 * already collected. Both values are exposed as read-only LiveData backed by private
 * MutableLiveData, which only refresh writes.
 */
package com.lorrerel.view.main.chart.indicators;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.core.events.bus.EventBusHolder;
import com.lorrerel.core.ui.events.RedrawEvent;
import com.lorrerel.view.main.chart.ChartPresenter;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicator.render.IndicatorRenderer;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class IndicatorSettingViewModel
  extends ViewModel
{
  private final LiveData<List<DrawingProperty>> chartItems;
  private final ChartPresenter chartPresenter;
  private final MutableLiveData<List<DrawingProperty>> mutableChartItems;
  private final MutableLiveData<String> mutableTitle;
  private final LiveData<String> title;
  
  public IndicatorSettingViewModel(ChartPresenter chartPresenter)
  {
    Intrinsics.checkNotNullParameter(chartPresenter, "chartPresenter");
    this.chartPresenter = chartPresenter;
    // Observers see an empty list and an empty title until refresh runs.
    mutableChartItems = new MutableLiveData<>(CollectionsKt.emptyList());
    chartItems = ((LiveData)mutableChartItems);
    mutableTitle = new MutableLiveData<>("");
    title = ((LiveData)mutableTitle);
  }
  
  private final List<DrawingProperty> loadChartItems()
  {
    // Returns the renderer's own drawings list, not a copy. It returns a new empty list when the
    // reference, the renderer or its drawings are null.
    List<DrawingProperty> list = null;
    WeakReference<IndicatorRenderer> reference = chartPresenter.getIndicatorRendererRef();
    if (reference != null)
    {
      IndicatorRenderer renderer = reference.get();
      if (renderer != null) {
        list = renderer.getDrawings();
      }
    }
    if (list == null) {
      list = (List)new ArrayList();
    }
    return list;
  }
  
  public final LiveData<List<DrawingProperty>> getChartItemsLiveData()
  {
    return chartItems;
  }
  
  public final LiveData<String> getTitleLiveData()
  {
    return title;
  }
  
  public final void refresh()
  {
    MutableLiveData<String> titleData = mutableTitle;
    StringResources strings = StringResources.INSTANCE;
    WeakReference<IndicatorRenderer> reference = chartPresenter.getIndicatorRendererRef();
    IndicatorRenderer renderer;
    Indicator indicator;
    ChartIndicator chartIndicator;
    int nameResID;
    // A missing reference, renderer, indicator or type leaves nameResID at -1, and that value is
    // still passed to getString.
    if (reference != null && (renderer = reference.get()) != null && (indicator = renderer.getIndicator()) != null && (chartIndicator = indicator.getType()) != null) {
      nameResID = chartIndicator.getNameResID();
    } else {
      nameResID = -1;
    }
    // The title is set before the items; setValue must be called on the main thread.
    titleData.setValue(strings.getString(nameResID));
    mutableChartItems.setValue(loadChartItems());
  }
  
  public final void requestRedraw()
  {
    WeakReference<IndicatorRenderer> reference = chartPresenter.getIndicatorRendererRef();
    if (reference != null)
    {
      IndicatorRenderer renderer = reference.get();
      if (renderer != null)
      {
        // The RedrawEvent is posted only after a live renderer has redrawn; with no renderer,
        // nothing happens.
        renderer.redraw();
        EventBusHolder.INSTANCE.post(new RedrawEvent());
      }
    }
  }
}
