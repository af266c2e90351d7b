/*
 * Binds the fragment_orders layout, rooted in a CoordinatorLayout, to typed fields: a center
 * message, two RecyclerViews, two progress bars, a Material SearchBar and a SearchView. inflate
 * loads the layout and passes its root to bind. bind resolves the seven children in order and
 * returns a holder whose fields cannot be reassigned. If a child is missing, it throws a
 * NullPointerException that names the first ID not found. The two lists and the two progress bars
 * are separate views with their own IDs, so changing one leaves its partner untouched.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;
import com.google.android.material.search.SearchBar;
import com.google.android.material.search.SearchView;

public final class FragmentOrdersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView centerMessage;

  @NonNull
  public final RecyclerView ordersList;

  /**
   * A second list, distinct from ordersList and bound from orders_list_search; this class links no
   * adapter or state between the two.
   */
  @NonNull
  public final RecyclerView ordersListSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchBar searchBar;

  /**
   * Bound from search_progress_bar and separate from progressBar. Each of the two must be shown or
   * hidden on its own.
   */
  @NonNull
  public final ProgressBar searchProgressBar;

  @NonNull
  public final SearchView searchView;

  private FragmentOrdersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView centerMessage, @NonNull RecyclerView ordersList,
      @NonNull RecyclerView ordersListSearch, @NonNull ProgressBar progressBar,
      @NonNull SearchBar searchBar, @NonNull ProgressBar searchProgressBar,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.centerMessage = centerMessage;
    this.ordersList = ordersList;
    this.ordersListSearch = ordersListSearch;
    this.progressBar = progressBar;
    this.searchBar = searchBar;
    this.searchProgressBar = searchProgressBar;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching; the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns the CoordinatorLayout root itself. When
    // attachToParent is true, the root is added to parent afterwards, and a null parent then
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so a break leaves the failing ID in it. The order
      // here decides which ID is reported when more than one is absent.
      id = R.id.center_message;
      TextView centerMessage = ViewBindings.findChildViewById(rootView, id);
      if (centerMessage == null) {
        break missingId;
      }

      id = R.id.orders_list;
      RecyclerView ordersList = ViewBindings.findChildViewById(rootView, id);
      if (ordersList == null) {
        break missingId;
      }

      id = R.id.orders_list_search;
      RecyclerView ordersListSearch = ViewBindings.findChildViewById(rootView, id);
      if (ordersListSearch == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_progress_bar;
      ProgressBar searchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // layout root is not a CoordinatorLayout.
      return new FragmentOrdersBinding((CoordinatorLayout) rootView, centerMessage, ordersList,
          ordersListSearch, progressBar, searchBar, searchProgressBar, searchView);
    }
    // The numeric ID is converted to its package:type/entry name so the exception shows which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
