/*
 * Function object that turns an inflated root view into a FragmentIndicatorsSettingBinding by
 * calling its static bind method, and its shared instance is what the settings fragment gives its
 * view-binding delegate.
 */
package com.lorrerel.view.main.chart.indicator.settings;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import com.lorrerel.databinding.FragmentIndicatorsSettingBinding;

final class BindingFunction
  extends FunctionReferenceImpl
  implements Function1
{
  public static final BindingFunction instance = new BindingFunction();
  
  BindingFunction()
  {
    // Arity 1, then the class that owns bind, the method name and its JVM signature.
    super(1, FragmentIndicatorsSettingBinding.class, "bind", "bind(Landroid/view/View;)Lcom/lorrerel/databinding/FragmentIndicatorsSettingBinding;", 0);
  }
  
  public final FragmentIndicatorsSettingBinding invoke(View view)
  {
    return FragmentIndicatorsSettingBinding.bind(view);
  }
  
  @Override
  public Object invoke(Object view)
  {
    return invoke((View)view);
  }
}
