/*
 * Holds the property list and display name for the drawing tool that the chart presenter currently
 * points at, and edits that tool's levels. Every read goes through the presenter's weak reference
 * to the tool view, so a missing or collected view yields an empty list, an empty name and no
 * edit. Each public mutator changes the tool in place and then republishes the property list
 * through itemsState.
 */
package com.lorrerel.view.main.chart.indicator.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.lorrerel.view.main.chart.ChartPresenter;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels.DrawingLevel;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels.LevelCore;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ToolView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class IndicatorSettingsViewModel
  extends ViewModel
{
  public static final Companion Companion = new Companion(null);
  private final MutableLiveData<List<DrawingProperty>> itemsState;
  /**
   * The same object as itemsState, typed as LiveData so that observers can read it but not set it.
   */
  private final LiveData<List<DrawingProperty>> items;
  private final MutableLiveData<String> nameState;
  private final ChartPresenter presenter;
  private final LiveData<String> name;
  
  public IndicatorSettingsViewModel(ChartPresenter chartPresenter)
  {
    presenter = chartPresenter;
    // Starts empty so observers get a list before refreshName runs.
    itemsState = new MutableLiveData<>(CollectionsKt.<DrawingProperty>emptyList());
    items = itemsState;
    nameState = new MutableLiveData<>("");
    name = nameState;
  }
  
  /**
   * Returns the tool view's own properties list, or a new empty list when the reference, the view
   * or its list is null.
   */
  private final List<DrawingProperty> fetchProperties()
  {
    WeakReference<ToolView> reference = presenter.getToolViewReference();
    List<DrawingProperty> properties;
    if (reference != null)
    {
      ToolView view = reference.get();
      if (view != null)
      {
        properties = view.getProperties();
        if (properties != null) {
          return properties;
        }
      }
    }
    properties = new ArrayList<>();
    return properties;
  }
  
  public final void removeLevel(DrawingLevel level)
  {
    WeakReference<ToolView> reference = presenter.getToolViewReference();
    LevelCore levelCore = null;
    ToolView view;
    DrawingCore core;
    if (reference != null && (view = reference.get()) != null) {
      core = view.getCore();
    } else {
      core = null;
    }
    // Only a level-based core has levels; any other core makes the removal a no-op, but the list
    // is still republished.
    if (core instanceof LevelCore) {
      levelCore = (LevelCore)core;
    }
    if (levelCore != null)
    {
      List<DrawingLevel> levels = levelCore.getLevels();
      if (levels != null) {
        // Removes by equality, so only the first level equal to the argument goes, and an absent
        // level changes nothing.
        levels.remove(level);
      }
    }
    itemsState.setValue(fetchProperties());
  }
  
  public final LiveData<List<DrawingProperty>> getItems()
  {
    return items;
  }
  
  public final LiveData<String> getName()
  {
    return name;
  }
  
  public final void refreshName()
  {
    MutableLiveData<String> state = nameState;
    WeakReference<ToolView> reference = presenter.getToolViewReference();
    ToolView view;
    DrawingCore core;
    Drawing drawing;
    String drawingName;
    if (reference == null || (view = reference.get()) == null || (core = view.getCore()) == null
            || (drawing = core.getDrawing()) == null || (drawingName = drawing.getName()) == null) {
      drawingName = "";
    }
    state.setValue(drawingName);
    // Also republishes the properties, so one call fills both the title and the list.
    itemsState.setValue(fetchProperties());
  }
  
  public final void addLevel()
  {
    WeakReference<ToolView> reference = presenter.getToolViewReference();
    LevelCore levelCore = null;
    ToolView view;
    DrawingCore core;
    if (reference != null && (view = reference.get()) != null) {
      core = view.getCore();
    } else {
      core = null;
    }
    if (core instanceof LevelCore) {
      levelCore = (LevelCore)core;
    }
    if (levelCore != null)
    {
      List<DrawingLevel> levels = levelCore.getLevels();
      if (levels != null) {
        // Default-arguments constructor: only the first value is passed explicitly
        levels.add(new DrawingLevel(0.0D, false, null, 0.0F, 0, 0, 62, null));
      }
    }
    // The new level reaches the screen only through this republish.
    itemsState.setValue(fetchProperties());
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
  }
}
