/*
 * Holds typed references to four lists in the option entry layout, found by bind under a
 * LinearLayout root. bind stops at the first id it cannot find and makes that id's name the
 * message of a NullPointerException, so a layout missing any of the four cannot be bound.
 */
package com.lorrerel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lorrerel.tradethepool.R;

/**
 * Binds the option entry (layout active_trading_fragment_paper_order_entry): the calls, strikes and puts of the chain and the risk rows.
 */
public final class ActiveTradingFragmentPaperOrderEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView callRv;

  @NonNull
  public final RecyclerView optionsRv;

  @NonNull
  public final RecyclerView putRv;

  @NonNull
  public final RecyclerView riskRv;

  /**
   * Reached only from bind, after all four lookups succeeded.
   */
  private ActiveTradingFragmentPaperOrderEntryBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView callRv, @NonNull RecyclerView optionsRv, @NonNull RecyclerView putRv, @NonNull RecyclerView riskRv) {
    this.rootView = rootView;
    this.callRv = callRv;
    this.optionsRv = optionsRv;
    this.putRv = putRv;
    this.riskRv = riskRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveTradingFragmentPaperOrderEntryBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and leads to the exception below.
    missingId: {
      id = R.id.callRv;
      RecyclerView callRv = rootView.findViewById(id);
      if (callRv == null) {
        break missingId;
      }

      id = R.id.optionsRv;
      RecyclerView optionsRv = rootView.findViewById(id);
      if (optionsRv == null) {
        break missingId;
      }

      id = R.id.putRv;
      RecyclerView putRv = rootView.findViewById(id);
      if (putRv == null) {
        break missingId;
      }

      id = R.id.riskRv;
      RecyclerView riskRv = rootView.findViewById(id);
      if (riskRv == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a root of another type fails this cast with
      // ClassCastException.
      return new ActiveTradingFragmentPaperOrderEntryBinding((LinearLayout) rootView, callRv, optionsRv, putRv, riskRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
