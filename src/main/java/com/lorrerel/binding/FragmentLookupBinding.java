/*
 * Holds typed references to the seven views of an already inflated search layout. bind looks them
 * up by id under the root in a fixed order and builds the binding only when all are found;
 * otherwise it throws, naming the first one that is absent. There is no inflate method, so the
 * caller inflates the layout itself.
 */
package com.lorrerel.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.tabs.TabLayout;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.customViews.Placeholder;

/**
 * Binds the instrument lookup (layout fragment_lookup): back and filter buttons, the search field, the
 * section tabs, the results, their placeholder and the progress shown while the server searches.
 */
public final class FragmentLookupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final EditText edSearchView;

  @NonNull
  public final ImageButton btnFilter;

  @NonNull
  public final TabLayout tabHost;

  @NonNull
  public final RecyclerView instrumentList;

  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final ProgressBar progressLoad;

  private FragmentLookupBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack, @NonNull EditText edSearchView, @NonNull ImageButton btnFilter, @NonNull TabLayout tabHost, @NonNull RecyclerView instrumentList, @NonNull Placeholder placeholder, @NonNull ProgressBar progressLoad) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.edSearchView = edSearchView;
    this.btnFilter = btnFilter;
    this.tabHost = tabHost;
    this.instrumentList = instrumentList;
    this.placeholder = placeholder;
    this.progressLoad = progressLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLookupBinding bind(@NonNull View rootView) {
    // Set before each lookup, so at a break it holds the id of the missing view.
    int id;
    // Labelled block: any failed check breaks to the throw after it, and a full set of views
    // returns from inside it.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.edSearchView;
      EditText edSearchView = rootView.findViewById(id);
      if (edSearchView == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      ImageButton btnFilter = rootView.findViewById(id);
      if (btnFilter == null) {
        break missingId;
      }

      // The generic findViewById result is cast on assignment, so a view with this id of another
      // type throws ClassCastException rather than being treated as missing.
      id = R.id.tabHost;
      TabLayout tabHost = rootView.findViewById(id);
      if (tabHost == null) {
        break missingId;
      }

      id = R.id.instrumentList;
      RecyclerView instrumentList = rootView.findViewById(id);
      if (instrumentList == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      // For example, if every view but progressLoad is found, six checks pass, this one breaks,
      // and the message ends with progressLoad's resource name.
      id = R.id.progressLoad;
      ProgressBar progressLoad = rootView.findViewById(id);
      if (progressLoad == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws.
      return new FragmentLookupBinding((LinearLayout) rootView, btnBack, edSearchView, btnFilter, tabHost, instrumentList, placeholder, progressLoad);
    }
    // Reached only by a break; getResourceName turns the stored id into a package:id/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
