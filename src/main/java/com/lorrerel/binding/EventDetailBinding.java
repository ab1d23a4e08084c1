/*
 * Gives typed access to four child views of a layout rooted at a ConstraintLayout. bind finds each
 * child by ID in order and throws a NullPointerException naming the first ID it cannot find.
 * Otherwise it returns an instance whose final fields hold the found views and whose getRoot
 * returns the cast root.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

public final class EventDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout inside the root, found by its own ID; it is not the root itself.
   */
  @NonNull
  public final ConstraintLayout eventActionBar;

  @NonNull
  public final RecyclerView eventDetailList;

  @NonNull
  public final TextView txtComment;

  @NonNull
  public final TextView txtEventTitle;

  private EventDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout eventActionBar, @NonNull RecyclerView eventDetailList,
      @NonNull TextView txtComment, @NonNull TextView txtEventTitle) {
    this.rootView = rootView;
    this.eventActionBar = eventActionBar;
    this.eventDetailList = eventDetailList;
    this.txtComment = txtComment;
    this.txtEventTitle = txtEventTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDetailBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.eventActionBar;
      ConstraintLayout eventActionBar = rootView.findViewById(id);
      if (eventActionBar == null) {
        break missingId;
      }

      id = R.id.eventDetailList;
      RecyclerView eventDetailList = rootView.findViewById(id);
      if (eventDetailList == null) {
        break missingId;
      }

      id = R.id.txtComment;
      TextView txtComment = rootView.findViewById(id);
      if (txtComment == null) {
        break missingId;
      }

      id = R.id.txtEventTitle;
      TextView txtEventTitle = rootView.findViewById(id);
      if (txtEventTitle == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException after all four lookups have succeeded.
      return new EventDetailBinding((ConstraintLayout) rootView, eventActionBar, eventDetailList,
          txtComment, txtEventTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
