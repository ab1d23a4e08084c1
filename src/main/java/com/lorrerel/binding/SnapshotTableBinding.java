/*
 * Collects the views of a snapshot table layout, rooted in a ConstraintLayout, into one object
 * whose 32 public view fields are final and non-null. bind looks up each of the 32 IDs under the
 * root in a fixed order. The first missing ID stops the search and is reported through a
 * NullPointerException with its resource name. On success, every view plus the root cast to
 * ConstraintLayout goes to the private constructor. Unlike the root-as-container pattern of some
 * neighbouring bindings, every field here, including tableRoot and toolbar, is found by ID, and
 * the root is reached only through getRoot.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

public final class SnapshotTableBinding implements ViewBinding {
  /**
   * Private root that no public field refers to, so getRoot is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields follow the order of the lookups in bind and of the constructor parameters. A new view
   * must be added in all three places at matching positions, or arguments will land in the wrong
   * fields of the same type.
   */
  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnGetSnapshot;

  @NonNull
  public final ImageView imgGetSnapshotInfo;

  /**
   * Typed only as View, so any view class with this ID satisfies bind; only its presence is
   * checked.
   */
  @NonNull
  public final View line12;

  @NonNull
  public final View line7;

  @NonNull
  public final View line8;

  @NonNull
  public final ProgressBar progressLoad;

  /**
   * Cast to the exact class declared, like tableRoot and toolbar. If the layout's element for this
   * ID is not a TableLayout, bind throws ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final FrameLayout tableRoot;

  @NonNull
  public final FrameLayout toolbar;

  /**
   * This field and the other 21 text fields are all TextView, so the compiler cannot catch two of
   * them being swapped in the constructor call. Only their order keeps each view in its named
   * field.
   */
  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleAsk;

  @NonNull
  public final TextView txtTitleBid;

  @NonNull
  public final TextView txtTitleChange;

  @NonNull
  public final TextView txtTitleChangePercent;

  @NonNull
  public final TextView txtTitleHigh;

  @NonNull
  public final TextView txtTitleLast;

  @NonNull
  public final TextView txtTitleLow;

  @NonNull
  public final TextView txtTitlePrice;

  @NonNull
  public final TextView txtTitleSize;

  @NonNull
  public final TextView txtTitleVolume;

  @NonNull
  public final TextView txtValueAskPrice;

  @NonNull
  public final TextView txtValueAskSize;

  @NonNull
  public final TextView txtValueBidPrice;

  @NonNull
  public final TextView txtValueBidSize;

  @NonNull
  public final TextView txtValueChange;

  @NonNull
  public final TextView txtValueChangePercent;

  @NonNull
  public final TextView txtValueHigh;

  @NonNull
  public final TextView txtValueLastPrice;

  @NonNull
  public final TextView txtValueLastSize;

  @NonNull
  public final TextView txtValueLow;

  @NonNull
  public final TextView txtValueVolume;

  /**
   * Private; the only caller is bind, which passes arguments in field order after checking each
   * one for null.
   */
  private SnapshotTableBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnGetSnapshot, @NonNull ImageView imgGetSnapshotInfo, @NonNull View line12,
      @NonNull View line7, @NonNull View line8, @NonNull ProgressBar progressLoad,
      @NonNull TableLayout tableLayout, @NonNull FrameLayout tableRoot,
      @NonNull FrameLayout toolbar, @NonNull TextView txtTitle, @NonNull TextView txtTitleAsk,
      @NonNull TextView txtTitleBid, @NonNull TextView txtTitleChange,
      @NonNull TextView txtTitleChangePercent, @NonNull TextView txtTitleHigh,
      @NonNull TextView txtTitleLast, @NonNull TextView txtTitleLow,
      @NonNull TextView txtTitlePrice, @NonNull TextView txtTitleSize,
      @NonNull TextView txtTitleVolume, @NonNull TextView txtValueAskPrice,
      @NonNull TextView txtValueAskSize, @NonNull TextView txtValueBidPrice,
      @NonNull TextView txtValueBidSize, @NonNull TextView txtValueChange,
      @NonNull TextView txtValueChangePercent, @NonNull TextView txtValueHigh,
      @NonNull TextView txtValueLastPrice, @NonNull TextView txtValueLastSize,
      @NonNull TextView txtValueLow, @NonNull TextView txtValueVolume) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnGetSnapshot = btnGetSnapshot;
    this.imgGetSnapshotInfo = imgGetSnapshotInfo;
    this.line12 = line12;
    this.line7 = line7;
    this.line8 = line8;
    this.progressLoad = progressLoad;
    this.tableLayout = tableLayout;
    this.tableRoot = tableRoot;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
    this.txtTitleAsk = txtTitleAsk;
    this.txtTitleBid = txtTitleBid;
    this.txtTitleChange = txtTitleChange;
    this.txtTitleChangePercent = txtTitleChangePercent;
    this.txtTitleHigh = txtTitleHigh;
    this.txtTitleLast = txtTitleLast;
    this.txtTitleLow = txtTitleLow;
    this.txtTitlePrice = txtTitlePrice;
    this.txtTitleSize = txtTitleSize;
    this.txtTitleVolume = txtTitleVolume;
    this.txtValueAskPrice = txtValueAskPrice;
    this.txtValueAskSize = txtValueAskSize;
    this.txtValueBidPrice = txtValueBidPrice;
    this.txtValueBidSize = txtValueBidSize;
    this.txtValueChange = txtValueChange;
    this.txtValueChangePercent = txtValueChangePercent;
    this.txtValueHigh = txtValueHigh;
    this.txtValueLastPrice = txtValueLastPrice;
    this.txtValueLastSize = txtValueLastSize;
    this.txtValueLow = txtValueLow;
    this.txtValueVolume = txtValueVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the root of the snapshot table layout; a root that is not a ConstraintLayout fails the
   * final cast. All 32 searches walk the subtree, so the binding should be built once and kept.
   */
  @NonNull
  public static SnapshotTableBinding bind(@NonNull View rootView) {
    // Reassigned before each search, so that at a break it still names the view that was missing.
    int id;
    // Any break exits straight to the throw below; the return inside runs only when all 32 lookups
    // succeed. Checking stops at the first gap. If btnGetSnapshot and txtValueVolume were both
    // absent, btnGetSnapshot alone would be named.
    missingId: {
      id = R.id.btnClose;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnGetSnapshot;
      Button btnGetSnapshot = rootView.findViewById(id);
      if (btnGetSnapshot == null) {
        break missingId;
      }

      id = R.id.imgGetSnapshotInfo;
      ImageView imgGetSnapshotInfo = rootView.findViewById(id);
      if (imgGetSnapshotInfo == null) {
        break missingId;
      }

      // line12 is looked up before line7 and line8 because lookups follow the field order, not
      // numeric order. This only decides which one is named if several are missing.
      id = R.id.line12;
      View line12 = rootView.findViewById(id);
      if (line12 == null) {
        break missingId;
      }

      id = R.id.line7;
      View line7 = rootView.findViewById(id);
      if (line7 == null) {
        break missingId;
      }

      id = R.id.line8;
      View line8 = rootView.findViewById(id);
      if (line8 == null) {
        break missingId;
      }

      id = R.id.progressLoad;
      ProgressBar progressLoad = rootView.findViewById(id);
      if (progressLoad == null) {
        break missingId;
      }

      id = R.id.tableLayout;
      TableLayout tableLayout = rootView.findViewById(id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.tableRoot;
      FrameLayout tableRoot = rootView.findViewById(id);
      if (tableRoot == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitleAsk;
      TextView txtTitleAsk = rootView.findViewById(id);
      if (txtTitleAsk == null) {
        break missingId;
      }

      id = R.id.txtTitleBid;
      TextView txtTitleBid = rootView.findViewById(id);
      if (txtTitleBid == null) {
        break missingId;
      }

      id = R.id.txtTitleChange;
      TextView txtTitleChange = rootView.findViewById(id);
      if (txtTitleChange == null) {
        break missingId;
      }

      id = R.id.txtTitleChangePercent;
      TextView txtTitleChangePercent = rootView.findViewById(id);
      if (txtTitleChangePercent == null) {
        break missingId;
      }

      id = R.id.txtTitleHigh;
      TextView txtTitleHigh = rootView.findViewById(id);
      if (txtTitleHigh == null) {
        break missingId;
      }

      id = R.id.txtTitleLast;
      TextView txtTitleLast = rootView.findViewById(id);
      if (txtTitleLast == null) {
        break missingId;
      }

      id = R.id.txtTitleLow;
      TextView txtTitleLow = rootView.findViewById(id);
      if (txtTitleLow == null) {
        break missingId;
      }

      id = R.id.txtTitlePrice;
      TextView txtTitlePrice = rootView.findViewById(id);
      if (txtTitlePrice == null) {
        break missingId;
      }

      id = R.id.txtTitleSize;
      TextView txtTitleSize = rootView.findViewById(id);
      if (txtTitleSize == null) {
        break missingId;
      }

      id = R.id.txtTitleVolume;
      TextView txtTitleVolume = rootView.findViewById(id);
      if (txtTitleVolume == null) {
        break missingId;
      }

      id = R.id.txtValueAskPrice;
      TextView txtValueAskPrice = rootView.findViewById(id);
      if (txtValueAskPrice == null) {
        break missingId;
      }

      id = R.id.txtValueAskSize;
      TextView txtValueAskSize = rootView.findViewById(id);
      if (txtValueAskSize == null) {
        break missingId;
      }

      id = R.id.txtValueBidPrice;
      TextView txtValueBidPrice = rootView.findViewById(id);
      if (txtValueBidPrice == null) {
        break missingId;
      }

      id = R.id.txtValueBidSize;
      TextView txtValueBidSize = rootView.findViewById(id);
      if (txtValueBidSize == null) {
        break missingId;
      }

      id = R.id.txtValueChange;
      TextView txtValueChange = rootView.findViewById(id);
      if (txtValueChange == null) {
        break missingId;
      }

      id = R.id.txtValueChangePercent;
      TextView txtValueChangePercent = rootView.findViewById(id);
      if (txtValueChangePercent == null) {
        break missingId;
      }

      id = R.id.txtValueHigh;
      TextView txtValueHigh = rootView.findViewById(id);
      if (txtValueHigh == null) {
        break missingId;
      }

      id = R.id.txtValueLastPrice;
      TextView txtValueLastPrice = rootView.findViewById(id);
      if (txtValueLastPrice == null) {
        break missingId;
      }

      id = R.id.txtValueLastSize;
      TextView txtValueLastSize = rootView.findViewById(id);
      if (txtValueLastSize == null) {
        break missingId;
      }

      id = R.id.txtValueLow;
      TextView txtValueLow = rootView.findViewById(id);
      if (txtValueLow == null) {
        break missingId;
      }

      id = R.id.txtValueVolume;
      TextView txtValueVolume = rootView.findViewById(id);
      if (txtValueVolume == null) {
        break missingId;
      }

      // The root is cast here, after every lookup has succeeded. A wrong root class is therefore
      // reported only once all views have been found.
      return new SnapshotTableBinding((ConstraintLayout) rootView, btnClose, btnGetSnapshot,
          imgGetSnapshotInfo, line12, line7, line8, progressLoad, tableLayout, tableRoot, toolbar,
          txtTitle, txtTitleAsk, txtTitleBid, txtTitleChange, txtTitleChangePercent, txtTitleHigh,
          txtTitleLast, txtTitleLow, txtTitlePrice, txtTitleSize, txtTitleVolume, txtValueAskPrice,
          txtValueAskSize, txtValueBidPrice, txtValueBidSize, txtValueChange, txtValueChangePercent,
          txtValueHigh, txtValueLastPrice, txtValueLastSize, txtValueLow, txtValueVolume);
    }
    // Resolves the last assigned id to its resource name. If that ID has no entry in the
    // resources, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
