/*
 * Styling callback for the settings bottom sheet: given the sheet's styler it turns on rounded
 * corners and a drag handle and sets the collapsed state, returning Unit so it fits a one-argument
 * Kotlin function.
 */
package com.lorrerel.view.main.chart.indicator.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.utils.extension.BottomSheetStyler;

final class BottomSheetConfigurer
  extends Lambda
  implements Function1
{
  public static final BottomSheetConfigurer instance = new BottomSheetConfigurer();
  
  BottomSheetConfigurer()
  {
    super(1);
  }
  
  public final void configure(BottomSheetStyler styler)
  {
    styler.enableRoundedCorners();
    styler.enableDragHandle();
    styler.setCollapsedState();
  }
  
  @Override
  public Object invoke(Object styler)
  {
    configure((BottomSheetStyler)styler);
    return Unit.INSTANCE;
  }
}
