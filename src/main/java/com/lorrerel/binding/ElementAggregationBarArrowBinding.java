/*
 * Binds a layout whose root card is its only view; inflate creates it for a parent, and bind only
 * casts the root.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.lorrerel.tradethepool.R;

/** Binds the aggregation bar's arrow (element_aggregation_bar_arrow): the card. */
public final class ElementAggregationBarArrowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView, exposed under its layout id.
   */
  @NonNull
  public final MaterialCardView card;

  private ElementAggregationBarArrowBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
    this.card = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementAggregationBarArrowBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent applies the root's layout_ attributes, and attachToRoot stays false
    // so the card, not the parent, is returned.
    View root = inflater.inflate(R.layout.element_aggregation_bar_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementAggregationBarArrowBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a MaterialCardView.
    return new ElementAggregationBarArrowBinding((MaterialCardView) rootView);
  }
}
