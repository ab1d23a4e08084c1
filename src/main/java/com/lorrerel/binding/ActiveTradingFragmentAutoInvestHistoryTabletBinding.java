/*
 * Holds typed references to the views of one layout. bind looks up each required child of an
 * already inflated root by id and fails on the first one that is missing. There is no inflate
 * method here, so the caller inflates the layout itself and passes the root.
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

/**
 * Binds the auto-invest order detail (layout active_trading_fragment_auto_invest_history_tablet): the title and the grid of cells, or the placeholder.
 */
public final class ActiveTradingFragmentAutoInvestHistoryTabletBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final LinearLayout layoutBox;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ActiveTradingFragmentAutoInvestHistoryTabletBinding(@NonNull FrameLayout rootView, @NonNull Placeholder placeholder, @NonNull LinearLayout layoutBox, @NonNull FrameLayout header, @NonNull TextView txtTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.layoutBox = layoutBox;
    this.header = header;
    this.txtTitle = txtTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Views are looked up in a fixed order inside the labelled block, and the first missing one
   * breaks out with id still holding its id. For example, if txtTitle is absent, id is
   * R.id.txtTitle and the message ends with its resource name, of the form package:id/txtTitle.
   */
  @NonNull
  public static ActiveTradingFragmentAutoInvestHistoryTabletBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.placeholder;
      Placeholder placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.layoutBox;
      LinearLayout layoutBox = rootView.findViewById(id);
      if (layoutBox == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of another type throws ClassCastException.
      return new ActiveTradingFragmentAutoInvestHistoryTabletBinding((FrameLayout) rootView, placeholder, layoutBox, header, txtTitle, recyclerView);
    }
    // Reached only by a break; getResourceName turns the id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
