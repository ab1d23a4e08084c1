/*
 * Holds only the root of symbol_info. bind does no lookups, so it never throws for a missing id;
 * it throws only a ClassCastException when the view is not a LinearLayout.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binds the symbol info row the chart screen includes (symbol_info): its root only. */
public final class SymbolInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SymbolInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolInfoBinding bind(@NonNull View rootView) {
    return new SymbolInfoBinding((LinearLayout) rootView);
  }
}
