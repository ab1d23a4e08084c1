/*
 * Binds a row layout with no child views that the code needs, so bind only wraps the root. The
 * inflate pair creates it detached and can add it to a parent.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrerel.tradethepool.R;

/**
 * Binds the row that stands for more entries still loading (layout auto_invest_history_placeholder).
 */
public final class AutoInvestHistoryPlaceholderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AutoInvestHistoryPlaceholderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoInvestHistoryPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoInvestHistoryPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the row itself; the row is added to the
    // parent afterwards if asked.
    View root = inflater.inflate(R.layout.auto_invest_history_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoInvestHistoryPlaceholderBinding bind(@NonNull View rootView) {
    // There are no lookups, so nothing can be missing; a root that is not a FrameLayout fails this
    // cast.
    return new AutoInvestHistoryPlaceholderBinding((FrameLayout) rootView);
  }
}
