/*
 * Binds one swipeable row. The root is the swipe container, its main content comes from an
 * included layout bound by AutoInvestHistoryItemContentBinding, and btnDetails sits beside it.
 * inflate creates the row detached and can add it to a parent, and bind checks each required view.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrerel.binding.AutoInvestHistoryItemContentBinding;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.swipeLayout.SwipeLayout;

/**
 * Binds a swipeable auto-invest order row (layout auto_invest_history_item): the row, and the Details button a swipe shows.
 */
public final class AutoInvestHistoryItemBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  /**
   * The same object as rootView, exposed under its layout id.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final FrameLayout layoutMain;

  @NonNull
  public final AutoInvestHistoryItemContentBinding include;

  @NonNull
  public final Button btnDetails;

  private AutoInvestHistoryItemBinding(@NonNull SwipeLayout rootView, @NonNull FrameLayout layoutMain, @NonNull AutoInvestHistoryItemContentBinding include, @NonNull Button btnDetails) {
    this.rootView = rootView;
    this.swipeLayout = rootView;
    this.layoutMain = layoutMain;
    this.include = include;
    this.btnDetails = btnDetails;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoInvestHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoInvestHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, because inflating with true returns
    // the parent. Adding the root by hand keeps it available for bind.
    View root = inflater.inflate(R.layout.auto_invest_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoInvestHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutMain;
      FrameLayout layoutMain = rootView.findViewById(id);
      if (layoutMain == null) {
        break missingId;
      }

      // The included layout's root is found by the include id and then bound in turn. If a view
      // inside it is missing, that nested bind throws with that view's name.
      id = R.id.include;
      View includeView = rootView.findViewById(id);
      if (includeView == null) {
        break missingId;
      }
      AutoInvestHistoryItemContentBinding include = AutoInvestHistoryItemContentBinding.bind(includeView);

      id = R.id.btnDetails;
      Button btnDetails = rootView.findViewById(id);
      if (btnDetails == null) {
        break missingId;
      }

      // The root must be a SwipeLayout, or the cast throws.
      return new AutoInvestHistoryItemBinding((SwipeLayout) rootView, layoutMain, include, btnDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
