/*
 * Holds typed references to the main screen's views. inflate builds the layout detached, and bind
 * looks up the nine required children under the root by id, in a fixed order. The first missing
 * child stops the lookup and raises a NullPointerException naming it, so a binding is built only
 * when every view exists.
 */
package com.lorrerel.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrerel.tradethepool.R;

/**
 * Binds the main screen (layout activity_main): the side menu with its footer, and the main
 * container with the account widget, the open panel's title and its account actions.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navigation;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final RecyclerView footerList;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final TextView accountWidget;

  @NonNull
  public final TextView panelTitle;

  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final Button btnUnlockTrading;

  @NonNull
  public final FrameLayout panelContent;

  /**
   * Private, so instances come only from bind, which checks every view first.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout navigation,
      @NonNull RecyclerView menuList, @NonNull RecyclerView footerList,
      @NonNull LinearLayout mainContainer, @NonNull TextView accountWidget,
      @NonNull TextView panelTitle, @NonNull Button btnChangePassword,
      @NonNull Button btnUnlockTrading, @NonNull FrameLayout panelContent) {
    this.rootView = rootView;
    this.navigation = navigation;
    this.menuList = menuList;
    this.footerList = footerList;
    this.mainContainer = mainContainer;
    this.accountWidget = accountWidget;
    this.panelTitle = panelTitle;
    this.btnChangePassword = btnChangePassword;
    this.btnUnlockTrading = btnUnlockTrading;
    this.panelContent = panelContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller gets the root itself and can set it
    // as the content view.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below; when every check passes, the
    // method returns from inside it.
    missingId: {
      id = R.id.navigation;
      LinearLayout navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.menuList;
      RecyclerView menuList = rootView.findViewById(id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.footerList;
      RecyclerView footerList = rootView.findViewById(id);
      if (footerList == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.accountWidget;
      TextView accountWidget = rootView.findViewById(id);
      if (accountWidget == null) {
        break missingId;
      }

      id = R.id.panelTitle;
      TextView panelTitle = rootView.findViewById(id);
      if (panelTitle == null) {
        break missingId;
      }

      // For example, if the layout lacks btnChangePassword, the six checks before it pass and id
      // is R.id.btnChangePassword at the break; btnUnlockTrading and panelContent are never looked
      // up.
      id = R.id.btnChangePassword;
      Button btnChangePassword = rootView.findViewById(id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnUnlockTrading;
      Button btnUnlockTrading = rootView.findViewById(id);
      if (btnUnlockTrading == null) {
        break missingId;
      }

      id = R.id.panelContent;
      FrameLayout panelContent = rootView.findViewById(id);
      if (panelContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of a different type throws ClassCastException
      // instead of the missing-view error.
      return new ActivityMainBinding((LinearLayout) rootView, navigation, menuList, footerList,
          mainContainer, accountWidget, panelTitle, btnChangePassword, btnUnlockTrading, panelContent);
    }
    // getResourceName gives the id's full name, package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
