/*
 * Holds typed references to the views of one inflated layout whose root is a CardView, so callers
 * reach them through fields rather than repeated lookups. Instances come only from the static
 * bind. It searches the given root for each required ID in turn, stops at the first ID not found
 * and throws a NullPointerException naming it, and otherwise hands every view to the private
 * constructor. All fields are final and set once.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.CustomAlertButton;

public final class CreateAlertBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable from outside only through getRoot, which the ViewBinding
   * interface requires.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView alertHeaderInfoList;

  @NonNull
  public final CustomAlertButton btnApply;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final CustomAlertButton btnCancel;

  @NonNull
  public final CustomAlertButton btnCreateAlert;

  @NonNull
  public final LinearLayout buttonsBox;

  @NonNull
  public final RecyclerView createAlertList;

  /**
   * Not a separate child: bind assigns the root itself here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final CardView containerCard;

  @NonNull
  public final FrameLayout headerBox;

  @NonNull
  public final LinearLayout lEditButtons;

  @NonNull
  public final ProgressBar progressLoad;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView txtAlertsTitleView;

  /**
   * Private so that every instance passes through bind, whose checks guarantee that no argument is
   * null.
   */
  private CreateAlertBinding(@NonNull CardView rootView,
      @NonNull RecyclerView alertHeaderInfoList, @NonNull CustomAlertButton btnApply,
      @NonNull ImageButton btnBack, @NonNull CustomAlertButton btnCancel,
      @NonNull CustomAlertButton btnCreateAlert, @NonNull LinearLayout buttonsBox,
      @NonNull RecyclerView createAlertList, @NonNull CardView containerCard,
      @NonNull FrameLayout headerBox, @NonNull LinearLayout lEditButtons,
      @NonNull ProgressBar progressLoad, @NonNull FrameLayout toolbar,
      @NonNull View toolbarSeparator, @NonNull TextView txtAlertsTitleView) {
    this.rootView = rootView;
    this.alertHeaderInfoList = alertHeaderInfoList;
    this.btnApply = btnApply;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnCreateAlert = btnCreateAlert;
    this.buttonsBox = buttonsBox;
    this.createAlertList = createAlertList;
    this.containerCard = containerCard;
    this.headerBox = headerBox;
    this.lEditButtons = lEditButtons;
    this.progressLoad = progressLoad;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
    this.txtAlertsTitleView = txtAlertsTitleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateAlertBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID that failed and
    // falls through to the throw after the block. A full success returns from inside and never
    // reaches that code.
    missingId: {
      id = R.id.alertHeaderInfoList;
      // findViewById searches the root and its descendants, and its result is cast to the declared
      // type. A view that has this ID but another class therefore throws ClassCastException
      // instead of reaching the null check.
      RecyclerView alertHeaderInfoList = rootView.findViewById(id);
      if (alertHeaderInfoList == null) {
        break missingId;
      }

      id = R.id.btnApply;
      CustomAlertButton btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      CustomAlertButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCreateAlert;
      CustomAlertButton btnCreateAlert = rootView.findViewById(id);
      if (btnCreateAlert == null) {
        break missingId;
      }

      id = R.id.buttonsBox;
      LinearLayout buttonsBox = rootView.findViewById(id);
      if (buttonsBox == null) {
        break missingId;
      }

      id = R.id.createAlertList;
      RecyclerView createAlertList = rootView.findViewById(id);
      if (createAlertList == null) {
        break missingId;
      }

      // The root is cast, not looked up, so this step cannot fail on a missing ID. A root that is
      // not a CardView throws ClassCastException here, after the first seven lookups and before
      // headerBox.
      CardView containerCard = (CardView) rootView;

      id = R.id.headerBox;
      FrameLayout headerBox = rootView.findViewById(id);
      if (headerBox == null) {
        break missingId;
      }

      id = R.id.lEditButtons;
      LinearLayout lEditButtons = rootView.findViewById(id);
      if (lEditButtons == null) {
        break missingId;
      }

      id = R.id.progressLoad;
      ProgressBar progressLoad = rootView.findViewById(id);
      if (progressLoad == null) {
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

      id = R.id.txtAlertsTitleView;
      TextView txtAlertsTitleView = rootView.findViewById(id);
      if (txtAlertsTitleView == null) {
        break missingId;
      }

      return new CreateAlertBinding((CardView) rootView, alertHeaderInfoList, btnApply, btnBack,
          btnCancel, btnCreateAlert, buttonsBox, createAlertList, containerCard, headerBox,
          lEditButtons, progressLoad, toolbar, toolbarSeparator, txtAlertsTitleView);
    }
    // Reached only through a break. If btnCancel were absent, id would be R.id.btnCancel and the
    // message would end with its resource name in the form package:id/btnCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
