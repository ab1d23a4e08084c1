/*
 * Binds a card that holds a title. inflate creates the card against a parent and can add it, and
 * bind finds the title under the card and keeps the card as both root and card.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.lorrerel.tradethepool.R;

/** Binds a time frame of the aggregation bar (element_aggregation_bar_type): the card and its title. */
public final class ElementAggregationBarTypeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView title;

  private ElementAggregationBarTypeBinding(@NonNull MaterialCardView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ElementAggregationBarTypeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the card rather than the parent; because parent is
    // given, the card's layout_ attributes still apply.
    View root = inflater.inflate(R.layout.element_aggregation_bar_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElementAggregationBarTypeBinding bind(@NonNull View rootView) {
    // Only one view is looked up, so it throws directly with the title's resource name instead of
    // using a labelled block.
    int id = R.id.title;
    TextView title = rootView.findViewById(id);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new ElementAggregationBarTypeBinding((MaterialCardView) rootView, title);
  }
}
