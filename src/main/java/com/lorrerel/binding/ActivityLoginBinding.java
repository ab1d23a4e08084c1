/*
 * Binds the sign-in layout. inflate creates it with no parent, and bind checks for its one
 * required child and wraps it in Content, so callers reach it as loginContent.loginContainer.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

/**
 * Binds the sign-in screen (layout activity_login): its content area, whose container holds the
 * sign-in fragment.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Content loginContent;

  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull Content loginContent) {
    this.rootView = rootView;
    this.loginContent = loginContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent and not attached, so the returned root can be passed to
    // setContentView.
    return bind(inflater.inflate(R.layout.activity_login, null, false));
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // There is only one required view, so no labelled block is used: a missing loginContainer
    // throws at once with its resource name.
    int id = R.id.loginContainer;
    FrameLayout loginContainer = rootView.findViewById(id);
    if (loginContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new ActivityLoginBinding((FrameLayout) rootView, new Content(loginContainer));
  }

  /** The content area: the container the sign-in fragment is placed in. */
  public static final class Content {
    @NonNull
    public final FrameLayout loginContainer;

    Content(@NonNull FrameLayout loginContainer) {
      this.loginContainer = loginContainer;
    }
  }
}
