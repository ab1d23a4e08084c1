/*
 * Wraps the generated binding's static bind(View) as a one-argument Kotlin function reference. The
 * settings fragment passes its single shared INSTANCE to its view-binding delegate.
 */
package com.lorrerel.view.main.chart.indicators;

import android.view.View;

import com.lorrerel.databinding.FragmentIndicatorsSettingBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class BindingFunction
  extends FunctionReferenceImpl
  implements Function1
{
  public static final BindingFunction INSTANCE = new BindingFunction();
  
  BindingFunction()
  {
    // Arity 1, the owner class, the name and the JVM signature string describe the referenced bind
    // method to Kotlin reflection.
    super(1, FragmentIndicatorsSettingBinding.class, "bind", "bind(Landroid/view/View;)Lcom/lorrerel/databinding/FragmentIndicatorsSettingBinding;", 0);
  }
  
  public final FragmentIndicatorsSettingBinding bind(View view)
  {
    Intrinsics.checkNotNullParameter(view, "p0");
    return FragmentIndicatorsSettingBinding.bind(view);
  }
  
  @Override
  public Object invoke(Object value)
  {
    // An argument that is not a View fails this cast with a ClassCastException.
    return bind((View)value);
  }
}
