/*
 * Holds typed references to the orders settings layout's views: the order list, the account row,
 * its value text and the two buttons. bind finds them under the root, builds the binding through
 * the private constructor, and otherwise throws with the name of the first id not found.
 */
package com.lorrerel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.CustomAlertButton;

/**
 * Binds the orders settings (layout active_trading_fragment_orders_setting): the order rows, the account row and its value, Close and Save.
 */
public final class ActiveTradingFragmentOrdersSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ordersSettingList;

  @NonNull
  public final ConstraintLayout idMarketOperationAccount;

  @NonNull
  public final TextView accountValue;

  @NonNull
  public final Button closeButton;

  /**
   * Typed as CustomAlertButton, so the layout's view with this id must be of that class for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final CustomAlertButton confirmButton;

  private ActiveTradingFragmentOrdersSettingBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView ordersSettingList, @NonNull ConstraintLayout idMarketOperationAccount, @NonNull TextView accountValue, @NonNull Button closeButton, @NonNull CustomAlertButton confirmButton) {
    this.rootView = rootView;
    this.ordersSettingList = ordersSettingList;
    this.idMarketOperationAccount = idMarketOperationAccount;
    this.accountValue = accountValue;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveTradingFragmentOrdersSettingBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup for the error message after a break.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing, the first one listed here
      // is reported.
      id = R.id.ordersSettingList;
      RecyclerView ordersSettingList = rootView.findViewById(id);
      if (ordersSettingList == null) {
        break missingId;
      }

      id = R.id.idMarketOperationAccount;
      ConstraintLayout idMarketOperationAccount = rootView.findViewById(id);
      if (idMarketOperationAccount == null) {
        break missingId;
      }

      id = R.id.accountValue;
      TextView accountValue = rootView.findViewById(id);
      if (accountValue == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      CustomAlertButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root is cast to LinearLayout here.
      return new ActiveTradingFragmentOrdersSettingBinding((LinearLayout) rootView, ordersSettingList, idMarketOperationAccount, accountValue, closeButton, confirmButton);
    }
    // Builds the NullPointerException message from the resource name of the id left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
