/*
 * Gives typed access to the sign-in widgets of an already inflated login_widgets view; there is no
 * inflate, so the caller supplies the root. bind looks up fourteen children in a fixed order and
 * throws for the first missing one, naming its resource. Every field, including container, is a
 * separate looked-up view, and only the root is cast.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.TextInput;

/**
 * Binds the sign-in fields (layout login_widgets): login and password inputs with their buttons,
 * remember-me, the connection chooser and its current connection, the certificate info link and the
 * biometric sign-in row.
 */
public final class LoginWidgetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loginField;

  @NonNull
  public final TextInput edLogin;

  @NonNull
  public final ImageButton btnShowLogin;

  @NonNull
  public final TextInput edPassword;

  @NonNull
  public final ImageButton btnShowPassword;

  @NonNull
  public final TextView btnForgot;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final CheckBox rememberMe;

  @NonNull
  public final TextView savePassword;

  @NonNull
  public final ImageButton guidelineCenter;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView caInfo;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView biometricUse;

  /**
   * The root comes in separately from the fourteen children, so getRoot and container can refer to
   * different views.
   */
  private LoginWidgetsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loginField,
      @NonNull TextInput edLogin, @NonNull ImageButton btnShowLogin, @NonNull TextInput edPassword,
      @NonNull ImageButton btnShowPassword, @NonNull TextView btnForgot,
      @NonNull LinearLayout buttonsContainer, @NonNull CheckBox rememberMe,
      @NonNull TextView savePassword, @NonNull ImageButton guidelineCenter,
      @NonNull TextView errorMessage, @NonNull TextView caInfo, @NonNull LinearLayout container,
      @NonNull TextView biometricUse) {
    this.rootView = rootView;
    this.loginField = loginField;
    this.edLogin = edLogin;
    this.btnShowLogin = btnShowLogin;
    this.edPassword = edPassword;
    this.btnShowPassword = btnShowPassword;
    this.btnForgot = btnForgot;
    this.buttonsContainer = buttonsContainer;
    this.rememberMe = rememberMe;
    this.savePassword = savePassword;
    this.guidelineCenter = guidelineCenter;
    this.errorMessage = errorMessage;
    this.caInfo = caInfo;
    this.container = container;
    this.biometricUse = biometricUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginWidgetsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the single throw below. id always holds the
    // id of the lookup that failed, because it is assigned before each check.
    missingId: {
      id = R.id.loginField;
      LinearLayout loginField = rootView.findViewById(id);
      if (loginField == null) {
        break missingId;
      }

      id = R.id.edLogin;
      TextInput edLogin = rootView.findViewById(id);
      if (edLogin == null) {
        break missingId;
      }

      id = R.id.btnShowLogin;
      ImageButton btnShowLogin = rootView.findViewById(id);
      if (btnShowLogin == null) {
        break missingId;
      }

      id = R.id.edPassword;
      TextInput edPassword = rootView.findViewById(id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.btnShowPassword;
      ImageButton btnShowPassword = rootView.findViewById(id);
      if (btnShowPassword == null) {
        break missingId;
      }

      id = R.id.btnForgot;
      TextView btnForgot = rootView.findViewById(id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = rootView.findViewById(id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.rememberMe;
      CheckBox rememberMe = rootView.findViewById(id);
      if (rememberMe == null) {
        break missingId;
      }

      id = R.id.savePassword;
      TextView savePassword = rootView.findViewById(id);
      if (savePassword == null) {
        break missingId;
      }

      id = R.id.guidelineCenter;
      ImageButton guidelineCenter = rootView.findViewById(id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.caInfo;
      TextView caInfo = rootView.findViewById(id);
      if (caInfo == null) {
        break missingId;
      }

      // Unlike GridItemBinding, container here is found by its own id rather than being the root.
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.biometricUse;
      TextView biometricUse = rootView.findViewById(id);
      if (biometricUse == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException even when
      // every child was found.
      return new LoginWidgetsBinding((LinearLayout) rootView, loginField, edLogin, btnShowLogin,
          edPassword, btnShowPassword, btnForgot, buttonsContainer, rememberMe, savePassword,
          guidelineCenter, errorMessage, caInfo, container, biometricUse);
    }
    // Reports only the first missing view in lookup order; views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
