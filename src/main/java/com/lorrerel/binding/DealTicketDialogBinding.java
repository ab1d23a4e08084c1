/*
 * Binds the views of a layout rooted at a CardView into final, typed fields so callers use them
 * without further lookups. The static bind looks up seven child IDs in a fixed order. It fails on
 * the first absent one with a NullPointerException carrying that ID's resource name, and otherwise
 * builds the instance through the private constructor.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

public final class DealTicketDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnLeft;

  @NonNull
  public final ImageButton btnRight;

  @NonNull
  public final CheckBox chkShowNextTime;

  /**
   * Same object as the root: bind fills it by casting rootView, not by an ID lookup.
   */
  @NonNull
  public final CardView containerCard;

  /**
   * A ConstraintLayout Group is a helper rather than a visible widget, yet bind still requires it
   * by ID like any other view.
   */
  @NonNull
  public final Group groupCheckBox;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView lstDealTicketContainer;

  @NonNull
  public final TextView txtCount;

  private DealTicketDialogBinding(@NonNull CardView rootView, @NonNull ImageButton btnLeft,
      @NonNull ImageButton btnRight, @NonNull CheckBox chkShowNextTime,
      @NonNull CardView containerCard, @NonNull Group groupCheckBox, @NonNull View line,
      @NonNull RecyclerView lstDealTicketContainer, @NonNull TextView txtCount) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.chkShowNextTime = chkShowNextTime;
    this.containerCard = containerCard;
    this.groupCheckBox = groupCheckBox;
    this.line = line;
    this.lstDealTicketContainer = lstDealTicketContainer;
    this.txtCount = txtCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DealTicketDialogBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // Lookups run in field order starting from btnLeft, so when several views are missing only the
    // first of them is named in the exception.
    missingId: {
      id = R.id.btnLeft;
      ImageButton btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      ImageButton btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.chkShowNextTime;
      CheckBox chkShowNextTime = rootView.findViewById(id);
      if (chkShowNextTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView, which can happen only after
      // btnLeft, btnRight and chkShowNextTime were all found.
      CardView containerCard = (CardView) rootView;

      id = R.id.groupCheckBox;
      Group groupCheckBox = rootView.findViewById(id);
      if (groupCheckBox == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lstDealTicketContainer;
      RecyclerView lstDealTicketContainer = rootView.findViewById(id);
      if (lstDealTicketContainer == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = rootView.findViewById(id);
      if (txtCount == null) {
        break missingId;
      }

      return new DealTicketDialogBinding((CardView) rootView, btnLeft, btnRight, chkShowNextTime,
          containerCard, groupCheckBox, line, lstDealTicketContainer, txtCount);
    }
    // Resolves the failing ID, for example R.id.txtCount when only the last lookup fails, to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
