/*
 * Holds typed references to the views of one login screen, each looked up once by ID so callers
 * can use them without searching again. The static bind method walks a fixed list of IDs under the
 * given root. It stops at the first ID it cannot find and throws a NullPointerException that names
 * it; otherwise it passes every view to the private constructor. The ConstraintLayout root is both
 * returned by getRoot and stored as the container field, and one nested view is wrapped in its own
 * LoginWidgetsBinding. All fields are final, so a binding always points at the views found when it
 * was built.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

public final class LoginBinding implements ViewBinding {
  /**
   * The root of the bound hierarchy, kept private and reached only through getRoot. It is the same
   * object as the public container field, because bind uses the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final ConstraintLayout brandingLink;

  @NonNull
  public final TextView btnLink1;

  @NonNull
  public final TextView btnLink2;

  @NonNull
  public final Button btnLogIn;

  @NonNull
  public final Button btnLogInAdditional;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout containerExploreNow;

  @NonNull
  public final ConstraintLayout groupLink1;

  @NonNull
  public final ConstraintLayout groupLink2;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final LinearLayout linkContainer;

  @NonNull
  public final View linkDivider;

  /**
   * Holds the result of LoginWidgetsBinding.bind on the view found by the loginWidgets ID, rather
   * than that view itself.
   */
  @NonNull
  public final LoginWidgetsBinding loginWidgets;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout promptContainer;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar activityIndicator, @NonNull ConstraintLayout brandingLink,
      @NonNull TextView btnLink1, @NonNull TextView btnLink2, @NonNull Button btnLogIn,
      @NonNull Button btnLogInAdditional, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout containerExploreNow, @NonNull ConstraintLayout groupLink1,
      @NonNull ConstraintLayout groupLink2, @NonNull Guideline guidelineCenter,
      @NonNull LinearLayout linkContainer, @NonNull View linkDivider,
      @NonNull LoginWidgetsBinding loginWidgets, @NonNull ImageView logoView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout promptContainer) {
    this.rootView = rootView;
    this.activityIndicator = activityIndicator;
    this.brandingLink = brandingLink;
    this.btnLink1 = btnLink1;
    this.btnLink2 = btnLink2;
    this.btnLogIn = btnLogIn;
    this.btnLogInAdditional = btnLogInAdditional;
    this.container = container;
    this.containerExploreNow = containerExploreNow;
    this.groupLink1 = groupLink1;
    this.groupLink2 = groupLink2;
    this.guidelineCenter = guidelineCenter;
    this.linkContainer = linkContainer;
    this.linkDivider = linkDivider;
    this.loginWidgets = loginWidgets;
    this.logoView = logoView;
    this.progressBar = progressBar;
    this.promptContainer = promptContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Must be given the root of the login layout. That root is cast to ConstraintLayout, so any
   * other root type fails with a ClassCastException instead of the missing-view message. Each
   * findViewById call searches the root and its descendants, and its generic result is cast to the
   * declared local type. A view with the right ID but another class therefore also ends in a
   * ClassCastException.
   */
  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Set before each search, so that when the block is left early it still holds the ID of the
    // view that was missing.
    int id;
    // Labeled block used as the single exit for failures: any break jumps to the lines after it,
    // while success returns from inside, so the throw runs only when a view is absent. Checks run
    // in a fixed order and stop at the first gap. If both btnLink1 and logoView are missing, only
    // btnLink1 is reported.
    missingId: {
      id = R.id.activityIndicator;
      ProgressBar activityIndicator = rootView.findViewById(id);
      if (activityIndicator == null) {
        break missingId;
      }

      id = R.id.brandingLink;
      ConstraintLayout brandingLink = rootView.findViewById(id);
      if (brandingLink == null) {
        break missingId;
      }

      id = R.id.btnLink1;
      TextView btnLink1 = rootView.findViewById(id);
      if (btnLink1 == null) {
        break missingId;
      }

      id = R.id.btnLink2;
      TextView btnLink2 = rootView.findViewById(id);
      if (btnLink2 == null) {
        break missingId;
      }

      id = R.id.btnLogIn;
      Button btnLogIn = rootView.findViewById(id);
      if (btnLogIn == null) {
        break missingId;
      }

      id = R.id.btnLogInAdditional;
      Button btnLogInAdditional = rootView.findViewById(id);
      if (btnLogInAdditional == null) {
        break missingId;
      }

      // The root doubles as the container field, so no search or null check is needed and id is
      // left unchanged.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.containerExploreNow;
      ConstraintLayout containerExploreNow = rootView.findViewById(id);
      if (containerExploreNow == null) {
        break missingId;
      }

      id = R.id.groupLink1;
      ConstraintLayout groupLink1 = rootView.findViewById(id);
      if (groupLink1 == null) {
        break missingId;
      }

      id = R.id.groupLink2;
      ConstraintLayout groupLink2 = rootView.findViewById(id);
      if (groupLink2 == null) {
        break missingId;
      }

      id = R.id.guidelineCenter;
      Guideline guidelineCenter = rootView.findViewById(id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.linkContainer;
      LinearLayout linkContainer = rootView.findViewById(id);
      if (linkContainer == null) {
        break missingId;
      }

      id = R.id.linkDivider;
      View linkDivider = rootView.findViewById(id);
      if (linkDivider == null) {
        break missingId;
      }

      id = R.id.loginWidgets;
      // Found as a plain View because only its presence is checked here. LoginWidgetsBinding.bind
      // receives it next, and anything that call throws passes straight out of this method.
      View loginWidgets = rootView.findViewById(id);
      if (loginWidgets == null) {
        break missingId;
      }
      LoginWidgetsBinding binding_loginWidgets = LoginWidgetsBinding.bind(loginWidgets);

      id = R.id.logoView;
      ImageView logoView = rootView.findViewById(id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.promptContainer;
      LinearLayout promptContainer = rootView.findViewById(id);
      if (promptContainer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast here and also passed separately
      // as container, so getRoot and container return the same view.
      return new LoginBinding((ConstraintLayout) rootView, activityIndicator, brandingLink,
          btnLink1, btnLink2, btnLogIn, btnLogInAdditional, container, containerExploreNow,
          groupLink1, groupLink2, guidelineCenter, linkContainer, linkDivider, binding_loginWidgets,
          logoView, progressBar, promptContainer);
    }
    // Turns the failing id into its resource name in package:type/entry form. For example, if
    // progressBar was the first view absent, the message is the fixed prefix followed by a name
    // ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
