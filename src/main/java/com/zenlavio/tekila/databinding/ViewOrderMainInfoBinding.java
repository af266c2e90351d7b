/*
 * Binds view_order_main_info, a LinearLayout holding the text views for one order's details plus a
 * nested status container. bind resolves ten children by ID in field order, takes the root itself
 * as mainInfoContainer, and throws naming the first absent ID. ViewOrderItemBinding calls bind on
 * the main_info section of an order card, so this class serves as a section of that card as well
 * as a standalone layout.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;

public final class ViewOrderMainInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView helperText;

  /**
   * The same object as getRoot(), exposed under its own name. No child lookup backs it, so it can
   * never be reported as missing.
   */
  @NonNull
  public final LinearLayout mainInfoContainer;

  @NonNull
  public final TextView orderCustomerName;

  @NonNull
  public final TextView orderCustomerPhone;

  @NonNull
  public final TextView orderPreparationDate;

  @NonNull
  public final TextView orderPreparationTime;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView orderTitle;

  @NonNull
  public final TextView orderType;

  /**
   * A LinearLayout found below the root, distinct from mainInfoContainer.
   */
  @NonNull
  public final LinearLayout statusContainer;

  @NonNull
  public final TextView storeName;

  private ViewOrderMainInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView helperText, @NonNull LinearLayout mainInfoContainer,
      @NonNull TextView orderCustomerName, @NonNull TextView orderCustomerPhone,
      @NonNull TextView orderPreparationDate, @NonNull TextView orderPreparationTime,
      @NonNull TextView orderStatus, @NonNull TextView orderTitle, @NonNull TextView orderType,
      @NonNull LinearLayout statusContainer, @NonNull TextView storeName) {
    this.rootView = rootView;
    this.helperText = helperText;
    this.mainInfoContainer = mainInfoContainer;
    this.orderCustomerName = orderCustomerName;
    this.orderCustomerPhone = orderCustomerPhone;
    this.orderPreparationDate = orderPreparationDate;
    this.orderPreparationTime = orderPreparationTime;
    this.orderStatus = orderStatus;
    this.orderTitle = orderTitle;
    this.orderType = orderType;
    this.statusContainer = statusContainer;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderMainInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderMainInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent resolves layout params only. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.view_order_main_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderMainInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first records its ID in id, so the throw after the block names the one that
    // failed. With helper_text through order_status present and order_title absent, id ends as
    // R.id.order_title, and order_type and the later views are never searched.
    missingId: {
      id = R.id.helper_text;
      TextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      // The root is taken by cast because the child search never matches the root itself. If the
      // root is not a LinearLayout, this throws ClassCastException after helper_text was found but
      // before order_customer_name is searched.
      LinearLayout mainInfoContainer = (LinearLayout) rootView;

      id = R.id.order_customer_name;
      TextView orderCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (orderCustomerName == null) {
        break missingId;
      }

      id = R.id.order_customer_phone;
      TextView orderCustomerPhone = ViewBindings.findChildViewById(rootView, id);
      if (orderCustomerPhone == null) {
        break missingId;
      }

      id = R.id.order_preparation_date;
      TextView orderPreparationDate = ViewBindings.findChildViewById(rootView, id);
      if (orderPreparationDate == null) {
        break missingId;
      }

      id = R.id.order_preparation_time;
      TextView orderPreparationTime = ViewBindings.findChildViewById(rootView, id);
      if (orderPreparationTime == null) {
        break missingId;
      }

      id = R.id.order_status;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.order_title;
      TextView orderTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderTitle == null) {
        break missingId;
      }

      id = R.id.order_type;
      TextView orderType = ViewBindings.findChildViewById(rootView, id);
      if (orderType == null) {
        break missingId;
      }

      id = R.id.status_container;
      // The LinearLayout type is checked on assignment, so a different widget class under
      // status_container throws ClassCastException instead of the missing-ID error.
      LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.store_name;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      // Nine of the arguments are TextViews and seven of them are consecutive. Arguments bind by
      // position only, so swapping two would compile and put text in the wrong field.
      return new ViewOrderMainInfoBinding((LinearLayout) rootView, helperText, mainInfoContainer,
          orderCustomerName, orderCustomerPhone, orderPreparationDate, orderPreparationTime,
          orderStatus, orderTitle, orderType, statusContainer, storeName);
    }
    // The failed ID is turned into its resource name so the exception message says which entry the
    // layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
