/*
 * Binds a LinearLayout root and three of its children into final fields. bind takes the root
 * itself as contentLayout, then looks up the children by ID in order. It throws a
 * NullPointerException naming the first missing one, or returns the instance on success.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

public final class ItemsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, not a child; bind stores the same object here and in rootView.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView lstItems;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView txtTitle;

  private ItemsListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView lstItems, @NonNull View toolbarSeparator, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.lstItems = lstItems;
    this.toolbarSeparator = toolbarSeparator;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemsListBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a LinearLayout fails at once with
    // ClassCastException rather than after the children are searched.
    LinearLayout contentLayout = (LinearLayout) rootView;

    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.lstItems;
      RecyclerView lstItems = rootView.findViewById(id);
      if (lstItems == null) {
        break missingId;
      }

      id = R.id.toolbarSeparator;
      View toolbarSeparator = rootView.findViewById(id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemsListBinding((LinearLayout) rootView, contentLayout, lstItems,
          toolbarSeparator, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
