/*
 * Gives typed access to the rate-us dialog's views. inflate builds the layout without a parent and
 * passes it to bind. bind looks up the four views in order and jumps to a single throw at the
 * first missing one. The root must be a LinearLayout.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

/**
 * Binds the rate-us layout (dialog_rate_us): the company name, the row the stars go in, and the
 * two buttons. All four are required, so a layout lacking one makes bind throw.
 */
public final class RateUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final LinearLayout starsLayout;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  private RateUsBinding(@NonNull LinearLayout rootView, @NonNull TextView nameView,
      @NonNull LinearLayout starsLayout, @NonNull Button negativeButton,
      @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.starsLayout = starsLayout;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, for a dialog's content view.
   */
  @NonNull
  public static RateUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's layout_ attributes are not turned into params, since
    // no parent exists to build them from.
    return bind(inflater.inflate(R.layout.dialog_rate_us, null, false));
  }

  @NonNull
  public static RateUsBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its check, so a break leaves id set to the missing view's
    // id for the message below.
    missingId: {
      id = R.id.nameView;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.starsLayout;
      LinearLayout starsLayout = rootView.findViewById(id);
      if (starsLayout == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new RateUsBinding((LinearLayout) rootView, nameView, starsLayout, negativeButton,
          positiveButton);
    }
    // Only the first missing id is reported; later lookups never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
