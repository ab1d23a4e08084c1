/*
 * Holds the close icon and exchange list of an already inflated layout. bind finds both below the
 * root by id and throws, naming the first one that is absent.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

/**
 * Binds the exchange filter sheet (layout dialog_filter_exchanges): its reset button and the exchanges.
 */
public final class DialogFilterExchangesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final RecyclerView exchangetList;

  private DialogFilterExchangesBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv, @NonNull RecyclerView exchangetList) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.exchangetList = exchangetList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterExchangesBinding bind(@NonNull View rootView) {
    // id keeps the id of the view being checked, so the break leaves it pointing at the missing
    // one. For example, if closeIv is found and exchangetList is absent, the message carries
    // exchangetList's resource name.
    int id;
    missingId: {
      id = R.id.closeIv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.exchangetList;
      RecyclerView exchangetList = rootView.findViewById(id);
      if (exchangetList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast.
      return new DialogFilterExchangesBinding((LinearLayout) rootView, closeIv, exchangetList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
