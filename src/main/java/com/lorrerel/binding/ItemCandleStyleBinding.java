/*
 * Gives typed access to the item_candle_style views, rooted in a MaterialCardView. inflate builds
 * the card detached and passes it to bind. bind looks up five children in a fixed order and builds
 * the binding, or throws on the first one that is absent.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.lorrerel.tradethepool.R;

/** Binds a candle style of the picker (item_candle_style): the up and the down candle with their names. */
public final class ItemCandleStyleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ImageView imgUpCandle;

  @NonNull
  public final ImageView imgDownCandle;

  @NonNull
  public final TextView txtUpCandle;

  @NonNull
  public final TextView txtDownCandle;

  private ItemCandleStyleBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout layoutContent,
      @NonNull ImageView imgUpCandle, @NonNull ImageView imgDownCandle, @NonNull TextView txtUpCandle,
      @NonNull TextView txtDownCandle) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.imgUpCandle = imgUpCandle;
    this.imgDownCandle = imgDownCandle;
    this.txtUpCandle = txtUpCandle;
    this.txtDownCandle = txtDownCandle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCandleStyleBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate addView, so bind always
    // receives the card itself.
    View root = inflater.inflate(R.layout.item_candle_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCandleStyleBinding bind(@NonNull View rootView) {
    // The order of ids must match the index casts in the constructor call below: 0 is a
    // LinearLayout, 1 and 2 are ImageViews, 3 and 4 are TextViews. Reordering one list without the
    // other gives a ClassCastException or swapped fields.
    int[] ids = {R.id.layoutContent, R.id.imgUpCandle, R.id.imgDownCandle, R.id.txtUpCandle, R.id.txtDownCandle};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        // Stops at the first id not found, so if both images are missing, only imgUpCandle is
        // reported.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new ItemCandleStyleBinding((MaterialCardView) rootView, (LinearLayout) views[0], (ImageView) views[1],
        (ImageView) views[2], (TextView) views[3], (TextView) views[4]);
  }
}
