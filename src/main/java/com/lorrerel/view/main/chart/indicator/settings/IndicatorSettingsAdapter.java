/*
 * RecyclerView adapter that shows a flat list of DrawingProperty rows, each drawn by an
 * ItemAdapter chosen from the row's concrete class. getItemViewType maps the class to an integer,
 * and the same integer keys a lazily built binder map that both creates and binds view holders.
 * The constructor's three callbacks reach only the binders: level deletion and addition go to the
 * level rows, and notifyUpdate goes to the property and value rows. New content arrives through
 * submitItems, which diffs against the current list by id and hash before swapping it in.
 */
package com.lorrerel.view.main.chart.indicator.settings;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.utils.adapter.ItemAdapter;
import com.lorrerel.utils.settings.ToggleItems;
import com.lorrerel.view.common.binders.AddLevelBinder;
import com.lorrerel.view.common.binders.ButtonBinder;
import com.lorrerel.view.common.binders.DividerBinder;
import com.lorrerel.view.common.binders.EmptyBinder;
import com.lorrerel.view.common.binders.HeaderBinder;
import com.lorrerel.view.common.binders.LevelBinder;
import com.lorrerel.view.common.binders.PropertyBinder;
import com.lorrerel.view.common.binders.SpacerBinder;
import com.lorrerel.view.common.binders.ValueBinder;
import com.lorrerel.view.common.toggle.ToggleBinder;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.AddLevelItem;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ButtonItem;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DividerItem;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.EmptyItem;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.HeaderItem;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.LevelItem;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.PropertyItem;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.SpacerItem;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ValueItem;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels.DrawingLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class IndicatorSettingsAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  public static final Companion Companion = new Companion(null);
  /**
   * Handed to the property and value binders; the adapter itself never invokes it.
   */
  private final Function0<Unit> notifyUpdate;
  /**
   * Always the same list object; submitItems replaces its contents rather than the reference.
   */
  private List<DrawingProperty> items;
  /**
   * Built on first access, so the binders and the callbacks they capture are created once per
   * adapter.
   */
  private final Lazy itemBinders;
  
  public IndicatorSettingsAdapter(final Function1<? super DrawingLevel, Unit> onPressDeleteLevel, final Function0<Unit> onPressAddLevel, Function0<Unit> notifyUpdate)
  {
    this.notifyUpdate = notifyUpdate;
    items = new ArrayList<>();
    // Binders keyed by the view type returned from getItemViewType
    final class BinderFactory
      extends Lambda
      implements Function0
    {
      BinderFactory()
      {
        super(0);
      }
      
      public final Map<Integer, ItemAdapter> createBinders()
      {
        return MapsKt.mapOf(TuplesKt.to(Integer.valueOf(0), new HeaderBinder()),
                TuplesKt.to(Integer.valueOf(1), new PropertyBinder(IndicatorSettingsAdapter.this.getNotifyUpdate())),
                TuplesKt.to(Integer.valueOf(3), new LevelBinder(onPressDeleteLevel)),
                TuplesKt.to(Integer.valueOf(4), new AddLevelBinder(onPressAddLevel)),
                TuplesKt.to(Integer.valueOf(10), new ToggleBinder(false)),
                TuplesKt.to(Integer.valueOf(11), new ToggleBinder(true)),
                TuplesKt.to(Integer.valueOf(5), new SpacerBinder()),
                TuplesKt.to(Integer.valueOf(6), new ValueBinder(IndicatorSettingsAdapter.this.getNotifyUpdate())),
                TuplesKt.to(Integer.valueOf(7), new DividerBinder()),
                TuplesKt.to(Integer.valueOf(8), new ButtonBinder()),
                TuplesKt.to(Integer.valueOf(9), new EmptyBinder()));
      }
      
      @Override
      public Object invoke()
      {
        return createBinders();
      }
    }
    itemBinders = LazyKt.lazy(new BinderFactory());
  }
  
  private final Map<Integer, ItemAdapter> getBinders()
  {
    return (Map<Integer, ItemAdapter>)itemBinders.getValue();
  }
  
  public final Function0<Unit> getNotifyUpdate()
  {
    return notifyUpdate;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    // The view type comes from the same item, so any class listed in getItemViewType has a binder;
    // an unlisted class makes the null check throw.
    ItemAdapter binder = getBinders().get(getItemViewType(position));
    Intrinsics.checkNotNull(binder);
    binder.bind(holder, items.get(position));
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads)
  {
    // An empty payload list means a full rebind through the two-argument overload.
    if (!payloads.isEmpty())
    {
      // Only the partial-update payload 0 is handled
      if (Intrinsics.areEqual(payloads.get(0), Integer.valueOf(0)))
      {
        // The payloads go through to the binder for a partial bind; a missing binder is skipped
        // here, and any other first payload leaves the holder as it is.
        ItemAdapter binder = getBinders().get(getItemViewType(position));
        if (binder != null) {
          binder.bind(holder, items.get(position), payloads);
        }
      }
    }
    else
    {
      onBindViewHolder(holder, position);
    }
  }
  
  public final void submitItems(List<? extends DrawingProperty> newItems)
  {
    // The diff must run before clear, because DiffCallback's old list is this same items object;
    // clearing first would diff from an empty list.
    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(items, newItems));
    items.clear();
    items.addAll(newItems);
    // Dispatching after the swap means RecyclerView reads the new items when it rebinds the
    // changed positions.
    diffResult.dispatchUpdatesTo(this);
  }
  
  @Override
  public int getItemCount()
  {
    return items.size();
  }
  
  @Override
  public long getItemId(int position)
  {
    // The stable id is the most significant bits of the item's id; the fragment turns stable ids
    // on so RecyclerView uses these values.
    return items.get(position).getId().getMostSignificantBits();
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // viewType comes from getItemViewType, so the -1 it gives for an unknown class fails this null
    // check.
    ItemAdapter binder = getBinders().get(viewType);
    Intrinsics.checkNotNull(binder);
    return binder.createViewHolder(parent);
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // Checked in order and the first matching class wins; for example a ToggleItems.Enabled row
    // gives 10, whose binder is ToggleBinder(false).
    if ((items.get(position) instanceof HeaderItem)) {
      return 0;
    }
    if ((items.get(position) instanceof PropertyItem)) {
      return 1;
    }
    if ((items.get(position) instanceof LevelItem)) {
      return 3;
    }
    if ((items.get(position) instanceof AddLevelItem)) {
      return 4;
    }
    if ((items.get(position) instanceof SpacerItem)) {
      return 5;
    }
    if ((items.get(position) instanceof ValueItem)) {
      return 6;
    }
    if ((items.get(position) instanceof ToggleItems.Enabled)) {
      return 10;
    }
    if ((items.get(position) instanceof ToggleItems.Disabled)) {
      return 11;
    }
    if ((items.get(position) instanceof DividerItem)) {
      return 7;
    }
    if ((items.get(position) instanceof ButtonItem)) {
      return 8;
    }
    if ((items.get(position) instanceof EmptyItem)) {
      return 9;
    }
    // -1 has no entry in the binder map, so every item passed to submitItems must be one of the
    // classes above.
    return -1;
  }
  
  /**
   * Compares the adapter's current list with an incoming one for DiffUtil.
   */
  public final class DiffCallback
    extends DiffUtil.Callback
  {
    private final List<DrawingProperty> oldItems;
    private final List<DrawingProperty> newItems;
    
    public DiffCallback(List<? extends DrawingProperty> oldList, List<? extends DrawingProperty> newList)
    {
      oldItems = (List<DrawingProperty>)oldList;
      newItems = (List<DrawingProperty>)newList;
    }
    
    @Override
    public int getOldListSize()
    {
      return oldItems.size();
    }
    
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
    {
      // Contents count as unchanged when the hash codes match, so a property edit must change its
      // item's hashCode for the row to rebind.
      return oldItems.get(oldItemPosition).hashCode() == newItems.get(newItemPosition).hashCode();
    }
    
    @Override
    public int getNewListSize()
    {
      return newItems.size();
    }
    
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
    {
      // Rows with equal ids are the same item, which DiffUtil can then move or check for changed
      // contents instead of removing and inserting.
      return Intrinsics.areEqual(oldItems.get(oldItemPosition).getId(), newItems.get(newItemPosition).getId());
    }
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
