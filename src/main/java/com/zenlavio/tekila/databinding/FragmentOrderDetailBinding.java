/*
 * Binds the fragment_order_detail layout, rooted in a ConstraintLayout, to typed fields. They
 * cover delivery, discount, product, comment and total sections, plus a progress bar, an error
 * text and a scroll view. bind resolves seventeen children in a fixed order. Two of them,
 * buttons_container and main_info, are not kept as raw views: they go straight to the bind methods
 * of ViewOrderActionButtonsBinding and ViewOrderMainInfoBinding, and those nested holders become
 * the fields. An absent ID stops the lookup and ends in a NullPointerException that names it, so a
 * returned holder has every field set.
 */
package com.zenlavio.tekila.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlavio.tekila.R;

public final class FragmentOrderDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested holder over the buttons_container subtree. Views inside it are reached through its
   * own fields, not through this class.
   */
  @NonNull
  public final ViewOrderActionButtonsBinding buttonsContainer;

  @NonNull
  public final TextView customerAddress;

  @NonNull
  public final TextView customerDoorInfo;

  @NonNull
  public final LinearLayout deliveryFeeContainer;

  @NonNull
  public final LinearLayout deliveryInfoContainer;

  @NonNull
  public final TextView deliveryPrice;

  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final LinearLayout discountContainer;

  @NonNull
  public final TextView errorMsg;

  /**
   * A nested holder over the main_info subtree, built the same way as buttonsContainer.
   */
  @NonNull
  public final ViewOrderMainInfoBinding mainInfo;

  @NonNull
  public final LinearLayout productsContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A child found by ID. It is a different view from the root, which is a ConstraintLayout and is
   * returned by getRoot.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView userComment;

  @NonNull
  public final LinearLayout userCommentContainer;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private FragmentOrderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewOrderActionButtonsBinding buttonsContainer,
      @NonNull TextView customerAddress, @NonNull TextView customerDoorInfo,
      @NonNull LinearLayout deliveryFeeContainer, @NonNull LinearLayout deliveryInfoContainer,
      @NonNull TextView deliveryPrice, @NonNull TextView discountAmount,
      @NonNull LinearLayout discountContainer, @NonNull TextView errorMsg,
      @NonNull ViewOrderMainInfoBinding mainInfo, @NonNull LinearLayout productsContainer,
      @NonNull ProgressBar progressBar, @NonNull ScrollView scrollView,
      @NonNull TextView totalLabel, @NonNull TextView totalPrice, @NonNull TextView userComment,
      @NonNull LinearLayout userCommentContainer) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.customerAddress = customerAddress;
    this.customerDoorInfo = customerDoorInfo;
    this.deliveryFeeContainer = deliveryFeeContainer;
    this.deliveryInfoContainer = deliveryInfoContainer;
    this.deliveryPrice = deliveryPrice;
    this.discountAmount = discountAmount;
    this.discountContainer = discountContainer;
    this.errorMsg = errorMsg;
    this.mainInfo = mainInfo;
    this.productsContainer = productsContainer;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.totalLabel = totalLabel;
    this.totalPrice = totalPrice;
    this.userComment = userComment;
    this.userCommentContainer = userCommentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent; the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes this call return the layout root, which bind needs.
    // When attachToParent is true, the root is added by hand, so parent must not be null in that
    // case.
    View root = inflater.inflate(R.layout.fragment_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.buttons_container;
      // Looked up as a plain View, because only the nested binding needs to know its concrete
      // type.
      View buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }
      // The nested bind runs in the middle of this lookup sequence. Any exception it raises leaves
      // this method before the remaining IDs, from customer_address on, are checked.
      ViewOrderActionButtonsBinding binding_buttonsContainer = ViewOrderActionButtonsBinding.bind(buttonsContainer);

      id = R.id.customer_address;
      TextView customerAddress = ViewBindings.findChildViewById(rootView, id);
      if (customerAddress == null) {
        break missingId;
      }

      id = R.id.customer_door_info;
      TextView customerDoorInfo = ViewBindings.findChildViewById(rootView, id);
      if (customerDoorInfo == null) {
        break missingId;
      }

      id = R.id.delivery_fee_container;
      LinearLayout deliveryFeeContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeContainer == null) {
        break missingId;
      }

      id = R.id.delivery_info_container;
      LinearLayout deliveryInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoContainer == null) {
        break missingId;
      }

      id = R.id.delivery_price;
      TextView deliveryPrice = ViewBindings.findChildViewById(rootView, id);
      if (deliveryPrice == null) {
        break missingId;
      }

      id = R.id.discount_amount;
      TextView discountAmount = ViewBindings.findChildViewById(rootView, id);
      if (discountAmount == null) {
        break missingId;
      }

      id = R.id.discount_container;
      LinearLayout discountContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountContainer == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.main_info;
      View mainInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainInfo == null) {
        break missingId;
      }
      // Same pattern as buttons_container: ViewOrderMainInfoBinding.bind wraps the raw view, and
      // only the wrapper is kept.
      ViewOrderMainInfoBinding binding_mainInfo = ViewOrderMainInfoBinding.bind(mainInfo);

      id = R.id.products_container;
      LinearLayout productsContainer = ViewBindings.findChildViewById(rootView, id);
      if (productsContainer == null) {
        break missingId;
      }

      // The enrollment and orders layouts use the same ID name, progress_bar. The lookup stays
      // under this root, so it finds only this layout's view.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.user_comment;
      TextView userComment = ViewBindings.findChildViewById(rootView, id);
      if (userComment == null) {
        break missingId;
      }

      id = R.id.user_comment_container;
      LinearLayout userCommentContainer = ViewBindings.findChildViewById(rootView, id);
      if (userCommentContainer == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups and both nested binds have succeeded. The two
      // nested holders are passed in place of their raw views.
      return new FragmentOrderDetailBinding((ConstraintLayout) rootView, binding_buttonsContainer,
          customerAddress, customerDoorInfo, deliveryFeeContainer, deliveryInfoContainer,
          deliveryPrice, discountAmount, discountContainer, errorMsg, binding_mainInfo,
          productsContainer, progressBar, scrollView, totalLabel, totalPrice, userComment,
          userCommentContainer);
    }
    // Turns the numeric ID left in id into a resource name. For failures inside a nested layout
    // this never runs, because those failures surface from the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
