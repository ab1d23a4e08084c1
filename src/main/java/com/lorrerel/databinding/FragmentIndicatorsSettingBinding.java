/*
 * Looks up the sheet's list and title inside an already inflated root by id and keeps them as
 * final fields, so callers reach the views without repeated lookups. The constructor is private,
 * so bind is the only way to make one.
 */
package com.lorrerel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

/** Binds a property sheet (fragment_indicators_setting): its title and the list of its rows. */
public final class FragmentIndicatorsSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView indicatorSettingList;

  @NonNull
  public final TextView title;

  private FragmentIndicatorsSettingBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView indicatorSettingList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.indicatorSettingList = indicatorSettingList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndicatorsSettingBinding bind(@NonNull View rootView) {
    // The lookups go list first, then title, and id always holds the id of the last lookup, so on
    // failure the message names the first view that was absent.
    int id = R.id.indicatorSettingList;
    RecyclerView indicatorSettingList = rootView.findViewById(id);
    if (indicatorSettingList != null) {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title != null) {
        // The root must itself be a LinearLayout, or this cast throws ClassCastException instead
        // of the missing-view error below.
        return new FragmentIndicatorsSettingBinding((LinearLayout) rootView, indicatorSettingList, title);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
