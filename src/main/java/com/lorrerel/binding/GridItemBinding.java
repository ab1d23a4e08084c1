/*
 * Gives typed access to the views of the grid_item layout, so callers reach them without repeated
 * lookups. inflate builds the layout detached and hands its root to bind. bind finds each child by
 * id and returns a binding that holds all of them, or throws with the name of the first id it
 * could not find. The root must be a LinearLayout because bind casts it, and container and getRoot
 * return that same view.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lorrerel.tradethepool.R;

/**
 * Binds an order row with its grid of further cells (layout grid_item); the root is the container.
 */
public final class GridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView txtSymbolName;

  @NonNull
  public final TextView txtSymbolDescription;

  @NonNull
  public final TextView txtAutoInvestQuantity;

  @NonNull
  public final TextView txtExecType;

  @NonNull
  public final RecyclerView recyclerView;

  private GridItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLogo, @NonNull TextView txtSymbolName, @NonNull TextView txtSymbolDescription, @NonNull TextView txtAutoInvestQuantity, @NonNull TextView txtExecType, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    // container is not looked up; it is the root stored under a second name, so container ==
    // getRoot() always holds.
    this.container = rootView;
    this.imgLogo = imgLogo;
    this.txtSymbolName = txtSymbolName;
    this.txtSymbolDescription = txtSymbolDescription;
    this.txtAutoInvestQuantity = txtAutoInvestQuantity;
    this.txtExecType = txtExecType;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view gets no layout params from a parent and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with false even when asked to attach, so the row's own root comes back rather than
    // the parent, then adds it by hand. The parent still supplies layout params, and a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before checking, so when a break leaves the block, id holds the
    // one that was missing. The checks run in field order and stop at the first miss.
    missingId: {
      id = R.id.imgLogo;
      ImageView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.txtSymbolName;
      TextView txtSymbolName = rootView.findViewById(id);
      if (txtSymbolName == null) {
        break missingId;
      }

      id = R.id.txtSymbolDescription;
      TextView txtSymbolDescription = rootView.findViewById(id);
      if (txtSymbolDescription == null) {
        break missingId;
      }

      id = R.id.txtAutoInvestQuantity;
      TextView txtAutoInvestQuantity = rootView.findViewById(id);
      if (txtAutoInvestQuantity == null) {
        break missingId;
      }

      id = R.id.txtExecType;
      TextView txtExecType = rootView.findViewById(id);
      if (txtExecType == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new GridItemBinding((LinearLayout) rootView, imgLogo, txtSymbolName, txtSymbolDescription, txtAutoInvestQuantity, txtExecType, recyclerView);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
