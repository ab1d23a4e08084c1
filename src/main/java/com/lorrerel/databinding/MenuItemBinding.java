/*
 * Gives a side-menu row's views typed fields, found once by id. inflate creates the row from its
 * layout, always telling the inflater not to attach, then adds it to the parent itself when asked
 * and hands the root to bind. bind can also wrap a row inflated elsewhere.
 */
package com.lorrerel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

/**
 * Binds a side-menu row (layout menu_item): icon, title and a badge holding the count.
 */
public final class MenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cBadge;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView indicatorTextView;

  @NonNull
  public final TextView textViewTitle;

  private MenuItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout cBadge,
      @NonNull ImageView icon, @NonNull TextView indicatorTextView,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.cBadge = cBadge;
    // container is not looked up: it is the same LinearLayout as the root, so both fields point to
    // one view.
    this.container = rootView;
    this.icon = icon;
    this.indicatorTextView = indicatorTextView;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false still uses parent for the root's layout params, which is
    // why parent is passed even when the row is not added here.
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in field order; the first null breaks out with id naming that view, and
    // the later lookups are skipped.
    missingId: {
      id = R.id.cBadge;
      FrameLayout cBadge = rootView.findViewById(id);
      if (cBadge == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.indicatorTextView;
      TextView indicatorTextView = rootView.findViewById(id);
      if (indicatorTextView == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = rootView.findViewById(id);
      if (textViewTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException instead of
      // producing the message below.
      return new MenuItemBinding((LinearLayout) rootView, cBadge, icon, indicatorTextView,
          textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
