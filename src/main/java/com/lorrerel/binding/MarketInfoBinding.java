/*
 * bind is the only way in: it takes a view that is already inflated, looks up ten children in
 * array order, and builds the binding from them. The first id not found ends the loop with an
 * exception, so no binding ever holds a null field.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

/**
 * Typed view references for the market info layout (investing_fragment_market_info), rooted in a
 * LinearLayout; bind fills every field or throws.
 */
public final class MarketInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final RecyclerView list;
  @NonNull
  public final TextView txtTitle;
  @NonNull
  public final TextView txtSymbolName;
  @NonNull
  public final TextView txtSymbolDescription;
  @NonNull
  public final TextView txtLeftFieldTitle;
  @NonNull
  public final TextView txtLeftFieldDescription;
  @NonNull
  public final TextView txtRightFieldTitle;
  @NonNull
  public final TextView txtRightFieldDescription;
  @NonNull
  public final ImageView imgSymbolLogo;
  @NonNull
  public final ImageButton toolbarCloseBtn;

  private MarketInfoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list, @NonNull TextView txtTitle,
      @NonNull TextView txtSymbolName, @NonNull TextView txtSymbolDescription, @NonNull TextView txtLeftFieldTitle,
      @NonNull TextView txtLeftFieldDescription, @NonNull TextView txtRightFieldTitle,
      @NonNull TextView txtRightFieldDescription, @NonNull ImageView imgSymbolLogo, @NonNull ImageButton toolbarCloseBtn) {
    this.rootView = rootView;
    this.list = list;
    this.txtTitle = txtTitle;
    this.txtSymbolName = txtSymbolName;
    this.txtSymbolDescription = txtSymbolDescription;
    this.txtLeftFieldTitle = txtLeftFieldTitle;
    this.txtLeftFieldDescription = txtLeftFieldDescription;
    this.txtRightFieldTitle = txtRightFieldTitle;
    this.txtRightFieldDescription = txtRightFieldDescription;
    this.imgSymbolLogo = imgSymbolLogo;
    this.toolbarCloseBtn = toolbarCloseBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketInfoBinding bind(@NonNull View rootView) {
    // The position of each id matches the casts below: 0 is the RecyclerView, 1 to 7 are
    // TextViews, 8 is the ImageView and 9 is the ImageButton. Moving an id without moving its cast
    // breaks the binding.
    int[] ids = {R.id.list, R.id.txtTitle, R.id.txtSymbolName, R.id.txtSymbolDescription, R.id.txtLeftFieldTitle,
        R.id.txtLeftFieldDescription, R.id.txtRightFieldTitle, R.id.txtRightFieldDescription, R.id.imgSymbolLogo,
        R.id.toolbarCloseBtn};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        // Builds the same message as the other bindings with + instead of concat.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
      }
    }
    // These casts assume each found view has the type its position implies; a layout giving, say,
    // txtTitle a non-TextView type throws ClassCastException here.
    return new MarketInfoBinding((LinearLayout) rootView, (RecyclerView) views[0], (TextView) views[1], (TextView) views[2],
        (TextView) views[3], (TextView) views[4], (TextView) views[5], (TextView) views[6], (TextView) views[7],
        (ImageView) views[8], (ImageButton) views[9]);
  }
}
