/*
 * Binds the bottom_sheet_store_selector layout, rooted in a ScrollView, to typed fields: an apply
 * button, four checkboxes bound one by one, a LinearLayout container and a title text. bind looks
 * up all seven children in the order they are declared. It builds the holder only when every one
 * is found, so callers can use any field without checking for null. A missing ID ends in a
 * NullPointerException that names it.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;
import com.google.android.material.button.MaterialButton;

public final class BottomSheetStoreSelectorBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton applyBtn;

  /**
   * The four checkbox fields map one to one to checkbox_child_1 through checkbox_child_4. The
   * holder offers no array over them, so code that wants them as a group must list them itself.
   */
  @NonNull
  public final CheckBox checkboxChild1;

  @NonNull
  public final CheckBox checkboxChild2;

  @NonNull
  public final CheckBox checkboxChild3;

  @NonNull
  public final CheckBox checkboxChild4;

  /**
   * Bound on its own, apart from the four checkboxes; this class puts none of its children into a
   * field.
   */
  @NonNull
  public final LinearLayout checkboxContainerStores;

  @NonNull
  public final TextView orderTitle;

  private BottomSheetStoreSelectorBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton applyBtn, @NonNull CheckBox checkboxChild1,
      @NonNull CheckBox checkboxChild2, @NonNull CheckBox checkboxChild3,
      @NonNull CheckBox checkboxChild4, @NonNull LinearLayout checkboxContainerStores,
      @NonNull TextView orderTitle) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.checkboxChild1 = checkboxChild1;
    this.checkboxChild2 = checkboxChild2;
    this.checkboxChild3 = checkboxChild3;
    this.checkboxChild4 = checkboxChild4;
    this.checkboxContainerStores = checkboxContainerStores;
    this.orderTitle = orderTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetStoreSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent; the root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetStoreSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so bind receives the layout root; the root is added to the
    // parent by hand only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.bottom_sheet_store_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetStoreSelectorBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the ID that was not found.
      id = R.id.apply_btn;
      MaterialButton applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.checkbox_child_1;
      CheckBox checkboxChild1 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxChild1 == null) {
        break missingId;
      }

      id = R.id.checkbox_child_2;
      CheckBox checkboxChild2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxChild2 == null) {
        break missingId;
      }

      id = R.id.checkbox_child_3;
      CheckBox checkboxChild3 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxChild3 == null) {
        break missingId;
      }

      id = R.id.checkbox_child_4;
      CheckBox checkboxChild4 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxChild4 == null) {
        break missingId;
      }

      id = R.id.checkbox_container_stores;
      LinearLayout checkboxContainerStores = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainerStores == null) {
        break missingId;
      }

      id = R.id.order_title;
      TextView orderTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the cast expects the layout root to be
      // a ScrollView.
      return new BottomSheetStoreSelectorBinding((ScrollView) rootView, applyBtn, checkboxChild1,
          checkboxChild2, checkboxChild3, checkboxChild4, checkboxContainerStores, orderTitle);
    }
    // The numeric ID is turned into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
