/*
 * Gathers the views of a market operation layout, whose root is a LinearLayout, into one object of
 * final, non-null fields. bind searches the root for each required ID in turn. It reports the
 * first ID it cannot find through a NullPointerException carrying that ID's resource name; on
 * success it hands all views to the private constructor. The root is returned by getRoot and also
 * stored as the container field. Each field is cast to its declared class during bind, so a change
 * of view class in the layout surfaces there as a ClassCastException.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.CustomAlertButton;

public final class MarketOperationBinding implements ViewBinding {
  /**
   * Private root reference returned by getRoot; it is the same LinearLayout as the container
   * field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CustomAlertButton, so the view with this ID must be that class or a subclass for bind
   * to succeed.
   */
  @NonNull
  public final CustomAlertButton btnLeftOrderOperation;

  @NonNull
  public final CustomAlertButton btnRightOrderOperation;

  @NonNull
  public final View dividerAccount;

  @NonNull
  public final ConstraintLayout idMarketOperationAccount;

  @NonNull
  public final LinearLayout lSendOrder;

  @NonNull
  public final ConstraintLayout listContainer;

  @NonNull
  public final TextView listValue;

  /**
   * Not found by ID: bind casts the root to LinearLayout and stores it here, so container and
   * getRoot always return the same view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView marketOperationListCenter;

  @NonNull
  public final RecyclerView marketOperationListLeft;

  @NonNull
  public final RecyclerView marketOperationListRight;

  @NonNull
  public final ProgressBar progressLoad;

  @NonNull
  public final TextView txtTitle;

  private MarketOperationBinding(@NonNull LinearLayout rootView,
      @NonNull CustomAlertButton btnLeftOrderOperation,
      @NonNull CustomAlertButton btnRightOrderOperation, @NonNull View dividerAccount,
      @NonNull ConstraintLayout idMarketOperationAccount, @NonNull LinearLayout lSendOrder,
      @NonNull ConstraintLayout listContainer, @NonNull TextView listValue,
      @NonNull LinearLayout container, @NonNull RecyclerView marketOperationListCenter,
      @NonNull RecyclerView marketOperationListLeft, @NonNull RecyclerView marketOperationListRight,
      @NonNull ProgressBar progressLoad, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnLeftOrderOperation = btnLeftOrderOperation;
    this.btnRightOrderOperation = btnRightOrderOperation;
    this.dividerAccount = dividerAccount;
    this.idMarketOperationAccount = idMarketOperationAccount;
    this.lSendOrder = lSendOrder;
    this.listContainer = listContainer;
    this.listValue = listValue;
    this.container = container;
    this.marketOperationListCenter = marketOperationListCenter;
    this.marketOperationListLeft = marketOperationListLeft;
    this.marketOperationListRight = marketOperationListRight;
    this.progressLoad = progressLoad;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the root of this layout; the final cast to LinearLayout throws ClassCastException for
   * any other root class. Call it once per inflated hierarchy and keep the result, since each
   * field costs one search of the subtree.
   */
  @NonNull
  public static MarketOperationBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so that after an early break the exception can name the
    // view that was absent.
    int id;
    // Every break leaves this block and falls to the throw below, while full success returns from
    // inside it. Lookups run in a fixed order and stop at the first missing view. With both
    // lSendOrder and txtTitle absent, only lSendOrder is named.
    missingId: {
      id = R.id.btnLeftOrderOperation;
      CustomAlertButton btnLeftOrderOperation = rootView.findViewById(id);
      if (btnLeftOrderOperation == null) {
        break missingId;
      }

      id = R.id.btnRightOrderOperation;
      CustomAlertButton btnRightOrderOperation = rootView.findViewById(id);
      if (btnRightOrderOperation == null) {
        break missingId;
      }

      id = R.id.dividerAccount;
      View dividerAccount = rootView.findViewById(id);
      if (dividerAccount == null) {
        break missingId;
      }

      id = R.id.idMarketOperationAccount;
      ConstraintLayout idMarketOperationAccount = rootView.findViewById(id);
      if (idMarketOperationAccount == null) {
        break missingId;
      }

      id = R.id.lSendOrder;
      LinearLayout lSendOrder = rootView.findViewById(id);
      if (lSendOrder == null) {
        break missingId;
      }

      id = R.id.listContainer;
      ConstraintLayout listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.listValue;
      TextView listValue = rootView.findViewById(id);
      if (listValue == null) {
        break missingId;
      }

      // No null check is needed, because rootView was already dereferenced by the earlier lookups.
      // id still holds R.id.listValue, but no break follows, so that ID is never reported from
      // here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.marketOperationListCenter;
      RecyclerView marketOperationListCenter = rootView.findViewById(id);
      if (marketOperationListCenter == null) {
        break missingId;
      }

      id = R.id.marketOperationListLeft;
      RecyclerView marketOperationListLeft = rootView.findViewById(id);
      if (marketOperationListLeft == null) {
        break missingId;
      }

      id = R.id.marketOperationListRight;
      RecyclerView marketOperationListRight = rootView.findViewById(id);
      if (marketOperationListRight == null) {
        break missingId;
      }

      id = R.id.progressLoad;
      ProgressBar progressLoad = rootView.findViewById(id);
      if (progressLoad == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new MarketOperationBinding((LinearLayout) rootView, btnLeftOrderOperation,
          btnRightOrderOperation, dividerAccount, idMarketOperationAccount, lSendOrder,
          listContainer, listValue, container, marketOperationListCenter, marketOperationListLeft,
          marketOperationListRight, progressLoad, txtTitle);
    }
    // Converts the failing ID to its package:type/entry resource name for the message. If the ID
    // itself has no resource entry, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
