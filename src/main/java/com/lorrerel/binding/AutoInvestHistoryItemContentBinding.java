/*
 * Holds the five views of an order row's content. Only bind creates it, from a root that is
 * already inflated, such as the include found by AutoInvestHistoryItemBinding.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lorrerel.tradethepool.R;

/**
 * Binds the texts of an auto-invest order row (layout auto_invest_history_item_content, included by auto_invest_history_item).
 */
public final class AutoInvestHistoryItemContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView txtSymbolName;

  @NonNull
  public final TextView txtSymbolDescription;

  @NonNull
  public final TextView txtQuantity;

  @NonNull
  public final TextView txtExecType;

  private AutoInvestHistoryItemContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLogo, @NonNull TextView txtSymbolName, @NonNull TextView txtSymbolDescription, @NonNull TextView txtQuantity, @NonNull TextView txtExecType) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.txtSymbolName = txtSymbolName;
    this.txtSymbolDescription = txtSymbolDescription;
    this.txtQuantity = txtQuantity;
    this.txtExecType = txtExecType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks logo, symbol name, description, quantity and exec type in that order and stops at the
   * first missing one. id then still holds that view's id, which names it in the exception.
   */
  @NonNull
  public static AutoInvestHistoryItemContentBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.txtQuantity;
      TextView txtQuantity = rootView.findViewById(id);
      if (txtQuantity == null) {
        break missingId;
      }

      // For example, if only txtExecType is absent, four lookups succeed, this one breaks, and the
      // message carries the resource name of txtExecType.
      id = R.id.txtExecType;
      TextView txtExecType = rootView.findViewById(id);
      if (txtExecType == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException.
      return new AutoInvestHistoryItemContentBinding((LinearLayout) rootView, imgLogo, txtSymbolName, txtSymbolDescription, txtQuantity, txtExecType);
    }
    // Runs only after a break, never after a full set of views has been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
