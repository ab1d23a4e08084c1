/*
 * Binds a template list layout with a LinearLayout root. bind looks up the button, placeholder,
 * list, separator and title by ID, and uses the root itself as the container field. The first ID
 * not found ends the lookups with a NullPointerException that names it. Otherwise the private
 * constructor stores all views in final fields.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.Placeholder;

public final class TemplateListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCreateTemplate;

  /**
   * Same object as the root returned by getRoot, because bind casts the root rather than searching
   * for it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final RecyclerView templateList;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView txtTitle;

  private TemplateListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCreateTemplate, @NonNull LinearLayout container,
      @NonNull Placeholder placeholder, @NonNull RecyclerView templateList,
      @NonNull View toolbarSeparator, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnCreateTemplate = btnCreateTemplate;
    this.container = container;
    this.placeholder = placeholder;
    this.templateList = templateList;
    this.toolbarSeparator = toolbarSeparator;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout, since it is cast both for container and for the constructor's
   * root argument. If both templateList and txtTitle are missing, templateList is reported,
   * because it is checked first.
   */
  @NonNull
  public static TemplateListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCreateTemplate;
      MaterialButton btnCreateTemplate = rootView.findViewById(id);
      if (btnCreateTemplate == null) {
        break missingId;
      }

      // No search and no id update here. If the root is not a LinearLayout, this cast throws
      // ClassCastException before any later lookup runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.placeholder;
      Placeholder placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.templateList;
      RecyclerView templateList = rootView.findViewById(id);
      if (templateList == null) {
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

      return new TemplateListBinding((LinearLayout) rootView, btnCreateTemplate, container,
          placeholder, templateList, toolbarSeparator, txtTitle);
    }
    // Names the missing view by the resource name of the id that was being searched when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
