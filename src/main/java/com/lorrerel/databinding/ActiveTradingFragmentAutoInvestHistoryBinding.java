/*
 * Holds typed references to the views of the auto-invest history layout, found once by bind so
 * code can reach them without id lookups. bind searches the inflated root for each required id in
 * turn. It either builds the binding through the private constructor or throws, naming the first
 * id it could not find. getRoot hands back the root as a LinearLayout.
 */
package com.lorrerel.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.lorrerel.investing.customView.tableHeader.TableHeaderView;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.Placeholder;

/**
 * Binds the auto-invest history list (layout active_trading_fragment_auto_invest_history): title bar, column header, paged list, placeholder and progress.
 */
public final class ActiveTradingFragmentAutoInvestHistoryBinding implements ViewBinding {
  /**
   * The root as passed to bind, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final TableHeaderView tableHeader;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final ProgressBar progressLoad;

  /**
   * Private, so bind is the only way to create a binding, and every field is set once to a view
   * already found.
   */
  private ActiveTradingFragmentAutoInvestHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton, @NonNull TextView title, @NonNull ImageButton settingsButton, @NonNull TableHeaderView tableHeader, @NonNull SwipeRefreshLayout swiperefresh, @NonNull RecyclerView list, @NonNull Placeholder placeholder, @NonNull ProgressBar progressLoad) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.title = title;
    this.settingsButton = settingsButton;
    this.tableHeader = tableHeader;
    this.swiperefresh = swiperefresh;
    this.list = list;
    this.placeholder = placeholder;
    this.progressLoad = progressLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById matches the root itself or any descendant. The root must be a LinearLayout, or
   * the cast before the constructor throws ClassCastException.
   */
  @NonNull
  public static ActiveTradingFragmentAutoInvestHistoryBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // A labelled block: each failed lookup breaks out of it straight to the error below, while
    // success returns from inside it.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.tableHeader;
      TableHeaderView tableHeader = rootView.findViewById(id);
      if (tableHeader == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = rootView.findViewById(id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.progressLoad;
      ProgressBar progressLoad = rootView.findViewById(id);
      if (progressLoad == null) {
        break missingId;
      }

      return new ActiveTradingFragmentAutoInvestHistoryBinding((LinearLayout) rootView, backButton, title, settingsButton, tableHeader, swiperefresh, list, placeholder, progressLoad);
    }
    // getResourceName gives the full name, with package, type and entry, so the message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
