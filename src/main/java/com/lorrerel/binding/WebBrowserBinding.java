/*
 * Binds a layout of three views, a LocaleSafeWebView, a Placeholder and a ProgressBar, under a
 * ConstraintLayout root. bind finds each by ID, and the first one missing stops the search with a
 * NullPointerException naming its resource. Otherwise the views are stored in final fields
 * reachable from the returned binding.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.LocaleSafeWebView;
import com.lorrerel.view.customViews.Placeholder;

public final class WebBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LocaleSafeWebView browser;

  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final ProgressBar progressLoad;

  private WebBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull LocaleSafeWebView browser, @NonNull Placeholder placeholder,
      @NonNull ProgressBar progressLoad) {
    this.rootView = rootView;
    this.browser = browser;
    this.placeholder = placeholder;
    this.progressLoad = progressLoad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks browser, then placeholder, then progressLoad. If both placeholder and progressLoad are
   * absent, only placeholder appears in the message. The root is cast to ConstraintLayout only on
   * success.
   */
  @NonNull
  public static WebBrowserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.browser;
      LocaleSafeWebView browser = rootView.findViewById(id);
      if (browser == null) {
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

      return new WebBrowserBinding((ConstraintLayout) rootView, browser, placeholder, progressLoad);
    }
    // id still holds the failing lookup's ID, because each ID is assigned just before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
