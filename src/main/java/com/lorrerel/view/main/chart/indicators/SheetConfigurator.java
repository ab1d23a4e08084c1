/*
 * Styling callback for the settings bottom sheet, shared as a single INSTANCE and applied by the
 * fragment through configureBottomSheet. It turns on rounded corners and a drag handle on the
 * styler it receives.
 */
package com.lorrerel.view.main.chart.indicators;

import com.lorrerel.utils.extension.BottomSheetStyler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SheetConfigurator
  extends Lambda
  implements Function1
{
  public static final SheetConfigurator INSTANCE = new SheetConfigurator();
  
  SheetConfigurator()
  {
    super(1);
  }
  
  public final void configure(BottomSheetStyler styler)
  {
    Intrinsics.checkNotNullParameter(styler, "$this$buildBottomSheet");
    styler.enableRoundedCorners();
    styler.enableDragHandle();
  }
  
  @Override
  public Object invoke(Object value)
  {
    configure((BottomSheetStyler)value);
    return Unit.INSTANCE;
  }
}
