/*
 * Holds typed references to the views of a screen whose root is a CoordinatorLayout, including a
 * nested binding for an included layout. The static bind searches the root for each required ID in
 * a fixed order, leaving id at the last ID tried. The first lookup that returns null breaks out to
 * code that resolves that ID to its resource name and throws a NullPointerException. The included
 * view is passed to SymbolInfoBinding.bind, and the resulting binding, not the raw view, is
 * stored. On success the private constructor stores every result in final fields.
 */
package com.lorrerel.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.Placeholder;
import com.lorrerel.view.main.chart.proChart.ProChart;

public final class ProChartScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheetLayout;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnChartCrossHair;

  @NonNull
  public final ImageButton btnChartDrawings;

  @NonNull
  public final ImageButton btnChartIndicators;

  @NonNull
  public final ImageButton btnCreateOrder;

  /**
   * Typed TextView, not ImageButton like the other btn fields, so the view at this ID must be a
   * TextView.
   */
  @NonNull
  public final TextView btnLandBack;

  @NonNull
  public final ImageButton btnOpenChartMenu;

  @NonNull
  public final ConstraintLayout chartMenu;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout containerChartButtons;

  @NonNull
  public final FrameLayout containerDataSource;

  /**
   * Holds the ViewStub itself, not the layout it inflates. Inflating a ViewStub removes it from
   * its parent, so after inflation this reference no longer sits in the tree.
   */
  @NonNull
  public final ViewStub containerOrderFields;

  @NonNull
  public final ImageView imgL1Data;

  /**
   * A nested binding rather than a View, so callers reach the included layout's children through
   * the fields of this object.
   */
  @NonNull
  public final SymbolInfoBinding includeSymbolInfo;

  @NonNull
  public final ConstraintLayout l1Container;

  @NonNull
  public final RecyclerView lstAggregationBar;

  @NonNull
  public final RecyclerView lstL1Data;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final ProChart proChart;

  /**
   * A ConstraintLayout in this layout, unlike the FrameLayout toolbar fields of other bindings, so
   * code that touches it must use this type.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView txtL1Title;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private so that instances come only from bind, after every view and the nested binding have
   * been obtained.
   */
  private ProChartScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout bottomSheetLayout, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnChartCrossHair, @NonNull ImageButton btnChartDrawings,
      @NonNull ImageButton btnChartIndicators, @NonNull ImageButton btnCreateOrder,
      @NonNull TextView btnLandBack, @NonNull ImageButton btnOpenChartMenu,
      @NonNull ConstraintLayout chartMenu, @NonNull ConstraintLayout container,
      @NonNull LinearLayout containerChartButtons, @NonNull FrameLayout containerDataSource,
      @NonNull ViewStub containerOrderFields, @NonNull ImageView imgL1Data,
      @NonNull SymbolInfoBinding includeSymbolInfo, @NonNull ConstraintLayout l1Container,
      @NonNull RecyclerView lstAggregationBar, @NonNull RecyclerView lstL1Data,
      @NonNull LinearLayout mainContent, @NonNull Placeholder placeholder,
      @NonNull ProChart proChart, @NonNull ConstraintLayout toolbar, @NonNull View toolbarSeparator,
      @NonNull TextView txtL1Title, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
    this.btnBack = btnBack;
    this.btnChartCrossHair = btnChartCrossHair;
    this.btnChartDrawings = btnChartDrawings;
    this.btnChartIndicators = btnChartIndicators;
    this.btnCreateOrder = btnCreateOrder;
    this.btnLandBack = btnLandBack;
    this.btnOpenChartMenu = btnOpenChartMenu;
    this.chartMenu = chartMenu;
    this.container = container;
    this.containerChartButtons = containerChartButtons;
    this.containerDataSource = containerDataSource;
    this.containerOrderFields = containerOrderFields;
    this.imgL1Data = imgL1Data;
    this.includeSymbolInfo = includeSymbolInfo;
    this.l1Container = l1Container;
    this.lstAggregationBar = lstAggregationBar;
    this.lstL1Data = lstL1Data;
    this.mainContent = mainContent;
    this.placeholder = placeholder;
    this.proChart = proChart;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
    this.txtL1Title = txtL1Title;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProChartScreenBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // Labeled block used as the single error exit. Any failed check breaks here with id naming the
    // missing view, and the return at the end of the block is the only way out that skips the
    // throw.
    missingId: {
      id = R.id.bottomSheetLayout;
      RelativeLayout bottomSheetLayout = rootView.findViewById(id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChartCrossHair;
      ImageButton btnChartCrossHair = rootView.findViewById(id);
      if (btnChartCrossHair == null) {
        break missingId;
      }

      id = R.id.btnChartDrawings;
      ImageButton btnChartDrawings = rootView.findViewById(id);
      if (btnChartDrawings == null) {
        break missingId;
      }

      id = R.id.btnChartIndicators;
      ImageButton btnChartIndicators = rootView.findViewById(id);
      if (btnChartIndicators == null) {
        break missingId;
      }

      id = R.id.btnCreateOrder;
      ImageButton btnCreateOrder = rootView.findViewById(id);
      if (btnCreateOrder == null) {
        break missingId;
      }

      id = R.id.btnLandBack;
      TextView btnLandBack = rootView.findViewById(id);
      if (btnLandBack == null) {
        break missingId;
      }

      id = R.id.btnOpenChartMenu;
      ImageButton btnOpenChartMenu = rootView.findViewById(id);
      if (btnOpenChartMenu == null) {
        break missingId;
      }

      id = R.id.chartMenu;
      ConstraintLayout chartMenu = rootView.findViewById(id);
      if (chartMenu == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerChartButtons;
      LinearLayout containerChartButtons = rootView.findViewById(id);
      if (containerChartButtons == null) {
        break missingId;
      }

      id = R.id.containerDataSource;
      FrameLayout containerDataSource = rootView.findViewById(id);
      if (containerDataSource == null) {
        break missingId;
      }

      id = R.id.containerOrderFields;
      // bind must run while the stub is still in the tree, because once inflated a ViewStub is no
      // longer a child of any view.
      ViewStub containerOrderFields = rootView.findViewById(id);
      if (containerOrderFields == null) {
        break missingId;
      }

      id = R.id.imgL1Data;
      ImageView imgL1Data = rootView.findViewById(id);
      if (imgL1Data == null) {
        break missingId;
      }

      id = R.id.includeSymbolInfo;
      // Found as a plain View because only its ID is required at this level; the view is handed to
      // SymbolInfoBinding.bind on the next step.
      View includeSymbolInfo = rootView.findViewById(id);
      if (includeSymbolInfo == null) {
        break missingId;
      }
      // Runs before l1Container and the later lookups, so any failure raised from inside this call
      // surfaces ahead of views missing further down. The throw below covers only lookups made
      // directly in this method.
      SymbolInfoBinding binding_includeSymbolInfo = SymbolInfoBinding.bind(includeSymbolInfo);

      id = R.id.l1Container;
      ConstraintLayout l1Container = rootView.findViewById(id);
      if (l1Container == null) {
        break missingId;
      }

      id = R.id.lstAggregationBar;
      RecyclerView lstAggregationBar = rootView.findViewById(id);
      if (lstAggregationBar == null) {
        break missingId;
      }

      id = R.id.lstL1Data;
      RecyclerView lstL1Data = rootView.findViewById(id);
      if (lstL1Data == null) {
        break missingId;
      }

      id = R.id.mainContent;
      LinearLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.proChart;
      // Typed as the app's ProChart class; a view at this ID of any other class throws
      // ClassCastException on assignment instead of reaching the null check.
      ProChart proChart = rootView.findViewById(id);
      if (proChart == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarSeparator;
      View toolbarSeparator = rootView.findViewById(id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      id = R.id.txtL1Title;
      TextView txtL1Title = rootView.findViewById(id);
      if (txtL1Title == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, so a root of another type fails with
      // ClassCastException after all lookups and the nested bind have succeeded.
      return new ProChartScreenBinding((CoordinatorLayout) rootView, bottomSheetLayout, btnBack,
          btnChartCrossHair, btnChartDrawings, btnChartIndicators, btnCreateOrder, btnLandBack,
          btnOpenChartMenu, chartMenu, container, containerChartButtons, containerDataSource,
          containerOrderFields, imgL1Data, binding_includeSymbolInfo, l1Container,
          lstAggregationBar, lstL1Data, mainContent, placeholder, proChart, toolbar,
          toolbarSeparator, txtL1Title, txtTitle);
    }
    // For example, if bottomSheetLayout is the absent view, no other lookup runs and the message
    // names its resource in the form package:id/bottomSheetLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
