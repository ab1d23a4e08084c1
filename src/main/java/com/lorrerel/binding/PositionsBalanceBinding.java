/*
 * Binds the views of the active_trading_element_positions_balance layout, whose root is a
 * FrameLayout, and can also inflate that layout itself. inflate creates the hierarchy, optionally
 * adds it to a parent and passes the root to bind. bind finds each required ID under the root and
 * either builds the binding or throws a NullPointerException naming the first ID it could not
 * find. Unlike several sibling bindings, the container field here is looked up by its own ID
 * rather than being the root.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

public final class PositionsBalanceBinding implements ViewBinding {
  /**
   * The FrameLayout root, exposed through getRoot. It can never be the same object as container,
   * since one is a FrameLayout and the other a LinearLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Guideline guidelineCenterHorizontal;

  @NonNull
  public final LinearLayout layoutBox;

  @NonNull
  public final RecyclerView openList;

  @NonNull
  public final ConstraintLayout secondaryContainer;

  @NonNull
  public final TextView txtField0;

  @NonNull
  public final TextView txtField1;

  @NonNull
  public final TextView txtField2;

  private PositionsBalanceBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull Guideline guidelineCenterHorizontal, @NonNull LinearLayout layoutBox,
      @NonNull RecyclerView openList, @NonNull ConstraintLayout secondaryContainer,
      @NonNull TextView txtField0, @NonNull TextView txtField1, @NonNull TextView txtField2) {
    this.rootView = rootView;
    this.container = container;
    this.guidelineCenterHorizontal = guidelineCenterHorizontal;
    this.layoutBox = layoutBox;
    this.openList = openList;
    this.secondaryContainer = secondaryContainer;
    this.txtField0 = txtField0;
    this.txtField1 = txtField1;
    this.txtField2 = txtField2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot forced to false, so the inflater returns the layout's own root
   * (which bind needs) while still using parent for layout parameters. The view is then added to
   * parent by hand. parent must be non-null whenever attachToParent is true, because addView is
   * called on it.
   */
  @NonNull
  public static PositionsBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.active_trading_element_positions_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView for each required ID in order, and the first gap ends the search. With both
   * layoutBox and txtField2 missing, the message names layoutBox. The root must be a FrameLayout
   * for the final cast.
   */
  @NonNull
  public static PositionsBalanceBinding bind(@NonNull View rootView) {
    // Set before every lookup, so the failing ID is still here after the break.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guidelineCenterHorizontal;
      Guideline guidelineCenterHorizontal = rootView.findViewById(id);
      if (guidelineCenterHorizontal == null) {
        break missingId;
      }

      id = R.id.layoutBox;
      LinearLayout layoutBox = rootView.findViewById(id);
      if (layoutBox == null) {
        break missingId;
      }

      id = R.id.openList;
      RecyclerView openList = rootView.findViewById(id);
      if (openList == null) {
        break missingId;
      }

      // The resource ID is secondary_container while the field is secondaryContainer. Renaming
      // either one requires updating this line to match.
      id = R.id.secondary_container;
      ConstraintLayout secondaryContainer = rootView.findViewById(id);
      if (secondaryContainer == null) {
        break missingId;
      }

      id = R.id.txtField0;
      TextView txtField0 = rootView.findViewById(id);
      if (txtField0 == null) {
        break missingId;
      }

      id = R.id.txtField1;
      TextView txtField1 = rootView.findViewById(id);
      if (txtField1 == null) {
        break missingId;
      }

      id = R.id.txtField2;
      TextView txtField2 = rootView.findViewById(id);
      if (txtField2 == null) {
        break missingId;
      }

      return new PositionsBalanceBinding((FrameLayout) rootView, container, guidelineCenterHorizontal,
          layoutBox, openList, secondaryContainer, txtField0, txtField1, txtField2);
    }
    // Builds the message from the resource name of the missing ID, so the exception identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
