/*
 * Holds a LinearLayout root and three required children in final fields. bind finds the children
 * by ID in a fixed order and throws a NullPointerException naming the first one missing, so an
 * instance exists only when all three were found.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

public final class SettingsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView settingsList;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so bind is the only path that creates instances and none of them skips the checks.
   */
  private SettingsListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView settingsList,
      @NonNull View toolbarSeparator, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.settingsList = settingsList;
    this.toolbarSeparator = toolbarSeparator;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsListBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.settingsList;
      RecyclerView settingsList = rootView.findViewById(id);
      if (settingsList == null) {
        break missingId;
      }

      id = R.id.toolbarSeparator;
      View toolbarSeparator = rootView.findViewById(id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout happens only after the three lookups pass, so a root of
      // another type fails here with ClassCastException.
      return new SettingsListBinding((LinearLayout) rootView, settingsList, toolbarSeparator,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
