/*
 * Shows a flat list of drawing properties in a RecyclerView and picks each row's layout from the
 * property's runtime class. getItemViewType maps the class to an ItemViewType key, and both
 * onCreateViewHolder and onBindViewHolder look that key up in a lazily built map of ItemAdapter
 * factories. The chosen factory both creates and fills the row. The whole list is replaced through
 * setItems, which triggers a full refresh.
 */
package com.lorrerel.view.main.chart.indicators;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.utils.adapter.ItemAdapter;
import com.lorrerel.utils.settings.ItemViewType;
import com.lorrerel.utils.settings.Separator;
import com.lorrerel.view.main.chart.proChart.renderers.indicator.EnumProperty;
import com.lorrerel.view.main.chart.proChart.renderers.indicator.TextProperty;
import com.lorrerel.view.main.chart.proChart.renderers.indicator.TimeProperty;
import com.lorrerel.view.main.chart.proChart.renderers.indicator.TitleProperty;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.FillStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IndicatorSettingAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  public static final IndicatorSettingAdapter.Companion companion = new IndicatorSettingAdapter.Companion(null);
  /**
   * The adapter owns this list; setItems refills it in place rather than adopting the caller's
   * list object.
   */
  private List<DrawingProperty> items = (List)new ArrayList();
  /**
   * Built on the first create or bind call; every key getItemViewType can return has an entry in
   * it.
   */
  private final Lazy viewFactories = LazyKt.lazy((Function0)ViewFactoryMapProvider.INSTANCE);
  
  private final Map<Integer, ItemAdapter> getViewFactories()
  {
    return (Map)viewFactories.getValue();
  }
  
  // The stable id is the upper half of the property's UUID.
  @Override
  public long getItemId(int position)
  {
    // The fragment enables stable ids, so properties shown together must differ in these 64 bits.
    return ((DrawingProperty)items.get(position)).getId().getMostSignificantBits();
  }
  
  @Override
  public int getItemViewType(int position)
  {
    ItemViewType viewType;
    // Checks run in this order, so a property matching several types gets the first match.
    // Anything unmatched falls back to INPUT_FIELD, the same row used for TextProperty.
    if ((items.get(position) instanceof TitleProperty)) {
      viewType = ItemViewType.TITLE;
    } else if ((items.get(position) instanceof TextProperty)) {
      viewType = ItemViewType.INPUT_FIELD;
    } else if ((items.get(position) instanceof EnumProperty)) {
      viewType = ItemViewType.ENUM_LIST;
    } else if ((items.get(position) instanceof SeriesStyle)) {
      viewType = ItemViewType.PEN;
    } else if ((items.get(position) instanceof FillStyle)) {
      viewType = ItemViewType.BACKGROUND;
    } else if ((items.get(position) instanceof Separator.Padding)) {
      viewType = ItemViewType.VIEW_TYPE_SEPARATE_LINE_PADDING;
    } else if ((items.get(position) instanceof Separator.Center)) {
      viewType = ItemViewType.VIEW_TYPE_SEPARATE_LINE_CENTER;
    } else if ((items.get(position) instanceof TimeProperty)) {
      viewType = ItemViewType.INPUT_TIME_FIELD;
    } else {
      viewType = ItemViewType.INPUT_FIELD;
    }
    return viewType.getKey();
  }
  
  @Override
  public int getItemCount()
  {
    return items.size();
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    Intrinsics.checkNotNullParameter(parent, "parent");
    Object factory = getViewFactories().get(Integer.valueOf(viewType));
    // Throws if no factory is registered for the requested view type.
    Intrinsics.checkNotNull(factory);
    return ((ItemAdapter)factory).createViewHolder(parent);
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // The view type is recomputed from the item now at this position rather than read from the
    // holder.
    Object factory = getViewFactories().get(Integer.valueOf(getItemViewType(position)));
    Intrinsics.checkNotNull(factory);
    ((ItemAdapter)factory).bind(holder, items.get(position));
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads)
  {
    Intrinsics.checkNotNullParameter(holder, "holder");
    Intrinsics.checkNotNullParameter(payloads, "payloads");
    // Payloads are ignored, so every partial update becomes a full rebind.
    onBindViewHolder(holder, position);
  }
  
  public final void setItems(List<? extends DrawingProperty> newItems)
  {
    Intrinsics.checkNotNullParameter(newItems, "newItems");
    // Clearing first means an empty newItems leaves the list empty. notifyDataSetChanged then
    // rebinds every visible row.
    items.clear();
    items.addAll((Collection)newItems);
    notifyDataSetChanged();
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
