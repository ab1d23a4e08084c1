/*
 * Keeps a LinearLayout root and seven required children in final, typed fields. bind finds each
 * child by ID in a fixed order and stops at the first absent one, throwing a NullPointerException
 * that carries that ID's resource name. Otherwise it passes all of them to the private
 * constructor.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

public final class StyleToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lstStyle;

  @NonNull
  public final RecyclerView lstTools;

  /**
   * Bound as a separate field. Since findViewById searches the whole tree, the two lists are found
   * whether or not they sit inside this scroll view.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitleStyle;

  @NonNull
  public final TextView txtTitleTools;

  private StyleToolsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView lstStyle,
      @NonNull RecyclerView lstTools, @NonNull NestedScrollView scrollContainer,
      @NonNull View toolbarSeparator, @NonNull TextView txtTitle, @NonNull TextView txtTitleStyle,
      @NonNull TextView txtTitleTools) {
    this.rootView = rootView;
    this.lstStyle = lstStyle;
    this.lstTools = lstTools;
    this.scrollContainer = scrollContainer;
    this.toolbarSeparator = toolbarSeparator;
    this.txtTitle = txtTitle;
    this.txtTitleStyle = txtTitleStyle;
    this.txtTitleTools = txtTitleTools;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StyleToolsBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // Order matters only for error reporting. With both lists present and scrollContainer missing,
    // the message names scrollContainer and the four title and separator lookups never run.
    missingId: {
      id = R.id.lstStyle;
      RecyclerView lstStyle = rootView.findViewById(id);
      if (lstStyle == null) {
        break missingId;
      }

      id = R.id.lstTools;
      RecyclerView lstTools = rootView.findViewById(id);
      if (lstTools == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = rootView.findViewById(id);
      if (scrollContainer == null) {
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

      id = R.id.txtTitleStyle;
      TextView txtTitleStyle = rootView.findViewById(id);
      if (txtTitleStyle == null) {
        break missingId;
      }

      id = R.id.txtTitleTools;
      TextView txtTitleTools = rootView.findViewById(id);
      if (txtTitleTools == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a LinearLayout throws
      // ClassCastException after all seven lookups succeed.
      return new StyleToolsBinding((LinearLayout) rootView, lstStyle, lstTools, scrollContainer,
          toolbarSeparator, txtTitle, txtTitleStyle, txtTitleTools);
    }
    // Turns the failed ID into its resource name, for example package:id/txtTitleTools when only
    // the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
