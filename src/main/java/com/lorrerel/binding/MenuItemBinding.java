/*
 * Gives typed access to a chart_menu_item card. inflate builds it detached and bind finds the icon
 * and title. The card itself serves as both the root and card.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.lorrerel.tradethepool.R;

/** Binds an entry of the chart menu (chart_menu_item): the card, its icon and its title. */
public final class MenuItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView title;

  private MenuItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imgIcon, @NonNull TextView title) {
    this.rootView = rootView;
    // card is the root again under a second name, so no lookup is needed for it.
    this.card = rootView;
    this.imgIcon = imgIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds by hand, so bind always gets the card.
    View root = inflater.inflate(R.layout.chart_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // id is reassigned before the second lookup. On failure it names imgIcon if the first lookup
    // failed, and title otherwise.
    int id = R.id.imgIcon;
    ImageView imgIcon = rootView.findViewById(id);
    if (imgIcon != null) {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title != null) {
        return new MenuItemBinding((MaterialCardView) rootView, imgIcon, title);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
