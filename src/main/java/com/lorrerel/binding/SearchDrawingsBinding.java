/*
 * Binds a layout rooted at a LinearLayout and its five required children into final, typed fields.
 * bind looks each child up by ID in order and throws a NullPointerException with the resource name
 * of the first one it cannot find. Otherwise it builds the instance through the private
 * constructor, with getRoot returning the cast root.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.Placeholder;
import com.lorrerel.view.customViews.TextInput;

public final class SearchDrawingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView containerExpantableListDrawings;

  /**
   * The app's own TextInput class; the view at this ID must be of that class, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final TextInput edSearchView;

  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView txtTitle;

  private SearchDrawingsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView containerExpantableListDrawings, @NonNull TextInput edSearchView,
      @NonNull Placeholder placeholder, @NonNull View toolbarSeparator,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.containerExpantableListDrawings = containerExpantableListDrawings;
    this.edSearchView = edSearchView;
    this.placeholder = placeholder;
    this.toolbarSeparator = toolbarSeparator;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDrawingsBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // The first check is for containerExpantableListDrawings. If it is missing, bind throws at
    // once and never searches for edSearchView or the rest.
    missingId: {
      id = R.id.containerExpantableListDrawings;
      RecyclerView containerExpantableListDrawings = rootView.findViewById(id);
      if (containerExpantableListDrawings == null) {
        break missingId;
      }

      id = R.id.edSearchView;
      TextInput edSearchView = rootView.findViewById(id);
      if (edSearchView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = rootView.findViewById(id);
      if (placeholder == null) {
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

      // The LinearLayout cast of the root sits only here, so it fails with ClassCastException
      // after all five children were found.
      return new SearchDrawingsBinding((LinearLayout) rootView, containerExpantableListDrawings,
          edSearchView, placeholder, toolbarSeparator, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
