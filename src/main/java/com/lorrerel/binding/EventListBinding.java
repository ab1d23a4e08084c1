/*
 * Collects five views of a layout rooted at a LinearLayout into final, typed fields. bind looks
 * each up by ID from the given root and jumps to the error path at the first missing one, where
 * the ID is turned into its resource name for a NullPointerException. Otherwise it passes the
 * views to the private constructor.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.Placeholder;

public final class EventListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView eventList;

  /**
   * Typed as the app's own Placeholder view, so the view found at this ID must be an instance of
   * that class.
   */
  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView txtEventTitle;

  private EventListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView eventList,
      @NonNull Placeholder placeholder, @NonNull FrameLayout toolbar,
      @NonNull View toolbarSeparator, @NonNull TextView txtEventTitle) {
    this.rootView = rootView;
    this.eventList = eventList;
    this.placeholder = placeholder;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
    this.txtEventTitle = txtEventTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventListBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // The order of the checks decides which ID is reported. With eventList present but placeholder
    // absent, the message names placeholder and nothing after it is searched.
    missingId: {
      id = R.id.eventList;
      RecyclerView eventList = rootView.findViewById(id);
      if (eventList == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarSeparator;
      View toolbarSeparator = rootView.findViewById(id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      id = R.id.txtEventTitle;
      TextView txtEventTitle = rootView.findViewById(id);
      if (txtEventTitle == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only once every lookup has succeeded, so a wrong
      // root type fails here with ClassCastException.
      return new EventListBinding((LinearLayout) rootView, eventList, placeholder, toolbar,
          toolbarSeparator, txtEventTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
