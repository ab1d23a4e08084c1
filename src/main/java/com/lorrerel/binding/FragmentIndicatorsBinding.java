/*
 * Binds an already inflated layout with a search field, a placeholder and a list. bind fetches the
 * three views by id in a loop and casts each one by its position.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.Placeholder;

/** Binds the indicators list (fragment_indicators): the search field, the list and its placeholder. */
public final class FragmentIndicatorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edSearchView;

  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final RecyclerView containerExpantableListIndicators;

  private FragmentIndicatorsBinding(@NonNull LinearLayout rootView, @NonNull EditText edSearchView,
      @NonNull Placeholder placeholder, @NonNull RecyclerView containerExpantableListIndicators) {
    this.rootView = rootView;
    this.edSearchView = edSearchView;
    this.placeholder = placeholder;
    this.containerExpantableListIndicators = containerExpantableListIndicators;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndicatorsBinding bind(@NonNull View rootView) {
    // The order of ids must match the casts below: index 0 is cast to EditText, 1 to Placeholder
    // and 2 to RecyclerView, so reordering one without the other throws ClassCastException.
    int[] ids = {R.id.edSearchView, R.id.placeholder, R.id.containerExpantableListIndicators};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      // Stops at the first missing view. For example, if placeholder is absent, views[0] is
      // filled, i is 1, and the message names R.id.placeholder.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new FragmentIndicatorsBinding((LinearLayout) rootView, (EditText) views[0], (Placeholder) views[1],
        (RecyclerView) views[2]);
  }
}
