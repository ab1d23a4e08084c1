package com.lorrerel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

/**
 * Binds a property sheet (layout fragment_indicators_setting): its title and its list of rows.
 */
public final class FragmentIndicatorsSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView indicatorSettingList;

  @NonNull
  public final TextView title;

  private FragmentIndicatorsSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView indicatorSettingList, @NonNull TextView title) {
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
    RecyclerView indicatorSettingList = rootView.findViewById(R.id.indicatorSettingList);
    TextView title = rootView.findViewById(R.id.title);
    if (indicatorSettingList == null || title == null) {
      int id = indicatorSettingList == null ? R.id.indicatorSettingList : R.id.title;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new FragmentIndicatorsSettingBinding((LinearLayout) rootView, indicatorSettingList, title);
  }
}
