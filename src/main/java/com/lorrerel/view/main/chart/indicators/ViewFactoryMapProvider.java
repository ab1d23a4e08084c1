/*
 * Builds the map from ItemViewType keys to the ItemAdapter factories that create and bind each
 * settings row. Each IndicatorSettingAdapter calls it once, lazily, through the shared INSTANCE.
 * Every key that getItemViewType can return appears here, so the adapter's lookups always find a
 * factory.
 */
package com.lorrerel.view.main.chart.indicators;

import com.lorrerel.utils.adapter.ItemAdapter;
import com.lorrerel.utils.settings.ItemViewType;
import com.lorrerel.view.settings.items.BackgroundViewFactory;
import com.lorrerel.view.settings.items.EnumListViewFactory;
import com.lorrerel.view.settings.items.InputFieldViewFactory;
import com.lorrerel.view.settings.items.InputTimeFieldViewFactory;
import com.lorrerel.view.settings.items.PenViewFactory;
import com.lorrerel.view.settings.items.SeparatorViewFactory;
import com.lorrerel.view.settings.items.TitleViewFactory;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ViewFactoryMapProvider
  extends Lambda
  implements Function0
{
  public static final ViewFactoryMapProvider INSTANCE = new ViewFactoryMapProvider();
  
  ViewFactoryMapProvider()
  {
    super(0);
  }
  
  public final Map<Integer, ItemAdapter> createViewFactories()
  {
    // Both separator kinds share SeparatorViewFactory and differ only by its flag:
    // VIEW_TYPE_SEPARATE_LINE_CENTER gets false and VIEW_TYPE_SEPARATE_LINE_PADDING gets true,
    // matching Separator.Center and Separator.Padding in the adapter. A row type without an entry
    // here makes the adapter's not-null check throw.
    return MapsKt.mapOf(TuplesKt.to(Integer.valueOf(ItemViewType.TITLE.getKey()), new TitleViewFactory()), TuplesKt.to(Integer.valueOf(ItemViewType.INPUT_FIELD.getKey()), new InputFieldViewFactory()), TuplesKt.to(Integer.valueOf(ItemViewType.ENUM_LIST.getKey()), new EnumListViewFactory()), TuplesKt.to(Integer.valueOf(ItemViewType.PEN.getKey()), new PenViewFactory()), TuplesKt.to(Integer.valueOf(ItemViewType.BACKGROUND.getKey()), new BackgroundViewFactory()), TuplesKt.to(Integer.valueOf(ItemViewType.VIEW_TYPE_SEPARATE_LINE_CENTER.getKey()), new SeparatorViewFactory(false)), TuplesKt.to(Integer.valueOf(ItemViewType.VIEW_TYPE_SEPARATE_LINE_PADDING.getKey()), new SeparatorViewFactory(true)), TuplesKt.to(Integer.valueOf(ItemViewType.INPUT_TIME_FIELD.getKey()), new InputTimeFieldViewFactory()));
  }
  
  @Override
  public Object invoke()
  {
    return createViewFactories();
  }
}
