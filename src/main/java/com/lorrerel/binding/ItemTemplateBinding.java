/*
 * Gives typed access to the item_template row. inflate builds it detached, and bind fills the
 * title and three buttons or throws for the first that is missing. The root must be a
 * LinearLayout, and it also serves as itemLayout.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

/** Binds a chart template's row (item_template): its name and its save, rename and remove buttons. */
public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final Button btnSecondary;

  @NonNull
  public final Button btnTertiary;

  @NonNull
  public final Button btnQuaternary;

  private ItemTemplateBinding(@NonNull LinearLayout rootView, @NonNull TextView txtTitle, @NonNull Button btnSecondary,
      @NonNull Button btnTertiary, @NonNull Button btnQuaternary) {
    this.rootView = rootView;
    // itemLayout is the root itself, not a lookup, which is why ids below has four entries for
    // five fields.
    this.itemLayout = rootView;
    this.txtTitle = txtTitle;
    this.btnSecondary = btnSecondary;
    this.btnTertiary = btnTertiary;
    this.btnQuaternary = btnQuaternary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Adds to the parent only after inflating detached, so bind sees the row's root and not the
    // parent.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // The index order here drives the casts below: 0 is the TextView and 1 to 3 are Buttons. Keep
    // both lists in step when adding a view.
    int[] ids = {R.id.txtTitle, R.id.btnSecondary, R.id.btnTertiary, R.id.btnQuaternary};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = rootView.findViewById(ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new ItemTemplateBinding((LinearLayout) rootView, (TextView) views[0], (Button) views[1], (Button) views[2],
        (Button) views[3]);
  }
}
