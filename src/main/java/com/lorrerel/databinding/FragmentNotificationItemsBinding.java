/*
 * Wraps an inflated notifications layout: bind finds its RecyclerView and Placeholder by id once
 * and keeps them, with the FrameLayout root, for the screen's code to use.
 */
package com.lorrerel.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.Placeholder;

/**
 * Binds the notifications list (layout fragment_notification_items): the items and their placeholder.
 */
public final class FragmentNotificationItemsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Placeholder placeholder;

  private FragmentNotificationItemsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list, @NonNull Placeholder placeholder) {
    this.rootView = rootView;
    this.list = list;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationItemsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves the labeled block with id still set to the view that was not
    // found, so one throw below serves both checks; if list exists but placeholder does not, the
    // message names R.id.placeholder.
    missingId: {
      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new FragmentNotificationItemsBinding((FrameLayout) rootView, list, placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
