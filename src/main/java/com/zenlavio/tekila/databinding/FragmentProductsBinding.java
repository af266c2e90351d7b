/*
 * Holds typed references to the views of the fragment_products layout, whose root is a
 * CoordinatorLayout. Both inflate overloads build the layout and pass its root to bind. bind looks
 * up each required child by ID in a fixed order. It either returns a binding holding all six views
 * or throws, naming the first ID it could not find. Instances come only from bind, because the
 * constructor is private, so every public field is non-null once a binding exists.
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

public final class FragmentProductsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView centerMessage;

  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final RecyclerView productsListSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final SearchView searchView;

  private FragmentProductsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView centerMessage, @NonNull RecyclerView productsList,
      @NonNull RecyclerView productsListSearch, @NonNull ProgressBar progressBar,
      @NonNull SearchBar searchBar, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.centerMessage = centerMessage;
    this.productsList = productsList;
    this.productsListSearch = productsListSearch;
    this.progressBar = progressBar;
    this.searchBar = searchBar;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the LayoutInflater ignores the layout params declared on the root in
    // XML, since there is no container to build them for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching is
    // always left to the next step. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // naming the absent view. For example, if center_message is found but products_list is not, id
    // holds R.id.products_list when control reaches the throw, and no later ID is searched.
    missingId: {
      id = R.id.center_message;
      TextView centerMessage = ViewBindings.findChildViewById(rootView, id);
      if (centerMessage == null) {
        break missingId;
      }

      id = R.id.products_list;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.products_list_search;
      RecyclerView productsListSearch = ViewBindings.findChildViewById(rootView, id);
      if (productsListSearch == null) {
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

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout. Binding a view of another type
      // throws ClassCastException here, after all six children were already found.
      return new FragmentProductsBinding((CoordinatorLayout) rootView, centerMessage, productsList,
          productsListSearch, progressBar, searchBar, searchView);
    }
    // getResourceName turns the numeric ID into the package:type/entry form, so the message ends
    // in something like "id/products_list" rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
